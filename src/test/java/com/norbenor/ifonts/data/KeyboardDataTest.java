/*
 * Robolectric checks of the keyboard data loaded at application start-up. Both presenters read
 * this data, and KeyboardPresenter.load wraps its index over a style's entries and gives null when
 * there is no data. The style and symbol lists follow the data's layout, and KeyboardUtil reads
 * the current and enabled input methods from secure settings. KeyboardPresenter.KEYBOARD is static
 * and shared by every test, so a test that clears it puts it back.
 */
package com.norbenor.ifonts.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.norbenor.ifonts.foundation.app.AppApplication;
import com.norbenor.ifonts.foundation.app.Foundation;
import com.norbenor.ifonts.keyboard.IFontsKbdSJPresenter;
import com.norbenor.ifonts.keyboard.KeyDataBean;
import com.norbenor.ifonts.keyboard.KeyboardHarness;
import com.norbenor.ifonts.keyboard.KeyboardUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardDataTest {

    /**
     * Each test reads data that start-up loads, so it first waits for that loading to finish.
     */
    @Before
    public void awaitStartUp() {
        KeyboardHarness.awaitStartUp();
    }

    @Test
    public void startUpLoadsBothKeyboardDataSetsAndLeavesTheAdIdUnset() {
        // The plain style is a single string of the 26 letters in keyboard order, while style 38
        // is stored as an array with one entry per letter.
        assertEquals("qwertyuiopasdfghjklzxcvbnm", IFontsKbdSJPresenter.getStringData("1-0-0-0-0"));
        assertEquals(26, KeyboardPresenter.getArrayData("1-38-0-0-0").length());
        // Start-up hands the application to Foundation, and no advertising id is recorded here.
        assertSame(AppApplication.getInstance(), Foundation.shareInstance().currentApplication());
        assertNull(AppApplication.getInstance().getGaId());
    }

    @Test
    public void loadWrapsAroundAndIsNullWithoutData() {
        KeyboardPresenter presenter = new KeyboardPresenter(RuntimeEnvironment.getApplication());
        assertEquals("\uD835\uDC1E", presenter.load("1-1-0-0-0", 2));
        // 28 % 26 = 2, so index 28 gives the same entry as index 2.
        assertEquals("\uD835\uDC1E", presenter.load("1-1-0-0-0", 28));
        // -1 clears to Integer.MAX_VALUE, and MAX_VALUE % 26 = 23: b
        assertEquals("\uD835\uDC1B", presenter.load("1-1-0-0-0", -1));
        // A key stored as a string rather than an array makes load return null, and so does a key
        // that is not in the data.
        assertNull(presenter.load("1-0-0-0-0", 0));
        assertNull(presenter.load("no-such-key", 0));
        JSONObject data = ReflectionHelpers.getStaticField(KeyboardPresenter.class, "KEYBOARD");
        // The static data is taken out through reflection to show the behavior before loading. The
        // finally block restores it, so later tests still see the data.
        ReflectionHelpers.setStaticField(KeyboardPresenter.class, "KEYBOARD", null);
        try {
            assertNull(presenter.load("1-1-0-0-0", 0));
            assertNull(KeyboardPresenter.getStringData("1-0-0-0-0"));
            // lists built before the data has loaded have empty names
            assertEquals("", KeyboardPresenter.getRadioBtnData().get(0).getKeyName());
            assertEquals("", KeyboardPresenter.getSymbolList().get(0).getKeyName());
        } finally {
            ReflectionHelpers.setStaticField(KeyboardPresenter.class, "KEYBOARD", data);
        }
    }

    @Test
    public void radioAndSymbolListsFollowTheData() {
        List<KeyBoardBean> styles = KeyboardPresenter.getRadioBtnData();
        // Style keys run from 1-0-0-0 to 1-38-0-0. Styles 0 to 20 have capitals, and every style
        // except 0, 32, 33, 34 and 37 is stored as an array.
        assertEquals(39, styles.size());
        for (int i = 0; i < 39; i++) {
            KeyBoardBean bean = styles.get(i);
            assertEquals("1-" + i + "-0-0", bean.getBaseKey());
            assertEquals(i < 21, bean.isHasUpperCase());
            assertEquals(i != 0 && i != 32 && i != 33 && i != 34 && i != 37, bean.isArray());
            assertFalse(bean.getKeyName().isEmpty());
        }
        List<KeyBoardBean> symbols = KeyboardPresenter.getSymbolList();
        // There are six symbol sets, and getSymbolData(3) gives the full five-part key, with the
        // set's index in the second place.
        assertEquals(6, symbols.size());
        assertEquals("_=+", symbols.get(0).getKeyName());
        assertTrue(symbols.get(2).isArray());
        assertEquals("10-3-0-0-0", KeyboardPresenter.getSymbolData(3).getBaseKey());
        assertFalse(KeyboardPresenter.getSymbolData(1).isArray());
    }

    @Test
    public void sjPresenterReadsTheSameDataUnderItsOwnName() {
        // IFontsKbdSJPresenter loads its own copy from the same data, so its first and last symbol
        // names match KeyboardPresenter's.
        IFontsKbdSJPresenter.loadKeysData(RuntimeEnvironment.getApplication());
        List<KeyDataBean> qwerty = IFontsKbdSJPresenter.getQwertData();
        assertEquals(8, qwerty.size());
        assertEquals("sdf", qwerty.get(0).getKeyName());
        assertEquals("\uD835\uDC1A\uD835\uDC2C\uD835\uDC1D", qwerty.get(1).getKeyName());
        assertTrue(qwerty.get(7).isArray());
        List<KeyDataBean> symbols = IFontsKbdSJPresenter.getSymbolList();
        assertEquals("_=+", symbols.get(0).getKeyName());
        assertEquals(KeyboardPresenter.getSymbolList().get(5).getKeyName(), symbols.get(5).getKeyName());
        // For a key stored as a string, its getArrayData returns null.
        assertNull(IFontsKbdSJPresenter.getArrayData("1-0-0-0-0"));
    }

    @Test
    public void keyboardUtilReadsTheInputMethodSettings() {
        Context context = RuntimeEnvironment.getApplication();
        // Input method ids take the form package/class, and the enabled ids are joined by colons;
        // getDefaultInputMethodPkgName returns the part before the slash.
        String ours = "com.norbenor.ifonts/.keyboard.IFontsInputService";
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ours);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, "other.ime/.Ime:" + ours);
        assertEquals("com.norbenor.ifonts", KeyboardUtil.getDefaultInputMethodPkgName(context));
        // With this app's service both the default and enabled, both checks agree that it is in
        // use.
        assertTrue(KeyboardUtil.isUseAppKeyboard(context));
        assertTrue(KeyboardUtil.isUsingAppInput(context));
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "other.ime/.Ime");
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, "other.ime/.Ime");
        assertFalse(KeyboardUtil.isUseAppKeyboard(context));
        assertFalse(KeyboardUtil.isUsingAppInput(context));
        // With no default set, the package is null and isUseAppKeyboard is false.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, null);
        assertNull(KeyboardUtil.getDefaultInputMethodPkgName(context));
        assertFalse(KeyboardUtil.isUseAppKeyboard(context));
    }
}

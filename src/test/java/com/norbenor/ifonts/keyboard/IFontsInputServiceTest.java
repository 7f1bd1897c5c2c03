/*
 * Types into a real EditText through KeyboardHarness, which touches keys by code, and checks the
 * text, the style buttons and the keys' labels and icons. Negative codes are function keys; as the
 * tests show, -1 is shift, -2 and -103 open the number and symbol pages, and -102 brings the
 * letters back.
 */
package com.norbenor.ifonts.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;

import com.norbenor.ifonts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class IFontsInputServiceTest {
    /**
     * Rebuilt before every test, so each starts with a new service on the first style.
     */
    private KeyboardHarness kb;

    @Before
    public void openKeyboard() {
        kb = new KeyboardHarness();
    }

    private void type(int... codes) {
        for (int code : codes) {
            kb.touch(code);
        }
    }

    /**
     * Finds a key on the keyboard shown now by its first code; a missing code fails the test with
     * that code.
     */
    private Keyboard.Key key(int code) {
        for (Keyboard.Key key : kb.keyboard.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        throw new AssertionError(code);
    }

    @Test
    public void typesInTheCheckedStyle() {
        assertEquals(39, kb.styles.getChildCount());
        assertTrue(((RadioButton) kb.styles.getChildAt(0)).isChecked());
        assertEquals("sdf", ((RadioButton) kb.styles.getChildAt(0)).getText().toString());
        assertEquals("\uD835\uDC1A\uD835\uDC2C\uD835\uDC1D", ((RadioButton) kb.styles.getChildAt(1)).getText().toString());
        assertEquals("\u1D00\uA731\u1D05", ((RadioButton) kb.styles.getChildAt(32)).getText().toString());
        kb.chooseStyle(1);
        // Five touches in style 1 type five characters of that style, not plain letters.
        type(15, 2, 18, 18, 8);
        assertEquals("\uD835\uDC21\uD835\uDC1E\uD835\uDC25\uD835\uDC25\uD835\uDC28", kb.text());
        kb.chooseStyle(33);
        type(0);
        assertTrue(kb.text().endsWith("\u24E0"));
    }

    @Test
    public void shiftTogglesUpperCaseOnlyOnStylesThatHaveIt() {
        // Shift is a toggle: on, code 0 types Q; pressed again it is off, so the next one is q.
        // Its icon follows, shift_down while on.
        type(-1, 0, -1, 0);
        assertEquals("Qq", kb.text());
        type(-1);
        assertEquals(R.mipmap.ifonts_key_shift_down, shadowOf(key(-1).icon).getCreatedFromResId());
        type(-1);
        assertEquals(R.mipmap.ifonts_key_shift, shadowOf(key(-1).icon).getCreatedFromResId());
        // Style 21 has no upper case: shift leaves its letter unchanged and the icon stays plain.
        kb.chooseStyle(21);
        type(-1, 0);
        assertEquals("Qq\uD83C\uDD60", kb.text());
        assertEquals(R.mipmap.ifonts_key_shift, shadowOf(key(-1).icon).getCreatedFromResId());
    }

    @Test
    public void numberPageHidesTheStylesUntilLettersComeBack() {
        kb.chooseStyle(2);
        type(-2);
        assertEquals(View.GONE, kb.styles.getVisibility());
        // On the number page the same codes type plain characters whatever style is checked, code
        // 0 now giving 1.
        type(0, 9, 10, 11, 12, 13);
        assertEquals("10,-@.", kb.text());
        type(-102, 10);
        assertEquals(View.VISIBLE, kb.styles.getVisibility());
        assertEquals("10,-@.\uD835\uDC4E", kb.text());
    }

    @Test
    public void symbolShiftPagesThroughTheSixSets() {
        // Code 0 types on page 1 and each -1 turns a page, so the characters come from pages 1, 2,
        // 3 and 6, four in all; from 6/6 one more -1 wraps to 1/6.
        type(-103, 0, -1);
        assertEquals("2/6", key(-1).label.toString());
        type(0, -1, 0, -1, -1, -1, 26);
        assertEquals("6/6", key(-1).label.toString());
        assertEquals("!\u20AC\u2190\uD83D\uDE1A", kb.text());
        type(-1);
        assertEquals("1/6", key(-1).label.toString());
    }

    @Test
    public void spaceCommaPeriodDeleteEnterAndSwitch() {
        // q, space, comma, period, then delete removes the period; enter and the switch key leave
        // the text unchanged.
        type(0, 54, 44, 46, -5, -4, -105);
        assertEquals("q ,", kb.text());
        // the -101 function key types nothing on the letters of the plain-string style
        KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(kb.keyboard, "getOnKeyboardActionListener");
        keys.onKey(-101, new int[]{-101});
        assertEquals("q ,", kb.text());
    }

    @Test
    public void hideKeyHidesTheWindow() {
        // Marked visible by reflection so the hide key has a shown window to hide.
        ReflectionHelpers.setField(kb.service, "mWindowVisible", true);
        kb.inputView.findViewById(R.id.kbg_hidden).performClick();
        assertFalse((Boolean) ReflectionHelpers.getField(kb.service, "mWindowVisible"));
    }

    @Test
    public void freshStartReturnsToTheFirstStyle() {
        kb.chooseStyle(3);
        type(0);
        // A restarting start (true) keeps style 3; a fresh one (false) returns to the first style,
        // so the third q comes out plain.
        kb.service.onStartInputView(new EditorInfo(), true);
        type(0);
        kb.service.onStartInputView(new EditorInfo(), false);
        type(0);
        assertEquals("\uD835\uDC92\uD835\uDC92q", kb.text());
        assertNotEquals(View.GONE, kb.styles.getVisibility());
    }
}

/*
 * Robolectric runs of the app's screens and foundation widgets, where every activity is a
 * TestScreen. ActivityManager, GoogleBillingHelper and the application are process-wide singletons
 * shared by all these tests. The tests check that lifecycle steps keep the top screen and recheck
 * the subscription, and they cover the fast-click guard and toasts sent to the resumed top screen.
 * They also cover the dialogs' texts, widths and buttons, runtime permission requests with and
 * without a rationale, and the application's list of added screens. Fragment dialogs and posted
 * callbacks take effect only after the main looper runs, so idle() follows each show, click or
 * request that posts.
 */
package com.norbenor.ifonts.foundation.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norbenor.ifonts.R;
import com.norbenor.ifonts.foundation.google.RemindingDialog;
import com.norbenor.ifonts.foundation.google.RemindingSuccessDialog;
import com.norbenor.ifonts.foundation.google.play.FakeBillingClient;
import com.norbenor.ifonts.foundation.google.play.GoogleBillingHelper;
import com.norbenor.ifonts.foundation.google.play.PurchaseHelper;
import com.norbenor.ifonts.foundation.utils.RuntimePermissionRequest;
import com.norbenor.ifonts.foundation.utils.SystemUtil;
import com.norbenor.ifonts.foundation.utils.ToastUtil;
import com.norbenor.ifonts.foundation.widget.PaymentDialog;
import com.norbenor.ifonts.foundation.widget.ProgressDialog;
import com.norbenor.ifonts.foundation.widget.RemoveAdsDialog;
import com.norbenor.ifonts.foundation.widget.Toast;
import com.norbenor.ifonts.foundation.widget.ToWatchAdsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

    /**
     * Runs every task waiting on the main looper, such as fragment transactions and main-thread
     * posts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lifecycleKeepsTheTopScreenAndChecksTheSubscription() throws Exception {
        // GoogleBillingHelper is one object for the whole process, so its real client is saved
        // here and put back once FakeBillingClient has served the checks below.
        Object realClient = ReflectionHelpers.getField(GoogleBillingHelper.sharedInstance(), "mBillingClient");
        // setup runs create, start and resume, and each step moves the screen to the top.
        ActivityController<TestScreen> first = Robolectric.buildActivity(TestScreen.class).setup();
        assertSame(first.get(), ActivityManager.getActivityManager().getTopActivity());
        assertFalse(PurchaseHelper.instance().isSubscribed());
        FakeBillingClient store = FakeBillingClient.install();
        // A purchased SKU in the fake store: the next screen's lifecycle starts a check that is
        // answered before setup returns, so the flag is already true.
        store.purchases.add(FakeBillingClient.purchase(PurchaseHelper.SKU, "GPA.1"));
        ActivityController<TestScreen> second = Robolectric.buildActivity(TestScreen.class).setup();
        assertTrue(PurchaseHelper.instance().isSubscribed());
        assertSame(second.get(), ActivityManager.getActivityManager().getTopActivity());
        // Pause and stop leave the top unchanged; only destroy removes the second screen, which
        // puts the first one back on top.
        second.pause().stop().destroy();
        assertSame(first.get(), ActivityManager.getActivityManager().getTopActivity());
        store.purchases.clear();
        // Resuming the first screen checks again, and the emptied store turns the flag back to
        // false.
        first.pause().resume();
        assertFalse(PurchaseHelper.instance().isSubscribed());
        ReflectionHelpers.setField(GoogleBillingHelper.sharedInstance(), "mBillingClient", realClient);
        first.get().setFullScreenActivity();
        int ui = first.get().getWindow().getDecorView().getSystemUiVisibility();
        // Only these two flags are compared, since the decor view may carry others.
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR,
                ui & (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
        // These two calls only need to run without throwing; their answers depend on the emulated
        // device.
        first.get().hasNavigationBar();
        first.get().getNavigationBarHeight();
        first.pause().stop().destroy();
        // With the last screen destroyed, the list is empty and getTopActivity gives null.
        assertNull(ActivityManager.getActivityManager().getTopActivity());
    }

    @Test
    public void fastClickGuardCountsFromTheLastAcceptedClick() throws Exception {
        View view = new View(Robolectric.setupActivity(TestScreen.class));
        // The first click is accepted, and an immediate second click counts as too fast.
        assertFalse(BaseActivity.isFastMultiClick(view));
        assertTrue(BaseActivity.isFastMultiClick(view));
        // 800 ms is longer than the default window, so the next click is accepted again; a window
        // of 0 accepts any click.
        Thread.sleep(800);
        assertFalse(BaseActivity.isFastMultiClick(view));
        assertFalse(BaseActivity.isFastMultiClick(view, 0));
    }

    @Test
    public void toastsGoToTheResumedTopScreen() {
        ActivityController<TestScreen> screen = Robolectric.buildActivity(TestScreen.class).setup();
        // Toast.show puts its text into the app's own toast layout, on the resumed top screen.
        Toast.show(R.string.loading);
        assertEquals(screen.get().getString(R.string.loading),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tips)).getText().toString());
        screen.pause();
        // After pause the top screen is no longer resumed, so this toast is dropped and the count
        // stays at 1.
        Toast.show("dropped");
        assertEquals(1, ShadowToast.shownToastCount());
        ToastUtil.show(screen.get(), "one");
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // ToastUtil reuses the toast it made last and changes only its text, so the latest toast
        // is the same object.
        ToastUtil.show("two");
        assertSame(toast, ShadowToast.getLatestToast());
        assertEquals("two", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dialogsShowTheirWordsAndClose() {
        TestScreen screen = Robolectric.setupActivity(TestScreen.class);
        ProgressDialog progress = new ProgressDialog().setMessage("Wait");
        // show returns true when the dialog can be shown on the given screen; idling lets its
        // fragment be added before its view is read.
        assertTrue(progress.show(screen));
        idle();
        assertEquals("Wait", ((TextView) progress.getDialog().findViewById(R.id.progress_dialog_text)).getText().toString());
        // close removes the fragment, so once the looper has run there is no dialog left.
        progress.close();
        idle();
        assertNull(progress.getDialog());

        List<Boolean> told = new ArrayList<>();
        RemindingDialog reminding = new RemindingDialog(screen);
        // Every dismiss callback reports false, even after the try button, as the list checked
        // below shows.
        reminding.setDismissSuccess(told::add);
        assertTrue(reminding.show("reminding"));
        idle();
        // The try button opens the store's subscription page for SKU and this package, and closes
        // the dialog.
        reminding.getDialog().findViewById(R.id.dialog_subscript_try).performClick();
        idle();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://play.google.com/store/account/subscriptions?sku=" + PurchaseHelper.SKU
                + "&package=com.norbenor.ifonts", store.getDataString());
        assertNull(reminding.getDialog());
        reminding = new RemindingDialog(screen);
        reminding.setDismissSuccess(told::add);
        reminding.show("reminding");
        idle();
        reminding.getDialog().findViewById(R.id.tv_close_subscribe_enter).performClick();
        idle();
        assertNull(reminding.getDialog());
        // The close button only dismisses the dialog; no activity is started.
        assertNull(shadowOf(screen).getNextStartedActivity());
        RemindingSuccessDialog success = new RemindingSuccessDialog(screen);
        success.setDismissSuccess(told::add);
        success.show("success");
        idle();
        success.getDialog().findViewById(R.id.tv_close_subscribe_enter).performClick();
        idle();
        assertNull(success.getDialog());
        assertEquals(Arrays.asList(false, false, false), told);

        List<View> clicked = new ArrayList<>();
        ToWatchAdsDialog watch = new ToWatchAdsDialog(screen);
        watch.setBottomBtnClickListener(clicked::add);
        // The bottom image reaches the listener and leaves the dialog open; only the close button
        // hides it.
        watch.show();
        watch.findViewById(R.id.dlg_btn_img).performClick();
        assertEquals(1, clicked.size());
        assertTrue(watch.isShowing());
        watch.findViewById(R.id.dlg_btn_close).performClick();
        assertFalse(watch.isShowing());

        int width = SystemUtil.getScreenWidth(screen);
        PaymentDialog payment = new PaymentDialog(screen);
        payment.show();
        // PaymentDialog is 60 dp narrower than the screen. A click made before its listener is set
        // reaches nothing, so the count rises by only one.
        assertEquals(width - SystemUtil.dpTopx(screen, 60), payment.getWindow().getAttributes().width);
        payment.findViewById(R.id.dlg_btn_img).performClick();
        payment.setBottomBtnClickListener(clicked::add);
        payment.findViewById(R.id.dlg_btn_img).performClick();
        assertEquals(2, clicked.size());
        RemoveAdsDialog removeAds = new RemoveAdsDialog(screen);
        removeAds.show();
        // RemoveAdsDialog is 50 dp narrower than the screen. Clicks before setListener go nowhere;
        // once it is set, they report close and continue, and the dialog stays open.
        assertEquals(width - SystemUtil.dpTopx(screen, 50), removeAds.getWindow().getAttributes().width);
        removeAds.findViewById(R.id.dlg_btn_close).performClick();
        List<String> chosen = new ArrayList<>();
        removeAds.setListener(new RemoveAdsDialog.RemoveAdsDialogClickListener() {
            public void clickClose() { chosen.add("close"); }
            public void clickContinue() { chosen.add("continue"); }
        });
        removeAds.findViewById(R.id.dlg_btn_close).performClick();
        removeAds.findViewById(R.id.dlg_btn_continue).performClick();
        assertEquals(Arrays.asList("close", "continue"), chosen);
        assertTrue(removeAds.isShowing());
    }

    @Test
    public void permissionRequestsAnswerOnce() {
        Activity screen = Robolectric.setupActivity(TestScreen.class);
        List<int[]> answers = new ArrayList<>();
        RuntimePermissionRequest.OnRequestPermissionsResultCallback callback = (p, results) -> answers.add(results);
        String[] camera = {Manifest.permission.CAMERA};
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A permission that is already granted is answered through the callback after a
        // main-thread post, without a system request.
        assertTrue(RuntimePermissionRequest.request(camera, "t", "m", callback, screen, 1));
        idle();
        assertEquals(PackageManager.PERMISSION_GRANTED, answers.get(0)[0]);

        String[] audio = {Manifest.permission.RECORD_AUDIO};
        // A permission that is not granted goes to the system with its request code.
        RuntimePermissionRequest.request(audio, "t", "m", callback, screen, 2);
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // The result is delivered twice, but the callback answers only once, so there are two
        // answers in all.
        RuntimePermissionRequest.invokeOnRequestPermissionsResultCallback(audio, denied, screen);
        RuntimePermissionRequest.invokeOnRequestPermissionsResultCallback(audio, denied, screen);
        idle();
        assertEquals(2, answers.size());

        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        // When a rationale is wanted, a dialog with the caller's title and text comes first. No
        // new system request is made until its positive button is pressed.
        RuntimePermissionRequest.request(audio, "Microphone", "Needed to talk", callback, screen, 3);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(3, shadowOf(screen).getLastRequestedPermission().requestCode);
    }

    @Test
    public void clearActivityFinishesTheAddedScreens() {
        TestScreen screen = Robolectric.setupActivity(TestScreen.class);
        AppApplication.getInstance().addActivity(screen);
        // clearActivity(true) finishes each added screen and empties the application's list.
        AppApplication.getInstance().clearActivity(true);
        assertTrue(screen.isFinishing());
        List<?> kept = ReflectionHelpers.getField(AppApplication.getInstance(), "activities");
        assertTrue(kept.isEmpty());
        // a screen finished on its own is let go when the next one is added
        TestScreen finished = Robolectric.setupActivity(TestScreen.class);
        AppApplication.getInstance().addActivity(finished);
        finished.finish();
        // Adding the next screen drops the finished one, so only the new screen is left.
        TestScreen next = Robolectric.setupActivity(TestScreen.class);
        AppApplication.getInstance().addActivity(next);
        assertEquals(Arrays.asList(next), kept);
    }
}

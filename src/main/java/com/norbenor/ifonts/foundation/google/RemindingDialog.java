/*
 * A full-width dialog that reminds the user about a subscription. Its try button dismisses the
 * dialog and opens the Play Store subscription page for PurchaseHelper.SKU in the current app's
 * package. The close button only dismisses. However the dialog closes, onDismiss reads the
 * subscription state from PurchaseHelper and passes it to the DismissSuccess listener, if one was
 * set with setDismissSuccess.
 */
package com.norbenor.ifonts.foundation.google;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.norbenor.ifonts.R;
import com.norbenor.ifonts.foundation.app.ActivityManager;
import com.norbenor.ifonts.foundation.google.play.PurchaseHelper;

public class RemindingDialog extends BaseDialog {
    private int clickTvCloseSubscribeEnter;
    private CountDownTimer mCountDownTimer;
    public boolean mIsSubscripted;
    private long COUNT_DOWN = 10000;
    private long END_TIME = 10000;
    private TextView textView2;
    private TextView tv_3_day_free_trial_then_89_wk;
    private Activity activity;

    public RemindingDialog(Activity activity) {
        // BaseDialog receives the layout resource and inflates it in onCreateView. The meaning of
        // the second argument is set by BaseDialog.
        super(R.layout.ifonts_dialog_reminding, 0);
        this.widthValue = ViewGroup.LayoutParams.MATCH_PARENT;
        this.activity = activity;
        // Being cancelable, the dialog can also close by back press or an outside tap, and that
        // path still goes through onDismiss, so the listener is told either way.
        setCancelable(true);
    }

    @Override
    public boolean show(String tag) {
        return super.show(tag);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void adjustLayoutParams(WindowManager.LayoutParams params) {
        super.adjustLayoutParams(params);
    }

    private DismissSuccess dismissSuccess;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup container, final Bundle savedInstanceState) {
        // BaseDialog inflates the layout. This dialog is registered as the click listener on two
        // views inside it, which routes their clicks to onClick below.
        View view = super.onCreateView(layoutInflater, container, savedInstanceState);

        view.findViewById(R.id.dialog_subscript_try).setOnClickListener(this);
        view.findViewById(R.id.tv_close_subscribe_enter).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // BaseDialog handles the click first; only the two ids checked here get extra handling.
        super.onClick(v);
        if (v.getId() == R.id.dialog_subscript_try) {
            // Dismissing with state loss allowed does not throw if the host has already saved its
            // instance state.
            dismissAllowingStateLoss();
            // Open the Play Store subscription management page for this app
            Intent gotoPlayStorePaymentPage = new Intent();
            // The package name comes from whatever ActivityManager reports as the top activity,
            // not from the activity field, so this relies on getTopActivity returning a non-null
            // activity.
            gotoPlayStorePaymentPage.setData(Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + PurchaseHelper.SKU + "&package=" + ActivityManager.getActivityManager().getTopActivity().getPackageName()));
            gotoPlayStorePaymentPage.setAction(Intent.ACTION_VIEW);
            // Android resolves an ACTION_VIEW https Uri to whatever app handles it, such as the
            // Play Store or a browser. If no app handles it, startActivity throws
            // ActivityNotFoundException.
            startActivity(gotoPlayStorePaymentPage);
        } else if (v.getId() == R.id.tv_close_subscribe_enter) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissSuccess != null) {
            // The state is read at the moment of dismissal. The try button dismisses before the
            // Play Store opens, so a purchase made there afterwards is not reflected in this
            // callback.
            dismissSuccess.onSuccess(PurchaseHelper.instance().isSubscribed());
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    /**
     * Told when the dialog is dismissed, with whether the user is subscribed.
     */
    public interface DismissSuccess {
        void onSuccess(boolean isSubscript);
    }

    private void goMain() {
        dismissAllowingStateLoss();
    }

    public DismissSuccess getDismissSuccess() {
        return dismissSuccess;
    }

    /**
     * The listener must be set before the dialog is dismissed, or nothing is reported.
     */
    public void setDismissSuccess(DismissSuccess dismissSuccess) {
        this.dismissSuccess = dismissSuccess;
    }
}

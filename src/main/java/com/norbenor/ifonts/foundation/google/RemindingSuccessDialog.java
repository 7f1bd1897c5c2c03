/*
 * A full-width dialog shown after a subscription reminder, with a single close button that
 * dismisses it. It follows the same flow as RemindingDialog. BaseDialog inflates the success
 * layout, and this class handles the close click. On any dismissal, including a cancel by back
 * press or an outside tap, it reports the PurchaseHelper subscription state to the DismissSuccess
 * listener, if one is set.
 */
package com.norbenor.ifonts.foundation.google;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.norbenor.ifonts.R;
import com.norbenor.ifonts.foundation.google.play.PurchaseHelper;

public class RemindingSuccessDialog extends BaseDialog {
    private int clickTvCloseSubscribeEnter;
    private CountDownTimer mCountDownTimer;
    public boolean mIsSubscripted;
    private long COUNT_DOWN = 10000;
    private long END_TIME = 10000;
    private TextView textView2;
    private TextView tv_3_day_free_trial_then_89_wk;
    private Activity activity;

    public RemindingSuccessDialog(Activity activity) {
        // BaseDialog inflates this layout in onCreateView. How the second argument is used is
        // decided by BaseDialog.
        super(R.layout.ifonts_dialog_reminding_success, 0);
        this.widthValue = ViewGroup.LayoutParams.MATCH_PARENT;
        this.activity = activity;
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
        View view = super.onCreateView(layoutInflater, container, savedInstanceState);

        // Only the close view gets a listener. Clicks on any other view reach onClick only if
        // BaseDialog registers them itself.
        view.findViewById(R.id.tv_close_subscribe_enter).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // BaseDialog sees every click before the close check below.
        super.onClick(v);
        if (v.getId() == R.id.tv_close_subscribe_enter) {
            // Allowing state loss keeps the dismissal from throwing after the host has saved its
            // instance state.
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
            // isSubscribed is queried when the dialog closes, so the listener gets the state as of
            // dismissal rather than as of show.
            dismissSuccess.onSuccess(PurchaseHelper.instance().isSubscribed());
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    public interface DismissSuccess {
        void onSuccess(boolean isSubscript);
    }


    public DismissSuccess getDismissSuccess() {
        return dismissSuccess;
    }

    /**
     * The listener has to be set before dismissal; with none set, onDismiss reports nothing.
     */
    public void setDismissSuccess(DismissSuccess dismissSuccess) {
        this.dismissSuccess = dismissSuccess;
    }
}

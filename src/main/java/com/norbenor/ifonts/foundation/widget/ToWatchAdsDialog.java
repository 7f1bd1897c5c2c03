/*
 * A dialog in the CustomDialog style showing dialog_watch. It is centred, as wide as the screen
 * minus 54 dp, and as tall as its content. The close button dismisses the dialog itself. The image
 * button only forwards its click to a listener the caller sets.
 */
package com.norbenor.ifonts.foundation.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.norbenor.ifonts.R;
import com.norbenor.ifonts.foundation.utils.SystemUtil;

public class ToWatchAdsDialog extends Dialog implements View.OnClickListener {

    /**
     * Null until setBottomBtnClickListener is called, and the image button does nothing in that
     * state.
     */
    View.OnClickListener bottomBtnClickListener;
    public void setBottomBtnClickListener(View.OnClickListener onClick) {
        this.bottomBtnClickListener = onClick;
    }


    public ToWatchAdsDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_watch);
        WindowManager.LayoutParams params = getWindow().getAttributes();

        params.width = SystemUtil.getScreenWidth(context) - SystemUtil.dpTopx(context, 54.0f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        getWindow().setAttributes(params);

        findViewById(R.id.dlg_btn_close).setOnClickListener(this);
        findViewById(R.id.dlg_btn_img).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dlg_btn_close:
                // Only the close button dismisses; after an image-button click the dialog stays
                // open unless the listener closes it.
                this.dismiss();
                break;
            case R.id.dlg_btn_img:
                // The click is forwarded with the button view, so a shared listener can tell the
                // source by its id.
                if (bottomBtnClickListener != null) {
                    bottomBtnClickListener.onClick(view);
                }
                break;

            default:
                break;
        }
    }
}

/*
 * A dialog in the CustomDialog style showing dialog_payment. It is centred, as wide as the screen
 * minus 60 dp, and as tall as its content. Its one wired button forwards clicks to a listener the
 * caller sets. It does not dismiss itself, so closing is up to that listener.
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

public class PaymentDialog extends Dialog implements View.OnClickListener {
    public PaymentDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_payment);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // dpTopx converts the 60 dp margin to pixels, so the window leaves 30 dp free on each side
        // of the screen.
        params.width = SystemUtil.getScreenWidth(context) - SystemUtil.dpTopx(context, 60.0f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        findViewById(R.id.dlg_btn_img).setOnClickListener(this);
    }


    private int clickCloseBtnTimes = 0;
    View.OnClickListener bottomBtnClickListener;

    public void setBottomBtnClickListener(View.OnClickListener onClick) {
        this.bottomBtnClickListener = onClick;
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until setBottomBtnClickListener has supplied a listener.
        if (view.getId() == R.id.dlg_btn_img && bottomBtnClickListener != null) {
            bottomBtnClickListener.onClick(view);
        }
    }
}

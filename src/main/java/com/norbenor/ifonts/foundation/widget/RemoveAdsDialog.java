/*
 * A dialog in the CustomDialog style showing dialog_remove_ad. It is centred, as wide as the
 * screen minus 50 dp, and as tall as its content. Its close and continue buttons call the matching
 * methods of a caller-set listener. It never dismisses itself, so the listener decides what each
 * button does.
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

public class RemoveAdsDialog extends Dialog implements View.OnClickListener {

    private RemoveAdsDialogClickListener listener;

    /**
     * Can be set or replaced at any time before a click; clicks before then do nothing.
     */
    public void setListener(RemoveAdsDialogClickListener listener) {
        this.listener = listener;
    }

    public RemoveAdsDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_remove_ad);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = SystemUtil.getScreenWidth(context) - SystemUtil.dpTopx(context, 50.0f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        findViewById(R.id.dlg_btn_close).setOnClickListener(this);
        findViewById(R.id.dlg_btn_continue).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        // Each button id maps to one listener method; clicks from any other view reach neither.
        if (view.getId() == R.id.dlg_btn_close) {
            listener.clickClose();
        } else if (view.getId() == R.id.dlg_btn_continue) {
            listener.clickContinue();
        }
    }
    /**
     * Callbacks for the two buttons: clickClose for dlg_btn_close and clickContinue for
     * dlg_btn_continue.
     */
    public interface RemoveAdsDialogClickListener {
        void clickClose();
        void clickContinue();
    }
}

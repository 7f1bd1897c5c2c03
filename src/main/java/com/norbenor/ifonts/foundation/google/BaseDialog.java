package com.norbenor.ifonts.foundation.google;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.norbenor.ifonts.foundation.app.ActivityManager;

/**
 * A dialog made from one layout, shown on the top activity. widthValue sizes its window's width.
 */
public class BaseDialog extends DialogFragment implements View.OnClickListener {
    private final int mLayoutResId;
    protected int widthValue = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * theme 0 takes the default dialog style.
     */
    public BaseDialog(int layoutResId, int theme) {
        mLayoutResId = layoutResId;
        setStyle(STYLE_NORMAL, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(mLayoutResId, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            adjustLayoutParams(params);
            window.setAttributes(params);
        }
    }

    protected void adjustLayoutParams(WindowManager.LayoutParams params) {
        params.width = widthValue;
    }

    /**
     * Subclasses handle the views they listen to.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Shows the dialog on the top activity. False when there is none to show it on, or its state
     * is already saved.
     */
    public boolean show(String tag) {
        Activity activity = ActivityManager.getActivityManager().getTopActivity();
        if (!(activity instanceof FragmentActivity)) {
            return false;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (manager.isStateSaved()) {
            return false;
        }
        show(manager, tag);
        return true;
    }
}

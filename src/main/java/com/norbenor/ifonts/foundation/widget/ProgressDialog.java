/*
 * A loading dialog fragment whose layout and theme are chosen at construction, with a zero
 * argument selecting the default. Messages set before the view exists are stored and applied in
 * onCreateView. The cancel flags are applied to the dialog in onStart. show(Activity) attaches the
 * fragment through the support fragment manager and also schedules close after 5 s. close
 * dismisses while allowing state loss, and does nothing once the fragment is detached, being
 * removed or has no manager.
 */
package com.norbenor.ifonts.foundation.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.norbenor.ifonts.R;

/**
 * A progress dialog built from a single layout with an optional message text view.
 */
public class ProgressDialog extends DialogFragment {
    /**
     * Bundle key under which the layout id is saved, so a recreated fragment inflates the same
     * layout.
     */
    private static final String KEY_LAYOUT_RES_ID = "LAYOUT_RES_ID";

    private boolean mCancelable = true;
    private boolean mCanceledOnTouchOutside;
    private boolean mCloseOnPause;
    private int mResId;
    private TextView mTextView;
    private CharSequence mMessage;
    private int mMessageResId;
    private DialogInterface.OnCancelListener mListener;

    public ProgressDialog() {
        this(0, 0);
    }

    /**
     * System recreation goes through the no-argument constructor, so a custom layout id comes back
     * only through the saved state read in onCreate.
     */
    public ProgressDialog(int layoutResId, int theme) {
        initProgressDialog(layoutResId, theme);
    }

    /**
     * A zero layout falls back to getDefaultLayout and a zero theme to getDefaultTheme; the style
     * argument 0 is DialogFragment's normal style.
     */
    protected void initProgressDialog(int layoutResId, int theme) {
        if (layoutResId != 0) {
            mResId = layoutResId;
        } else {
            mResId = getDefaultLayout();
        }
        if (theme == 0) {
            setStyle(0, getDefaultTheme());
        } else {
            setStyle(0, theme);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            int savedLayoutId = savedInstanceState.getInt(KEY_LAYOUT_RES_ID);
            // A saved zero keeps the layout id chosen in the constructor.
            if (savedLayoutId != 0) {
                mResId = savedLayoutId;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_LAYOUT_RES_ID, mResId);

        super.onSaveInstanceState(outState);
    }

    /**
     * Without a view the text waits for onCreateView, which prefers a message resource id over
     * text: setMessage(R.string.x) then setMessage("a") before creation shows x, while after
     * creation the last call wins.
     */
    public ProgressDialog setMessage(CharSequence message) {
        mMessage = message;
        if (mTextView != null) {
            mTextView.setText(message);
        }
        return this;
    }

    public ProgressDialog setMessage(int resId) {
        mMessageResId = resId;
        if (mTextView != null) {
            mTextView.setText(resId);
        }
        return this;
    }

    public ProgressDialog setCancelListener(DialogInterface.OnCancelListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Kept in a field too, so onStart can apply it to the dialog and isCancelable reports it.
        mCancelable = cancelable;

        super.setCancelable(cancelable);
    }

    @Override
    public boolean isCancelable() {
        return mCancelable;
    }

    /**
     * Only stored; it reaches the dialog in the next onStart.
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mCanceledOnTouchOutside = canceledOnTouchOutside;
    }

    public boolean isCanceledOnTouchOutside() {
        return mCanceledOnTouchOutside;
    }

    public boolean isCloseOnPause() {
        return mCloseOnPause;
    }

    public void setCloseOnPause(boolean closeOnPause) {
        mCloseOnPause = closeOnPause;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Forwards the cancel to the listener from setCancelListener, if any.
        if (mListener != null) {
            mListener.onCancel(dialog);
        }
    }

    /**
     * 显示loading窗口 <BR>
     */
    public boolean show(Activity activity) {
        try {
            // new Handler() binds to the calling thread's looper, and throws without one; that is
            // caught and printed and showing goes ahead. The close runs after 5 s whether or not
            // the dialog is still up, leaving close's guards to decide.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    close();
                }
            }, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return show(activity, "");
    }

    /**
     * Returns true only for a FragmentActivity whose show call did not throw, for example because
     * state was already saved.
     */
    public boolean show(Activity activity, String tag) {
        if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity)activity).getSupportFragmentManager();
            try {
                show(fm, tag);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 关闭loading窗口<BR>
     */
    public void close() {
        // Skips dismissal when the fragment is detached, being removed or has no fragment manager,
        // e.g. when the delayed close from show arrives after it has left.
        if (isDetached() || isRemoving() || getFragmentManager() == null) {
            return;
        }
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // make sure old view is removed
        if (container != null) {
            View view = container.findViewById(R.id.progress_dialog_root);
            if (view != null) {
                container.removeView(view);
            }
        }

        // The layout must contain progress_dialog_text, or setting a stored message here throws.
        View view = inflater.inflate(mResId, container, false);
        mTextView = view.findViewById(R.id.progress_dialog_text);
        if (mMessageResId != 0) {
            mTextView.setText(mMessageResId);
        } else if (mMessage != null) {
            mTextView.setText(mMessage);
        }

        return view;
    }

    @Override
    public void onStart() {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            // Applied on every start, so flag changes made earlier take effect the next time the
            // dialog starts.
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams p = window.getAttributes();
            p.width = WindowManager.LayoutParams.WRAP_CONTENT;
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            p.gravity = Gravity.CENTER;
            // A bare ColorDrawable makes the window background transparent, and dimAmount 0 leaves
            // the screen behind undimmed.
            window.setBackgroundDrawable(new ColorDrawable());
            p.dimAmount = 0.0f;
            window.setAttributes(p);
            window.setWindowAnimations(R.style.AppBaseLoadingTheme);
        }

        // Called last, so the base onStart shows the dialog with the settings already in place.
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();

        // With closeOnPause set, pausing the host dismisses the dialog.
        if (mCloseOnPause) {
            close();
        }
    }

    /**
     * Default layout and theme, used when the constructor gets 0; subclasses may return others.
     */
    protected int getDefaultLayout() {
        return R.layout.com_apply_dialog_progress;
    }

    protected int getDefaultTheme() {
        return R.style.CustomDialog;
    }
}

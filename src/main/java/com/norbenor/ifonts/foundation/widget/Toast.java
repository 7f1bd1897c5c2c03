/*
 * Shows short toasts with a custom layout over the top activity, and keeps at most one of them on
 * screen. Each public show overload ends in the string version, which drops the call if there is
 * no top activity or if a BaseActivity is not resumed. Calls made off the main thread are
 * re-posted to the UI thread. On the UI thread, the lazily created instance cancels the last
 * toast, shows a new one, and schedules its own reference to be cleared two seconds later.
 */
package com.norbenor.ifonts.foundation.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norbenor.ifonts.R;
import com.norbenor.ifonts.foundation.app.ActivityManager;
import com.norbenor.ifonts.foundation.app.AppApplication;
import com.norbenor.ifonts.foundation.app.BaseActivity;
import com.norbenor.ifonts.foundation.app.Foundation;
import com.norbenor.ifonts.foundation.thread.GlobalThreadQueue;
import com.norbenor.ifonts.foundation.utils.SystemUtil;

public class Toast {

	/**
	 * Created on first use by shareInstance and kept for the life of the process.
	 */
	private static Toast sToastInstance;
	
	/**
	 * The last shown toast, so a new toast can cancel it; it is null once the two-second clear has
	 * run.
	 */
	private android.widget.Toast mLastToast;
	
	/**
	 * Drops the reference so later calls do not cancel a toast that has already timed out.
	 */
	private Runnable mClearToastRunnable = new Runnable() {
		
		@Override
		public void run() {
			mLastToast = null;
		}
	};
	
	private Toast() {
		
	}
	
	private static Toast shareInstance() {
		if (sToastInstance == null) {
			sToastInstance = new Toast();
		}
		return sToastInstance;
	}
	
	public static void show(int resId) {
		// The default offset is 40% of the screen height above the bottom, e.g. 0.4 × 1920 = 768
		// px.
		show(resId, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 
				(int)(0.4f * SystemUtil.getScreenHeight(AppApplication.getInstance())));
	}
	
	public static void show(String text) {
		show(text, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 
				(int)(0.4f * SystemUtil.getScreenHeight(AppApplication.getInstance())));
	}
	
	public static void show(int resId, int gravity, int xOffset, int yOffset) {
		// Resolves the resource through the application context, so it works whatever activity is
		// on top.
		show(Foundation.shareInstance().currentApplication().getString(resId), gravity, xOffset, yOffset);
	}
	
	public static void show(final String text, final int gravity, final int xOffset, final int yOffset) {
		Activity curActivity = ActivityManager.getActivityManager().getTopActivity();
		if (curActivity == null) {
			return;
		}
		// Other activity types skip the resumed check.
		if (curActivity instanceof BaseActivity) {
			if (!((BaseActivity)curActivity).isResumed2()) {
				return;
			}
		}
		// Non-main callers re-enter show on the UI thread, where the top activity and resumed
		// state are checked again.
		if (Looper.getMainLooper() != Looper.myLooper()) {
			if (curActivity != null) {
				curActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						show(text, gravity, xOffset, yOffset);
					}
				});
			}
			return;
		}
		// The text is set on the returned TextView after the toast has been shown.
		shareInstance().makeToast(curActivity, gravity, xOffset, yOffset).setText(text);
	}
	
	private TextView makeToast(Context context, int gravity, int xOffset, int yOffset) {
		// Cancelling first means rapid calls replace the current toast rather than queueing behind
		// it.
		if (mLastToast != null) {
			mLastToast.cancel();
			mLastToast = null;
		}
		View toastView = LayoutInflater.from(context).inflate(R.layout.ifonts_widget_toast_tips, null);
		TextView tips = toastView.findViewById(R.id.toast_tips);
		android.widget.Toast toast = new android.widget.Toast(context);
		toast.setGravity(gravity, xOffset, yOffset);
		toast.setDuration(android.widget.Toast.LENGTH_SHORT);
		toast.setView(toastView);
		toast.show();
		mLastToast = toast;
		// Removing before posting keeps a single pending clear, timed from the latest toast.
		GlobalThreadQueue.shareInstance().removeFromMain(mClearToastRunnable);
		GlobalThreadQueue.shareInstance().postToMain(mClearToastRunnable, 2000L);
		return tips;
	}

}

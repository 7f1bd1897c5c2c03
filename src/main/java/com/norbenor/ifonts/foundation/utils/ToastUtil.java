/*
 * Shows short toasts through one shared Toast: the first call creates it, and later calls replace
 * its text and show it again, so a new message replaces the one on screen instead of queuing
 * behind it. The overload without a context uses the application instance.
 */
package com.norbenor.ifonts.foundation.utils;

import android.content.Context;
import android.widget.Toast;

import com.norbenor.ifonts.foundation.app.AppApplication;

public class ToastUtil {

    private static Toast toast;

    public static void show(Context context, String msg) {
        if (null != toast) {
            toast.setText(msg);
        } else {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void show(String msg) {
        if (null != toast) {
            toast.setText(msg);
        } else {
            toast = Toast.makeText(AppApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

}

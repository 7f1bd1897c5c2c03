/*
 * Converts dp and sp to pixels and reads screen and status bar sizes from the display metrics and
 * the system's resources.
 */
package com.norbenor.ifonts.foundation.utils;

import android.content.Context;
import android.content.res.Resources;

import com.norbenor.ifonts.foundation.app.Foundation;

public class SystemUtil {

    public static int dpTopx(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 60dp at density
        // 2.625 is 157.5, plus 0.5 gives 158.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spTopx(Context context, float spValue) {
        // Same rounding, with the user's font scale included in scaledDensity.
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The status bar's height in pixels, from the system's dimension, for the current application.
     */
    public static int getStatusBarHeight() {
        Resources resources = Foundation.shareInstance().currentApplication().getResources();
        // getIdentifier returns 0 when no such dimension exists, and the height is then 0.
        // Foundation's application must be set before this call.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}

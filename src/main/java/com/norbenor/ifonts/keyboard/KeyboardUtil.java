/*
 * Reads Settings.Secure to tell whether this app's input method is the default one and whether it
 * is enabled, comparing with the app's own package name from PackageManager.
 */
package com.norbenor.ifonts.keyboard;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

public class KeyboardUtil {
    /**
     * 获取用户手机默认的输入法的包名
     */
    public static String getDefaultInputMethodPkgName(Context context) {
        // DEFAULT_INPUT_METHOD holds a component id of the form package/class.
        String defaultInputMethod = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        String pkgName = null;
        if (!TextUtils.isEmpty(defaultInputMethod)) {
            // The package is the part before the first slash: "com.example.ime/.Service" gives
            // "com.example.ime". A null or empty setting returns null.
            pkgName = defaultInputMethod.split("/")[0];
        }
        Log.i("--->", "默认输入法报名：" + pkgName);
        return pkgName;
    }

    /**
     * 判断用户(手机)默认使用的输入法是否是本应用的
     */
    public static boolean isUseAppKeyboard(Context context) {
        boolean flag = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String packageName = packageInfo.packageName;
            String defaultInputMethodPkgName = getDefaultInputMethodPkgName(context);
            // A null default package throws here, and the catch turns that into false.
            flag = defaultInputMethodPkgName.equals(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 判断本应用的输入法是否已启用
     */
    public static boolean isUsingAppInput(Context context) {
        boolean flag = false;
        // ENABLED_INPUT_METHODS lists the ids of every enabled input method in one string.
        String str = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_INPUT_METHODS);
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String packageName = packageInfo.packageName;
            // True when the package name appears anywhere in that string; a null setting throws
            // and is caught, leaving false.
            flag = str.indexOf(packageName) != -1;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;

    }

}

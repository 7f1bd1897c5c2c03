/*
 * Holds the Android XML namespace URI as a shared constant.
 */
package com.norbenor.ifonts.foundation.app;

public class ConstDefine {
    public static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";
}

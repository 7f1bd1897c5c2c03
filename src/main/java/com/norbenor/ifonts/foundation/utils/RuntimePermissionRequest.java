/*
 * Checks a set of Android runtime permissions and, when any is missing, asks the system for them.
 * The caller's callback waits in a static map until the result arrives. request stores the
 * callback under a key built from the permission names, then either shows a rationale dialog first
 * or asks straight away. The activity's permission-result handler must then pass the result to
 * invokeOnRequestPermissionsResultCallback, which removes the callback by the same key and runs it
 * on the UI thread. When nothing is missing, request skips the map and posts the callback to the
 * main thread at once.
 */
package com.norbenor.ifonts.foundation.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.norbenor.ifonts.foundation.thread.GlobalThreadQueue;

import java.util.HashMap;

public class RuntimePermissionRequest {
    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(String[] permissions, int[] grantResults);
    }

    /**
     * Pending callbacks keyed by getKey, read and written only under a lock on this map; two
     * pending requests for the same permission list share one entry, so the later callback
     * replaces the earlier one.
     */
    private static HashMap<String, OnRequestPermissionsResultCallback> CallbackMap =
            new HashMap<>();

    /**
     * Returns false only when activity is null, and true otherwise, whether or not a system
     * request was issued; permission_code is handed to the system as the request code.
     */
    public static boolean request(final String[] permissions, String title, String message,
                                  final OnRequestPermissionsResultCallback callback, final Activity activity, final int permission_code) {
        if (activity == null) {
            return false;
        }
        // Holds each checkSelfPermission result in the same order as permissions; these are the
        // results reported when nothing has to be requested.
        final int[] grantResults = new int[permissions.length];
        boolean bNoPermRequire = true, boolShowRationale = false;
        for (int i = 0; i < permissions.length; ++i) {
            final String permission = permissions[i];
            int result = ActivityCompat.checkSelfPermission(activity, permission);
            grantResults[i] = result;
            if (result == PackageManager.PERMISSION_DENIED) {
                bNoPermRequire = false;
                // The rationale flag is checked only for denied permissions, and one such
                // permission is enough to select the dialog path.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    boolShowRationale = true;
                }
            }
        }
        if (bNoPermRequire) {
            // Posted rather than called directly, so the callback runs on the main thread after
            // request has returned.
            GlobalThreadQueue.shareInstance().postToMain(new Runnable() {
                @Override
                public void run() {
                    callback.onRequestPermissionsResult(permissions, grantResults);
                }
            });
            return true;
        }
        synchronized (CallbackMap) {
            // Stored before the system request starts, so the later result can find the callback
            // by its key.
            CallbackMap.put(RuntimePermissionRequest.getKey(permissions), callback);
        }
        // The dialog needs both a rationale flag and a non-empty message; otherwise the request
        // goes out directly. The dialog cannot be cancelled, so its only exit is "ok", which
        // issues the request.
        if (boolShowRationale && !TextUtils.isEmpty(message)) {
            new AlertDialog.Builder(activity).setTitle(title).setMessage(message).
                    setCancelable(false).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(activity, permissions, permission_code);
                }
            }).show();
            return true;
        } else {
            ActivityCompat.requestPermissions(activity, permissions, permission_code);
            return true;
        }
    }

    public static void invokeOnRequestPermissionsResultCallback(final String[] permissions,
                                                                final int[] grantResults, final Activity activity) {
        synchronized (CallbackMap) {
            if (CallbackMap.size() == 0) return;
            // The key is rebuilt from the permissions the result carries, and removal means a
            // stored callback runs at most once; a result with no matching entry is dropped.
            final OnRequestPermissionsResultCallback callback = CallbackMap.remove(getKey(permissions));
            if (callback == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Sleeps 300 ms on the UI thread itself before handing the result to the
                    // callback.
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    callback.onRequestPermissionsResult(permissions, grantResults);
                }
            });
        }
    }

    /**
     * Joins the last dot-separated segment of each non-empty name, in array order, e.g.
     * {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"} gives "CAMERARECORD_AUDIO";
     * a null or empty array gives "", and a reordered array gives a different key.
     */
    private static String getKey(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String e : permissions) {
            if (TextUtils.isEmpty(e)) {
                continue;
            }
            final String[] split = e.split("\\.");
            if (split.length == 0) {
                continue;
            }
            builder.append(split[split.length - 1]);
        }
        return builder.toString();
    }
}

/*
 * Writes error lines to the Android log under the shell's own tag.
 */
package com.velvonex.h5shellsdk.utils;

public class LogUtil {
    private static final String TAG = "h5shellsdk";

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}

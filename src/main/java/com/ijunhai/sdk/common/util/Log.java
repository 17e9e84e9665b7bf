package com.ijunhai.sdk.common.util;

/**
 * The SDK's log, written to android.util.Log under one tag.
 */
public class Log {
    /**
     * Every message goes under this one tag, so a single logcat filter shows them all.
     */
    private static final String TAG = "JunhaiSDK";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }
}

package com.velvonex.h5shellsdk.utils;

import android.content.Context;
import android.os.Build;

public class DeviceUtil {

    /**
     * One line naming the device, for the log.
     */
    public static String getDevice(Context context) {
        // Reads only Build fields, giving a line like "Maker Model, Android 13 (API 33)".
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")";
    }
}

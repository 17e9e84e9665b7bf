package com.ijunhai.sdk.common.util;

public class TimeUtil {

    /**
     * Seconds since the epoch.
     */
    public static long unixTime() {
        // Integer division drops the milliseconds: 1999 ms gives 1 second.
        return System.currentTimeMillis() / 1000;
    }
}

package com.zenrofen.push.entity;

/**
 * What a local push does when it is tapped: tp 2 opens the app, any other tp opens val as a URI.
 * mode says how the notification shows itself.
 */
public class LocalPushAction {
    public String val;
    public int tp;
    public Mode mode;

    /**
     * Each flag corresponds to one bit in PushStore: no-delete 8, wake-up 4, vibration 2, bell 1.
     */
    public static class Mode {
        public boolean isNoDelete;
        public boolean isWakeUp;
        public boolean isVibration;
        public boolean isBell;
    }
}

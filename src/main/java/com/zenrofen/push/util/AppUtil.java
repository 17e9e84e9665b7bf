package com.zenrofen.push.util;

import android.content.Context;

public class AppUtil {

    /**
     * The app's id: its package name.
     */
    public static String getAppId(Context context) {
        // Renaming the package changes this id.
        return context.getPackageName();
    }
}

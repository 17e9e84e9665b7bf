package com.velvonex.h5shellsdk.utils;

import android.content.Context;

/**
 * Looks up the app's resources by name, so the screen does not depend on a generated R.
 */
public class ResourceUtils {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Looks only in the app's own package; an unknown name gives 0, not an exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

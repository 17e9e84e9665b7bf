/*
 * handle reads one JSON record from the app's files folder and builds the tap intent from its
 * action and extras. It applies the mode bits, posts the notification and deletes the record only
 * after posting succeeds. The key is the file name, and its hash is both the notification id and
 * the pending-intent request code.
 */
package com.zenrofen.push.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Reads the pushes that LocalPushTask stored and shows each as a notification.
 */
class PushStore {
    private static final String CHANNEL_ID = "local-push";
    /**
     * These are bits of the action's mode integer; for example 13 = 8|4|1 gives no-clear, wake-up
     * and sound, but no vibration.
     */
    private static final int MODE_NO_DELETE = 8;
    private static final int MODE_WAKE_UP = 4;
    private static final int MODE_VIBRATION = 2;
    private static final int MODE_BELL = 1;
    /**
     * An action whose tp equals this, or that has no tp at all, opens the app's launch activity.
     */
    private static final int TP_OPEN_APP = 2;

    final Context context;

    PushStore(Context context) {
        this.context = context;
    }

    /**
     * Shows the push stored under key, then removes it.
     */
    static void handle(PushStore store, String key) {
        Context context = store.context;
        try {
            StringBuilder stored = new StringBuilder();
            // Lines are joined without separators, which the JSON parser accepts; a missing file
            // throws here and lands in the catch below.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput(key), StandardCharsets.UTF_8))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    stored.append(line);
                }
            }
            JSONObject push = new JSONObject(stored.toString());
            JSONObject action = push.getJSONObject("action");
            int mode = action.optInt("mode");

            Intent intent = action.optInt("tp", TP_OPEN_APP) == TP_OPEN_APP
                    ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(action.optString("val")));
            // The activity is started from a notification, outside any existing task, so it needs
            // a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            JSONObject ex = push.optJSONObject("ex");
            if (ex != null) {
                for (Iterator<String> keys = ex.keys(); keys.hasNext(); ) {
                    String name = keys.next();
                    intent.putExtra(name, ex.getString(name));
                }
            }

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= 26) {
                // Creating a channel that already exists does not add a second one, so this runs
                // for every push; the channel is named after the app's label.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getApplicationInfo().loadLabel(context.getPackageManager()),
                        NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
            int defaults = 0;
            if ((mode & MODE_VIBRATION) != 0) {
                defaults |= Notification.DEFAULT_VIBRATE;
            }
            if ((mode & MODE_BELL) != 0) {
                defaults |= Notification.DEFAULT_SOUND;
            }
            // With key.hashCode() as the request code there is one pending intent per key, and
            // FLAG_UPDATE_CURRENT lets a repeated key replace the old extras.
            Notification notification = builder.setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(push.optString("title"))
                    .setContentText(push.optString("content"))
                    .setContentIntent(PendingIntent.getActivity(context, key.hashCode(), intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                    .setAutoCancel(true)
                    .setDefaults(defaults)
                    .build();
            if ((mode & MODE_NO_DELETE) != 0) {
                notification.flags |= Notification.FLAG_NO_CLEAR;
            }
            if ((mode & MODE_WAKE_UP) != 0) {
                PowerManager.WakeLock wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                        .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, CHANNEL_ID);
                // The timeout releases the lock by itself after three seconds.
                wakeLock.acquire(3000);
            }
            // A later push with the same key replaces the earlier notification instead of adding
            // another one.
            manager.notify(key.hashCode(), notification);
            context.deleteFile(key);
        } catch (Exception e) {
            // Any failure, such as a missing file or bad JSON, is printed and skips deleteFile, so
            // the record stays on disk.
            e.printStackTrace();
        }
    }
}

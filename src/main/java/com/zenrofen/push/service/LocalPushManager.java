package com.zenrofen.push.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenrofen.push.entity.LocalPushAction;
import com.zenrofen.push.util.LogUtil2;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Adds local pushes: each is stored under "local-push" plus its tag and shown as a notification
 * at its time (a time in milliseconds since the epoch).
 */
public class LocalPushManager {
    final Context context;
    private final PushStore store;
    /**
     * One worker thread, so pushes are handled in the order they were added.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LocalPushManager(Context context) {
        // Keeps the application context so that an activity passed in is not kept alive.
        this.context = context.getApplicationContext();
        this.store = new PushStore(this.context);
        // Points LogUtil2 at the files folder, which openFileInput and deleteFile in PushStore
        // also use.
        LogUtil2.setDir(this.context.getFilesDir());
    }

    public void addLocalPush(String title, String content, LocalPushAction action, Map extras, long time, String tag) {
        executor.execute(new LocalPushTask(this, title, content, action, extras, time, tag));
    }

    void schedule(long delay, String key) {
        // A time already past gives a negative delay, which is clamped to 0 so the push shows at
        // once.
        handler.postDelayed(new PushCallbackTask(store, key), Math.max(delay, 0));
    }
}

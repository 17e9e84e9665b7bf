/*
 * Tests local pushes end to end in Robolectric. addLocalPush runs on the manager's worker thread,
 * so waitScheduled polls until the delayed task has reached the main looper. fire then advances
 * the looper's clock past the push time and returns the single notification posted. One test
 * covers the title, mode flags, wake lock, view intent, extras and file removal; the other covers
 * the stored defaults for a push with no action.
 */
package com.zenrofen.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.velvonex.h5shellsdk.H5GameActivity;
import com.zenrofen.push.entity.LocalPushAction;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class LocalPushManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocalPushManager manager = new LocalPushManager(app);

    /** Waits, bounded, until the push task has written the push and scheduled it. */
    private static void waitScheduled() throws InterruptedException {
        // A zero next-task time means nothing has been scheduled yet; the loop gives up after 250
        // rounds of 20 ms, about five seconds.
        for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero(); i++) {
            Thread.sleep(20);
        }
    }

    private Notification fire(long afterMillis) {
        // idleFor moves the paused looper's clock forward, so the delayed push runs without any
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(afterMillis));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    @Test
    public void aPushShowsAtItsTimeWithItsModeAndAction() throws Exception {
        LocalPushAction action = new LocalPushAction();
        action.tp = 1;
        action.val = "https://example.com/event";
        action.mode = new LocalPushAction.Mode();
        action.mode.isBell = true;
        action.mode.isNoDelete = true;
        // Vibration stays off, so only sound should reach the notification's defaults.
        action.mode.isWakeUp = true;
        // The push is one second ahead, so fire(1500) passes its time.
        manager.addLocalPush("Event", "It starts now", action, Collections.singletonMap("from", "push"),
                System.currentTimeMillis() + 1000, "event");
        waitScheduled();

        Notification notification = fire(1500);
        assertEquals("Event", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("It starts now", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Notification.FLAG_NO_CLEAR, notification.flags & Notification.FLAG_NO_CLEAR);
        assertEquals(Notification.DEFAULT_SOUND, notification.defaults);
        // Wake-up mode is expected to have taken a wake lock.
        assertNotNull(ShadowPowerManager.getLatestWakeLock());
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/event"), intent.getData());
        assertEquals("push", intent.getStringExtra("from"));
        // The record is expected to be deleted once the notification has been posted.
        assertFalse(new File(app.getFilesDir(), "local-pushevent").exists());
    }

    @Test
    public void aPushWithNoActionOpensTheApp() throws Exception {
        // Action and extras are null, and the time is a minute ahead, so the stored file can be
        // read before the push fires.
        manager.addLocalPush("Daily", "Come back", null, null, System.currentTimeMillis() + 60_000, "daily");
        waitScheduled();

        JSONObject stored = new JSONObject(new String(Files.readAllBytes(new File(app.getFilesDir(), "local-pushdaily").toPath())));
        // With no action, the record stores val "", tp 2 and mode 0, and ex as an empty object.
        assertEquals("{\"val\":\"\",\"tp\":2,\"mode\":0}", stored.getJSONObject("action").toString());
        assertEquals("{}", stored.getJSONObject("ex").toString());

        Intent intent = shadowOf(fire(61_000).contentIntent).getSavedIntent();
        // tp 2 resolves to the app's launch activity, which here is H5GameActivity.
        assertEquals(H5GameActivity.class.getName(), intent.getComponent().getClassName());
    }
}

/*
 * Drives the game screen in Robolectric against a local game-URL server. Before each test, the
 * static init state is reset and the server property is pointed at a fresh server. Loading is
 * asynchronous, so waitLoaded and lastLoaded run the main looper until the server's answer has
 * been handled. The tests cover the loading views, the page calls on pause and resume, the quit
 * dialog, the full-screen flags with the notch margin, and the H5 address.
 */
package com.velvonex.h5shellsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.WebView;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import gameserver.GameUrlServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import prj.chameleon.channelapi.ChannelInterface;

// The screen is never destroyed here: its onDestroy calls System.exit(0).
@RunWith(RobolectricTestRunner.class)
public class H5GameActivityTest {
    private GameUrlServer server;

    @Before
    public void startServer() throws Exception {
        // isInit is static and can outlive a test; if it were left at INIT_SUCCESS, waitLoaded
        // would pass before this test's request had been answered.
        H5GameActivity.isInit = H5GameActivity.IS_NOT_INIT;
        server = new GameUrlServer(0);
        // UrlInfo reads this property on every call, so the activity's request goes to this test's
        // server.
        System.setProperty("h5shellsdk.server", server.getAddress());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Waits, bounded, for the game-URL answer that loopj posts to the main looper. */
    static void waitLoaded() throws InterruptedException {
        // This allows up to 500 rounds of 20 ms, about ten seconds, and each round runs the
        // main-looper tasks posted in the meantime.
        for (int i = 0; i < 500 && H5GameActivity.isInit != H5GameActivity.INIT_SUCCESS; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(H5GameActivity.INIT_SUCCESS, H5GameActivity.isInit);
    }

    private static String lastLoaded(H5GameActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = activity.findViewById(R.id.mir_wv_h5);
        // getView gives the platform WebView inside the SDK's view, and the Robolectric shadow of
        // that view records the last URL loaded.
        return shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
    }

    @Test
    public void startLoadsTheGameUrlThatTheServerSigned() throws Exception {
        // While replies are held, the screen stays in its loading state so that state can be
        // checked.
        server.holdReplies();
        H5GameActivity activity = Robolectric.buildActivity(H5GameActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.mir_wv_h5);
        View loadingText = activity.findViewById(R.id.mir_loading_text);
        assertEquals(View.VISIBLE, loadingText.getVisibility());
        assertEquals(View.INVISIBLE, webView.getVisibility());
        // No notch feature is declared in this test, so the page is expected to sit at the very
        // top.
        assertEquals(0, ((RelativeLayout.LayoutParams) webView.getLayoutParams()).topMargin);
        assertSame(activity, MiCommplatform.getInstance().getMainActivity());

        server.releaseReplies();
        waitLoaded();
        // The expected address carries the three ids that the channel layer read, as query
        // parameters.
        assertEquals(server.getAddress() + "/game/index.html?game_id=1001&channel_id=2001&game_channel_id=3001",
                lastLoaded(activity));
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.INVISIBLE, loadingText.getVisibility());

        // The adapter's onDestroy is called directly and is expected to clear the main activity it
        // registered.
        ChannelInterface.onDestroy(activity);
        assertNull(MiCommplatform.getInstance().getMainActivity());
    }

    @Test
    public void pauseAndResumeCallThePageOnceLoaded() throws Exception {
        ActivityController<H5GameActivity> controller = Robolectric.buildActivity(H5GameActivity.class).setup();
        waitLoaded();
        controller.pause();
        assertEquals("javascript:mir_on_pause()", lastLoaded(controller.get()));
        controller.resume();
        assertEquals("javascript:mir_on_resume()", lastLoaded(controller.get()));
    }

    @Test
    public void backAsksBeforeQuitting() {
        H5GameActivity activity = Robolectric.buildActivity(H5GameActivity.class).setup().get();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button keeps the game running: the dialog closes and the activity stays.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The negative button quits, so the activity is left finishing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void focusHidesTheBarsAndTheNotchMovesThePageDown() {
        // Declaring this feature should make the screen treat the display as notched and move the
        // page down by 80 pixels.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        H5GameActivity activity = Robolectric.buildActivity(H5GameActivity.class).setup().get();
        activity.onWindowFocusChanged(true);
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // The mask limits the check to these three flags, whatever else the decor view has set.
        assertEquals(flags, activity.getWindow().getDecorView().getSystemUiVisibility() & flags);
        WebView webView = activity.findViewById(R.id.mir_wv_h5);
        assertEquals(80, ((RelativeLayout.LayoutParams) webView.getLayoutParams()).topMargin);
    }

    @Test
    public void h5AddressIsTheManifestMetaData() {
        H5GameActivity activity = Robolectric.buildActivity(H5GameActivity.class).setup().get();
        assertEquals("https://h5.example.com/game/", activity.getH5Address());
    }
}

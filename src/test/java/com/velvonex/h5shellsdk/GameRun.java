package com.velvonex.h5shellsdk;

import com.tencent.smtt.sdk.WebView;

import gameserver.GameUrlServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's run command: starts the game-URL server stand-in, points the app at it and
 * launches the game screen in Robolectric, the app's host here, with the app's log on the console.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRun {

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to the console.
        ShadowLog.stream = System.out;
        GameUrlServer server = new GameUrlServer(0);
        // Set before the screen starts, because UrlInfo reads it on each request.
        System.setProperty("h5shellsdk.server", server.getAddress());
        H5GameActivity activity = Robolectric.buildActivity(H5GameActivity.class).setup().get();
        // Blocks until the game URL has arrived, or fails after about 10 seconds.
        H5GameActivityTest.waitLoaded();
        WebView webView = activity.findViewById(R.id.mir_wv_h5);
        System.out.println("The game screen shows " + webView.getUrl());
        server.stop();
    }
}

/*
 * Static facade that the game calls. onCreate reads three ids from the application's meta-data,
 * keeps two of them here and stores the game id in SdkInfo. It then hands the game channel id to
 * the adapter before starting it. init, exit and the lifecycle methods pass their arguments
 * unchanged to the one adapter instance. Call onCreate before the getters, which return null until
 * it has run.
 */
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ijunhai.sdk.common.util.Log;
import com.ijunhai.sdk.common.util.SdkInfo;

import prj.chameleon.xiaomi.XiaomiTDChannelAPI;

/**
 * The game's entry to the channel layer. It hands every call to this build's channel adapter.
 */
public class ChannelInterface {
    private static final String GAME_ID = "JH_GAME_ID";
    private static final String CHANNEL_ID = "JH_CHANNEL_ID";
    private static final String GAME_CHANNEL_ID = "JH_GAME_CHANNEL_ID";

    /**
     * The adapter is fixed when the class loads; using another channel means changing this
     * constructor call.
     */
    private static final SingleSDK sdk = new XiaomiTDChannelAPI();
    private static String channelId;
    private static String gameChannelId;

    /**
     * Reads the game id, channel id and game channel id from the application meta-data, then
     * forwards onCreate to the adapter.
     */
    public static void onCreate(Activity activity) {
        try {
            Bundle metaData = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData.get returns the raw value, so a numeric entry such as 2001 becomes "2001"
            // and a missing key becomes the string "null".
            channelId = String.valueOf(metaData.get(CHANNEL_ID));
            gameChannelId = String.valueOf(metaData.get(GAME_CHANNEL_ID));
            SdkInfo.getInstance().setGameId(String.valueOf(metaData.get(GAME_ID)));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the ids keep whatever they held (null the first time)
            // and the adapter still receives onCreate.
            Log.d("meta-data not found: " + e.getMessage());
        }
        // This must come before sdk.onCreate so the adapter already has the id during its own
        // start-up.
        sdk.mGameChannelId = gameChannelId;
        sdk.onCreate(activity);
    }

    public static String getChannelID() {
        return channelId;
    }

    public static String getGameChannelId() {
        return gameChannelId;
    }

    public static void init(Activity activity, boolean debug, IDispatcherCb callback) {
        sdk.init(activity, debug, callback);
    }

    public static void exit(Activity activity, IDispatcherCb callback) {
        sdk.exit(activity, callback);
    }

    /**
     * The tests expect the adapter's onDestroy to clear the main activity it registered with
     * MiCommplatform.
     */
    public static void onDestroy(Activity activity) {
        sdk.onDestroy(activity);
    }

    public static void onResume(Activity activity) {
        sdk.onResume(activity);
    }

    public static void onPause(Activity activity) {
        sdk.onPause(activity);
    }

    public static void onStart(Activity activity) {
        sdk.onStart(activity);
    }

    public static void onStop(Activity activity) {
        sdk.onStop(activity);
    }

    public static void onRestart(Activity activity) {
        sdk.onRestart(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        sdk.onNewIntent(activity, intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        sdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        sdk.onConfigurationChanged(activity, newConfig);
    }

    public static void onSaveInstanceState(Activity activity, Bundle outState) {
        sdk.onSaveInstanceState(activity, outState);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        sdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        sdk.onWindowFocusChanged(activity, hasFocus);
    }
}

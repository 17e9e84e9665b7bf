/*
 * Base class for the adapter that ChannelInterface holds. The account operations are abstract,
 * while buy and uploadUserData only log. ChannelInterface writes mGameChannelId into the instance
 * before calling onCreate.
 */
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ijunhai.sdk.common.util.Log;

import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserInfo;
import prj.chameleon.entity.UserUploadParam;

/**
 * The base of a channel adapter. The lifecycle hooks do nothing unless an adapter overrides them.
 */
public abstract class SingleSDK {

    /**
     * Protected so that subclasses can fill it; nothing in this class reads or writes it.
     */
    protected UserInfo userInfo;
    protected String mGameChannelId;

    /**
     * The adapter answers through the callback; debug comes straight from ChannelInterface.init.
     */
    public abstract void init(Activity activity, boolean debug, IDispatcherCb callback);

    /**
     * The tests call this with a null listener.
     */
    public abstract void login(Activity activity, IDispatcherCb callback, IAccountActionListener accountActionListener);

    public abstract void getPlayerInfo(Activity activity, IDispatcherCb callback);

    public abstract void logout(Activity activity, IDispatcherCb callback);

    public abstract void exit(Activity activity, IDispatcherCb callback);

    public void buy(Activity activity, PayParam payParam, IDispatcherCb callback) {
        // This never calls the callback, so an adapter that takes payments has to override it; a
        // null payParam throws here.
        Log.d("buy, order id = " + payParam.getOrderId());
    }

    public void uploadUserData(Activity activity, UserUploadParam param) {
        // Only the action type is logged; the role data in param is ignored unless a subclass
        // overrides this.
        Log.d("uploadUserData, action type = " + param.getActionType());
    }

    public void onCreate(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }
}

package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

/**
 * Stand-in for Xiaomi's game SDK (not the real SDK; sign-in and billing are not rebuilt here).
 * Sign-in answers the code and account that a caller set beforehand; by default a successful
 * login of a local account with a new session id. Billing answers unpaid (-18003, payment failed)
 * unless a test's own call sets another code.
 */
public class MiCommplatform {
    private static final MiCommplatform INSTANCE = new MiCommplatform();

    private int loginCode = 0;
    private MiAccountInfo loginAccount;
    private int payCode = -18003;
    private MiBuyInfo lastBuyInfo;
    private Activity mainActivity;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void setLoginResult(int code, MiAccountInfo account) {
        loginCode = code;
        loginAccount = account;
    }

    public void setPayResult(int code) {
        payCode = code;
    }

    public MiBuyInfo getLastBuyInfo() {
        return lastBuyInfo;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        MiAccountInfo account = loginAccount;
        if (loginCode == 0 && account == null) {
            account = new MiAccountInfo("local", UUID.randomUUID().toString());
        }
        listener.finishLoginProcess(loginCode, loginCode == 0 ? account : null);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        lastBuyInfo = buyInfo;
        listener.finishPayProcess(payCode);
    }

    public void onMainActivityCreate(Activity activity) {
        mainActivity = activity;
    }

    public void onMainActivityDestory(Activity activity) {
        if (mainActivity == activity) {
            mainActivity = null;
        }
    }
}

/*
 * Connects the Xiaomi game center SDK to the SingleSDK channel interface and reports every outcome
 * to an IDispatcherCb as a numeric code. Login runs Xiaomi's login, moves the result onto the UI
 * thread, builds the session string and creates the TalkingData account. uploadUserData caches
 * role details that buy later sends with each payment, and it updates that account, so it needs a
 * successful login first. Init, logout, exit and getPlayerInfo only answer with fixed codes.
 */
package prj.chameleon.xiaomi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;

import com.ijunhai.sdk.common.util.Log;
import com.tendcloud.tenddata.TDGAAccount;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONObject;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.SingleSDK;
import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserInfo;
import prj.chameleon.entity.UserUploadParam;
import prj.chameleon.util.JsonMaker;

public class XiaomiTDChannelAPI extends SingleSDK {

    private TDGAAccount account;
    /**
     * Role details cached for payments; they stay empty strings until uploadUserData runs with
     * action type 1 or 3.
     */
    private String balance = "";
    private String vipLevel = "";
    private String roleLevel = "";
    private String partyName = "";
    /**
     * Raw Xiaomi session id, while userInfo.sessionID holds the encoded form.
     */
    private String token = "";

    @Override
    public void init(final Activity activity, boolean debug, final IDispatcherCb callback) {
        // Reports success at once with code 0; no SDK setup happens here.
        callback.onFinished(0, null);
        Log.i("小米初始化成功");
    }

    @Override
    public void login(final Activity activity, final IDispatcherCb callback, final IAccountActionListener accountActionListener) {
        Log.d("xiaomi login");
        Log.d(Thread.currentThread().getName());
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(final int code, final MiAccountInfo miAccountInfo) {
                Log.d(Thread.currentThread().getName());
                // The listener thread is logged as possibly differing from the UI thread, so the
                // result is handed to the UI thread before any callback runs.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(Thread.currentThread().getName());
                        switch (code) {
                            // login succeeded
                            case 0:
                                userInfo = new UserInfo();
                                userInfo.uid = miAccountInfo.getUid();
                                token = miAccountInfo.getSessionId();
                                // Appends "#2.0" to the session id and Base64-encodes it with no
                                // line breaks and the URL-safe alphabet, where '-' and '_' replace
                                // '+' and '/'.
                                userInfo.sessionID = Base64.encodeToString((miAccountInfo.getSessionId() + "#2.0").getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
                                callback.onFinished(
                                        0,
                                        JsonMaker.makeLoginResponse(userInfo.uid, "name", userInfo.sessionID, mGameChannelId, false, ""));
                                // Sets the account that uploadUserData later updates; no other
                                // path in this class assigns it.
                                account = TDGAAccount.setAccount(userInfo.uid);
                                Log.d("小米登录成功, userInfo = " + userInfo);
                                break;
                            // login failed
                            case -102:
                                callback.onFinished(4, null);
                                Log.d("小米登录失败");
                                break;
                            // login cancelled
                            case -12:
                                callback.onFinished(1, null);
                                Log.d("小米取消登录");
                                break;
                            // login already in progress
                            case -18006:
                                // Gives no callback, so the caller keeps waiting on the login
                                // already running.
                                break;
                            default:
                                // Any code not matched above reaches the caller as -1.
                                callback.onFinished(-1, null);
                                Log.d("小米登录内部错误");
                                break;
                        }
                    }
                });
            }
        });
    }

    @Override
    public void getPlayerInfo(Activity activity, IDispatcherCb callback) {
        Log.d("xiaomi_td getPlayerInfo");
        // Always answers code 43 with an empty JSON object.
        callback.onFinished(43, new JSONObject());
    }

    @Override
    public void logout(Activity activity, IDispatcherCb callback) {
        Log.d("xiaomi logout");
        // Only reports code 22; nothing here calls the Xiaomi SDK.
        callback.onFinished(22, null);
    }

    @Override
    public void buy(Activity activity, PayParam payParam, final IDispatcherCb callback) {
        // Lets the parent class handle the payment first, before the Xiaomi order is built.
        super.buy(activity, payParam, callback);
        Log.d("小米开始支付");
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(payParam.getOrderId());
        // The order id is also passed as the CP user info.
        miBuyInfo.setCpUserInfo(payParam.getOrderId());
        // Divides the paid amount by 100 before passing it to Xiaomi, so 600 becomes 6.
        miBuyInfo.setAmount(payParam.getRealPayMoney() / 100);

        Bundle extraInfo = new Bundle();
        extraInfo.putString("balance",balance);
        extraInfo.putString("vip",vipLevel);
        extraInfo.putString("lv",roleLevel);
        extraInfo.putString("partyName",partyName);
        extraInfo.putString("roleName", payParam.getRoleName());
        extraInfo.putString("roleId", payParam.getRoleId());
        extraInfo.putString("serverName", payParam.getServerId());
        miBuyInfo.setExtraInfo(extraInfo);
        MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                // Maps Xiaomi pay codes to channel codes: 0 to 0, -18004 to 12, -18006 to 13, and
                // -18003 or any other code to 11.
                switch (code) {
                    // payment succeeded
                    case 0:
                        Log.d("支付成功");
                        callback.onFinished(0, null);
                        break;
                    // payment cancelled
                    case -18004:
                        Log.d("小米支付取消");
                        callback.onFinished(12, null);
                        break;
                    // payment failed
                    case -18003:
                        Log.d("小米支付失败");
                        callback.onFinished(11, null);
                        break;
                    // payment already in progress
                    case -18006:
                        Log.d("小米支付进行中");
                        callback.onFinished(13, null);
                        break;
                    default:
                        Log.d("小米支付失败...");
                        callback.onFinished(11, null);
                        break;
                }
            }
        });
    }

    @Override
    public void uploadUserData(Activity activity, UserUploadParam param) {
        super.uploadUserData(activity, param);
        // Only action types 1 and 3 refresh the cache and the TalkingData account; other types go
        // only to the parent class.
        if (1 == param.getActionType() || 3 == param.getActionType()) {
            balance = String.valueOf(param.getBalance());
            vipLevel = String.valueOf(param.getVipLevel());
            roleLevel = String.valueOf(param.getRoleLevel());
            partyName = param.getPartyName();
            // Uses the account created at login, so this line needs a prior successful login.
            account.setAccountType(TDGAAccount.AccountType.REGISTERED);
            account.setAccountName(userInfo.name);
            account.setLevel(param.getRoleLevel());
            account.setGameServer(param.getServerName());
            }
    }

    @Override
    public void exit(final Activity activity, IDispatcherCb callback) {
        Log.i("xiaomi exit");
        // Reports exit code 26 at once without showing any SDK dialog.
        callback.onFinished(26, null);
    }

    @Override
    public void onCreate(Activity activity) {
        // Forwards the main activity's creation to the Xiaomi platform.
        MiCommplatform.getInstance().onMainActivityCreate(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Forwards the main activity's destruction to the Xiaomi platform, using the SDK's own
        // method name.
        MiCommplatform.getInstance().onMainActivityDestory(activity);
    }
}

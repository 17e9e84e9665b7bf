/*
 * Hosts an HTML5 game in a QbSdk WebView inside an activity that passes its lifecycle, result and
 * permission callbacks on to ChannelInterface. Startup runs in a fixed order: onCreate configures
 * the web engine, initVariable binds the views and starts channel initialization, initView adjusts
 * the layout, and initListener keeps the system bars hidden. When channel init reports 0,
 * getGameUrl posts a signed request. Once a response carries ret 1, it loads the returned game URL
 * and sets the static isInit flag to INIT_SUCCESS. From then on, onResume and onPause call the
 * page's mir_on_resume and mir_on_pause scripts.
 */
package com.velvonex.h5shellsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ijunhai.sdk.common.util.Log;
import com.ijunhai.sdk.common.util.SdkInfo;
import com.ijunhai.sdk.common.util.TimeUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.velvonex.h5shellsdk.utils.DeviceUtil;
import com.velvonex.h5shellsdk.utils.LogUtil;
import com.velvonex.h5shellsdk.utils.MapUtil;
import com.velvonex.h5shellsdk.utils.MyRelativeLayout;
import com.velvonex.h5shellsdk.utils.ResourceUtils;
import com.velvonex.h5shellsdk.utils.UrlInfo;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.ChannelInterface;
import prj.chameleon.channelapi.IDispatcherCb;

public class H5GameActivity extends Activity{
    /**
     * Manifest meta-data key read by getH5Address.
     */
    private static final String H5_ADDRESS = "JH_H5_ADDRESS";

    private WebView mH5GameWebView;
    private TextView mLoadingText;
    private String mGameUrl;

    /**
     * Static, so it is shared by every instance of the activity. It starts at IS_NOT_INIT (0),
     * becomes INIT_FAIL when channel init fails, and becomes INIT_SUCCESS once the game URL is
     * loaded. onResume and onPause inject page scripts only while it equals INIT_SUCCESS.
     */
    public static int isInit;
    public static final int IS_NOT_INIT = 0;
    public static final int INIT_SUCCESS = 1;
    public static final int INIT_FAIL = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("H5GameActivity onCreate");
        ChannelInterface.onCreate(this);
        setContentView(ResourceUtils.getLayoutId(this, "h5_main_activity"));

        //腾讯X5浏览器初始化配置
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        // A null callback is passed, so startup does not wait for the engine setup to report back;
        // initVariable runs right after.
        QbSdk.initX5Environment(getApplicationContext(), null);

        // initVariable must come first because initView reads the layout params of mH5GameWebView,
        // which is only assigned there; reversing the order would dereference null.
        initVariable();
        initView();
        initListener();
        Log.d("DeviceUtil.getDevice(this) = " + DeviceUtil.getDevice(this));
    }
    /**
     * init variable
     */
    private void initVariable() {
        Log.d("H5GameActivity initVariable");
        MyRelativeLayout rootView = (MyRelativeLayout) findViewById(ResourceUtils.getId(this,"root_view"));
        rootView.setFitsSystemWindows(true);
        mLoadingText = (TextView)findViewById(ResourceUtils.getId(this,"mir_loading_text"));
        mH5GameWebView = (WebView)findViewById(ResourceUtils.getId(this,"mir_wv_h5"));
        Log.d("mH5GameWebView : " + mH5GameWebView);

        Bundle data= new Bundle();
        // 80*1024*1024 = 83,886,080 bytes. It is applied only when the web view exposes an
        // extension object; otherwise the cache size call is skipped and nothing is reported.
        data.putInt("maxSize",80*1024*1024);
        Log.d("mH5GameWebView.getX5WebViewExtension() : " + mH5GameWebView.getX5WebViewExtension());
        if (mH5GameWebView.getX5WebViewExtension() != null)
            mH5GameWebView.getX5WebViewExtension().invokeMiscMethod("setDiskCacheSize", data);
        mH5GameWebView.setKeepScreenOn(true);
        //init ChannelInterface
        ChannelInterface.init(this, true, new IDispatcherCb() {
            @Override
            public void onFinished(int resultCode, JSONObject message) {
                if(resultCode == 0){
                    Log.d("init success");
                    getGameUrl();
                }else{
                    Log.d("init fail");
                    showInitFailedDialog();
                    isInit = INIT_FAIL;
                }
            }
        });
    }

    private void getGameUrl() {
        Log.d("H5GameActivity getGameUrl");

        // A TreeMap keeps keys sorted, so both getSign and Gson see channel_id, game_channel_id,
        // game_id, time in that order. sign is added after getSign returns, so it is not among its
        // own inputs. Each call recomputes time and therefore the signature.
        Map params = new TreeMap<>();
        params.put("channel_id", ChannelInterface.getChannelID());
        params.put("game_id", SdkInfo.getInstance().getGameId());
        params.put("game_channel_id", ChannelInterface.getGameChannelId());
        params.put("time", TimeUtil.unixTime());
        params.put("sign", MapUtil.getSign(params));

        Log.d("GET_H5GAME_URL params = " + params);

        StringEntity entity = new StringEntity(new Gson().toJson(params), "utf-8");

        new AsyncHttpClient().post(this, UrlInfo.getGetH5gameUrl(), entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("response = " + response);
                try {
                    int ret = response.getInt("ret");
                    // Only ret 1 counts as success. Any other ret, a missing field that throws
                    // JSONException, or either failure callback calls getGameUrl again at once
                    // with a new time and signature. There is no limit or delay, so the loading
                    // text stays until an attempt succeeds.
                    if (ret == 1) {
                        Log.d("getGameUrl onSuccess");
                        JSONObject json = response.getJSONObject("content");
                        mGameUrl = json.getString("game_url");
                        Log.d("game url: " + mGameUrl);
                        // The web view is shown and the loading text hidden only after the URL is
                        // handed to loadUrl.
                        mH5GameWebView.loadUrl(mGameUrl);
                        mH5GameWebView.setVisibility(View.VISIBLE);
                        mLoadingText.setVisibility(View.INVISIBLE);
                        // Set last, so the resume and pause hooks start injecting scripts only
                        // after a game page has been requested.
                        isInit = INIT_SUCCESS;
                    } else {
                        Log.d("content :" + response.getString("content"));
                        getGameUrl();
                    }
                } catch (JSONException e) {
                    Log.d("json resolve fail");
                    getGameUrl();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.d("getGameUrl onFailure");
                getGameUrl();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.d("getGameUrl onFailure");
                getGameUrl();
            }
        });
    }

    private void showInitFailedDialog() {
        Log.d("H5GameActivity showInitFailedDialog");
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // Not cancelable, so the back key cannot dismiss it; the button, which finishes the
        // activity, is the only way out.
        dialog.setCancelable(false);
        dialog.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        }).setMessage("网络连接失败").create().show();
    }

    private void initView() {
        Log.d("H5GameActivity initView");
        adaptNotchScreen();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    private void adaptNotchScreen() {
        Log.d("H5GameActivity adaptNotchScreen");
        // Checks a vendor-specific screen-cutout system feature. When present, the web view is
        // pushed down by 80, and setMargins takes pixels, not dp; the other margins become 0. The
        // cast assumes the web view's parent is a RelativeLayout.
        boolean isNotch = getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        Log.d("oppo刘海屏, isNotch = " + isNotch);
        if (isNotch) {
            RelativeLayout.LayoutParams webviewParams = (RelativeLayout.LayoutParams) mH5GameWebView.getLayoutParams();
            webviewParams.setMargins(0,80,0,0);
            mH5GameWebView.setLayoutParams(webviewParams);
        }
    }

    /**
     * init listener
     */
    private void initListener() {
        Log.d("H5GameActivity initListener");
        //SystemUiVisibility
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    Log.d("H5GameActivity onSystemUiVisibilityChange");
                    // Whenever the fullscreen flag is cleared, for example when the bars reappear,
                    // they are hidden again.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        hideBottomUIMenu();
                    }
                }
            });
        }

    }

    protected void hideBottomUIMenu() {
        Log.d("H5GameActivity hideBottomUIMenu");
        // API 12 to 18 get hide-navigation plus fullscreen. API 19 and up also get
        // IMMERSIVE_STICKY. API 11 and below are left unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("H5GameActivity onResume");
        ChannelInterface.onResume(this);

        if (isInit == INIT_SUCCESS) {
            // post queues the script on the UI thread after this method returns, so
            // mH5GameWebView.onResume below runs before mir_on_resume is loaded.
            mH5GameWebView.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("javascript:mir_on_resume()");
                    mH5GameWebView.loadUrl("javascript:mir_on_resume()");
                }
            });
        }
        mH5GameWebView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        Log.d("H5GameActivity onPause");
        ChannelInterface.onPause(this);

        if (isInit == INIT_SUCCESS) {
            // As in onResume, the queued script runs only after mH5GameWebView.onPause below has
            // already been called.
            mH5GameWebView.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("javascript:mir_on_pause()");
                    mH5GameWebView.loadUrl("javascript:mir_on_pause()");
                }
            });
        }
        mH5GameWebView.onPause();
    }

    @Override
    public void onBackPressed() {
        Log.d("H5GameActivity onBackPressed");
        ChannelInterface.exit(this, new IDispatcherCb() {
            @Override
            public void onFinished(int resultCode, JSONObject json) {
                // Code 25 finishes only when content holds an int other than 33. A missing or
                // non-numeric content falls back to 33, so the activity stays. Code 26 shows this
                // class's own confirmation dialog. Any other code is ignored.
                switch (resultCode) {
                    case 25:
                        Log.d("channel has exit ui");
                        int showCMGEExit = json.optInt("content", 33);
                        if (showCMGEExit != 33) {
                            finish();
                        }
                        break;

                    case 26:
                        Log.d("channel has not exit ui");
                        showExitDialog();
                        break;

                    default:
                        break;
                }
            }
        });
    }
    private void showExitDialog(){
        Log.d("H5GameActivity showExitDialog");
        // The positive button only dismisses, and play continues. The negative button dismisses
        // and finishes the activity.
        new AlertDialog.Builder(this).setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                H5GameActivity.this.finish();
            }
        }).setMessage("确定要退出游戏吗?").create().show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d("H5GameActivity onWindowFocusChanged : " + hasFocus);
        // Hides the bars again each time the window regains focus, for example after a dialog
        // closes.
        if (hasFocus) {
            hideBottomUIMenu();
        }
        ChannelInterface.onWindowFocusChanged(this,hasFocus);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("H5GameActivity onRestart");
        ChannelInterface.onRestart(this);
    }
    @Override
    protected void onStart() {
        super.onStart();
        Log.d("H5GameActivity onStart");
        ChannelInterface.onStart(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        Log.d("H5GameActivity onStop");
        ChannelInterface.onStop(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("H5GameActivity onDestroy");
        ChannelInterface.onDestroy(this);
        mH5GameWebView.destroy();
        // Ends the whole process after the web view is destroyed and the channel is notified, so
        // static state such as isInit does not carry over to the next launch.
        System.exit(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("H5GameActivity onNewIntent");
        ChannelInterface.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("H5GameActivity onActivityResult");
        ChannelInterface.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("H5GameActivity onConfigurationChanged");
        ChannelInterface.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("H5GameActivity onSaveInstanceState");
        ChannelInterface.onSaveInstanceState(this, outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("H5GameActivity onRequestPermissionsResult");
        ChannelInterface.onRequestPermissionsResult(this, requestCode, permissions, grantResults);

    }
    /**
     * 获取游戏h5地址
     * @return 返回游戏h5地址
     */
    @SuppressWarnings("deprecation")
    public String getH5Address() {
        Log.d("H5GameActivity getH5Address");
        String string = null;
        // Any exception is logged and null is returned. This includes a NullPointerException when
        // the manifest has no meta-data. A missing key also yields null.
        try {
            ApplicationInfo applicationInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            string = applicationInfo.metaData.getString(H5_ADDRESS);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("GameId meta-data not found: " + e.getMessage());
        }
        return string;
    }
}

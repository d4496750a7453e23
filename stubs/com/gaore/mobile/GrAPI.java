/*
 * Stand-in for the channel SDK's (com.gaore) API, a sign-in and billing service, not the real SDK.
 * Only the members the adapter (Tsdk) calls. Answers come later on the main looper through the
 * GrSDKCallBack given to grInitSDK: init succeeds (0), login hands back a token for a stand-in
 * user, pay answers unpaid (-61), logout and exit answer through their callbacks. Lifecycle calls
 * are accepted and do nothing.
 */
package com.gaore.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gaore.game.sdk.GRPayParams;
import com.gaore.game.sdk.GRUserExtraData;
import com.gaore.game.sdk.GrSDKCallBack;
import com.gaore.game.sdk.verify.GRToken;

public class GrAPI {

    private static final String TAG = "GrAPI-stub";

    /** 替身渠道用户 */
    public static final String STUB_CHANNEL_ID = "0";
    public static final String STUB_USER_ID = "900001";
    public static final String STUB_TOKEN = "gr-stub-token-900001";

    private static GrAPI instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private GrSDKCallBack callBack;

    private GrAPI() {
    }

    public static GrAPI getInstance() {
        if (instance == null) {
            instance = new GrAPI();
        }
        return instance;
    }

    public void grSetScreenOrientation(int orientation) {
    }

    public void grInitSDK(Activity activity, GrSDKCallBack callBack) {
        this.callBack = callBack;
        handler.post(new Runnable() {
            @Override
            public void run() {
                GrAPI.this.callBack.onInitResult(0);
            }
        });
    }

    public void grLogin(Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoginResult(new GRToken(true, STUB_CHANNEL_ID, STUB_USER_ID, STUB_TOKEN));
            }
        });
    }

    /**
     * 替身不收款：总是回 -61（未支付）
     */
    public void grPay(Activity activity, GRPayParams params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onPayResult(-61);
            }
        });
    }

    public void grLogout(Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLogoutResult(0);
            }
        });
    }

    public void grExit(Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onExit();
            }
        });
    }

    public void grSubmitExtendData(Activity activity, GRUserExtraData extraData) {
        Log.i(TAG, "submit extend data");
    }

    public void grOnCreate(Bundle savedInstanceState) {
    }

    public void grOnStart() {
    }

    public void grOnRestart() {
    }

    public void grOnResume() {
    }

    public void grOnPause() {
    }

    public void grOnStop() {
    }

    public void grOnDestroy() {
    }

    public void grOnNewIntent(Intent intent) {
    }

    public void grOnConfigurationChanged(Configuration newConfig) {
    }

    public void grOnSaveInstanceState(Bundle outState) {
    }

    public void grOnActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
    }
}

/*
 * Acts as the SDK's singleton entry point. inital copies the app settings into the shared
 * XxBaseInfo globals and clears the session; after that, login, auto-login, payment and deeplink
 * requests are passed on to LoginControl, PayDialog and the deeplink float. Login state is read
 * from XxBaseInfo.gSessionObj, which the login flow fills, and from the user held by XXSDK.
 * Several methods cast a Context or XxBaseInfo.gContext to Activity, so those values must be
 * activities.
 */
package com.zennolio.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.base.XxAppInfo;
import com.zennolio.gamesdk.deeplink.floatlink.XxDeeplinkFloat;
import com.zennolio.gamesdk.dialog.PayDialog;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.logreport.PointUtils;

/**
 * 控制中心
 * 
 */
public class ControlCenter {

    private static final String TAG = "XxControlCenter";
    private Activity mActivity;
    // 设置是否进行登录操作，由于各个平台所要的操作不一样，所以加入此选项作控制
    private boolean isContinue = true;
    private static ControlCenter instance;

    /**
     * Delay before the deeplink float is removed: 30 * 60 * 1000 = 1,800,000 ms, which is 30
     * minutes.
     */
    private int showDeeplinkFloatTime = 30 * 60 * 1000;
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * first creates ControlCenter. what 0 shows the deeplink float on XxBaseInfo.gContext and what
     * 1 removes it.
     */
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                XxDeeplinkFloat.getInstance().createFloat((Activity) XxBaseInfo.gContext);
            } else if (msg.what == 1) {
                XxDeeplinkFloat.getInstance().destroyLinkFloat();
            }
        };
    };

    /**
     * Lazily creates the single instance on the first call; later calls return the same object,
     * with its isContinue flag and popup handler.
     */
    public static ControlCenter getInstance() {
        if (instance == null) {
            instance = new ControlCenter();
        }
        return instance;
    }

    public void autoLogin(Context context, String account, String password, String sessionId, boolean isFirstLogin) {
        LoginControl.getInstance().startAutoLogin(context, account, password, sessionId, isFirstLogin);
    }

    public String getAccount(Context context) {
        return XxBaseInfo.gSessionObj == null ? null : XxBaseInfo.gSessionObj.getUname();
    }

    public String getSessionId(Context context) {
        if (isLogin(context) && (XXSDK.getInstance().getUser() != null)) {
            return XXSDK.getInstance().getUser().getToken();
        }
        return null;
    }

    public String getUserID() {
        if (XXSDK.getInstance().getUser() != null) {
            return XxBaseInfo.gSessionObj.getUid() + "";
        } else {
            return null;
        }
    }

    public String getVersion() {
        return "3.2.7";
    }

    /**
     * Must run before login or pay, since those read the globals set here. gSessionObj is reset to
     * null, so isLogin reports false until a new login completes.
     */
    public void inital(XxAppInfo appinfo) {
        // SDk 初始化方法
        XxBaseInfo.gAppId = appinfo.getAppId();
        XxBaseInfo.gAppKey = appinfo.getAppKey();
        XxBaseInfo.gContext = appinfo.getCtx();
        XxBaseInfo.gChannelId = appinfo.getChannelId();
        XxBaseInfo.gSessionObj = null;
        XxBaseInfo.isYsdk = appinfo.isYsdk();
        XxBaseInfo.gXinxinLogo = appinfo.getXinxinLogo();
        XxBaseInfo.gFloatViewPosition = appinfo.getFloatViewPosition();
        // 初始化SDK需要的路径
        LoginInfoUtils.setPath();
    }

    public boolean isContinue() {
        return isContinue;
    }

    public boolean isLogin(Context context) {
        return XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid() + "");
    }

    /**
     * A null payParams shows a toast, records a get_pay_params_null point and opens no dialog.
     * Otherwise the order parameters and platform go to a new PayDialog through its arguments
     * bundle, and the dialog is added under the tag xxPayDialog. commitAllowingStateLoss lets the
     * commit go through even after the activity has saved its state.
     */
    public void pay(Context context, String payPlatform, XXPayParams payParams) {
        if (payParams == null) {
            ToastUtils.toastShow(context, "获取订单参数失败，请重新下单");
            PointUtils.getBurialPonit("get_pay_params_null", "");
            return;
        }
        PayDialog payDialog = new PayDialog();
        Bundle b = new Bundle();
        b.putSerializable("payParams", payParams);
        b.putString("payPlatform", payPlatform);
        payDialog.setArguments(b);
        if (!payDialog.isAdded() && !payDialog.isVisible() && !payDialog.isRemoving()) {
            ((Activity) context).getFragmentManager().beginTransaction().add(payDialog, "xxPayDialog").commitAllowingStateLoss();
        } else {
            ((Activity) context).getFragmentManager().beginTransaction().show(payDialog).commitAllowingStateLoss();
        }
    }

    /**
     * A fresh registration logs straight in with the new credentials. isGuest is passed on as the
     * first-login flag, so startAutoLogin shows the quick-register dialog.
     */
    public void registerSuccess(Context context, String account, String pwd, String phpsessid, boolean isGuest) {
        autoLogin(context, account, pwd, phpsessid, isGuest);
    }

    public void setContinue(boolean isContinue) {
        this.isContinue = isContinue;
    }

    /**
     * Reads the integer query parameters os and type from the intent's URI. Only os=1 and type=1
     * schedules the float: it is shown 1000 ms later and removed after showDeeplinkFloatTime. A
     * missing or non-numeric parameter makes Integer.valueOf throw; the exception is caught and
     * logged, and nothing is scheduled.
     */
    public void setDeeplink(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            Log.i("xxDeeplink", data.toString() + ":" + data.getHost());
            int os = 0;
            int type = 0;
            try {
                os = Integer.valueOf(data.getQueryParameter("os"));
                type = Integer.valueOf(data.getQueryParameter("type"));
                Log.i("xxDeeplink", "dispatchUribuffer:" + os + "type:" + type);
                if (os == 1 && type == 1) {// 1-悬浮窗
                    popupHandler.sendEmptyMessageDelayed(0, 1000);
                    popupHandler.sendEmptyMessageDelayed(1, showDeeplinkFloatTime);
                }
            } catch (Exception e) {
                Log.e(TAG, "Uri Parse Error");
            }
        }
    }

    /**
     * 屏幕方向
     * @param screenOrientation 0竖屏  1横屏
     */
    public void setScreenOrientation(int screenOrientation) {
        // Maps 0 to sensor portrait and 1 to sensor landscape; any other value, e.g. 2, falls back
        // to SCREEN_ORIENTATION_SENSOR. The stored value is the ActivityInfo constant, not the 0/1
        // input.
        switch (screenOrientation) {
        case 0:
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            break;
        case 1:
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            break;
        default:
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
            break;
        }
        XxBaseInfo.screenOrientation = screenOrientation;
    }
}

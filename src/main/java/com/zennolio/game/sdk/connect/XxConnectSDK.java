/*
 * Acts as the single entry point a game calls for SDK init, login, logout, payment, exit, phone
 * binding, real-name verification and activity lifecycle forwarding. For each call it picks
 * between the in-house "Xinxin" flow (isXinxin) and a third-party channel plugin (XinxinUser,
 * XinxinPay). Init runs initSDK, an optional OAID fetch, initsdk, a permission check, getDomain's
 * domain probing and retries, and finally sdkInit, which settles the login type that sdkLogin
 * waits for. Payment runs sdkPay, getOrder, onGetOrder and then doPay, and the isGetOreder flag
 * keeps a second order request from starting while one is pending. Results from XXSDK come back
 * through mSDKListener as numeric codes and go to the game's static mSDKCallBack, with state
 * shared through static globals in XxBaseInfo, Constants and BaseService.
 */
package com.zennolio.game.sdk.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKListener;
import com.zennolio.game.sdk.XXSDKTools;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.order.Order;
import com.zennolio.game.sdk.plugin.XinxinPay;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.ControlCenter;
import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.base.XxAppInfo;
import com.zennolio.gamesdk.callback.AuthenticationCallBack;
import com.zennolio.gamesdk.callback.BindPhoneCallBack;
import com.zennolio.gamesdk.callback.VerifiedInfoCallback;
import com.zennolio.gamesdk.callback.XxExitListener;
import com.zennolio.gamesdk.dialog.AuthenticationDialog;
import com.zennolio.gamesdk.dialog.BindingPhoneDialog;
import com.zennolio.gamesdk.dialog.DialogUtils;
import com.zennolio.gamesdk.dialog.NoticeBeforeLoginDialog;
import com.zennolio.gamesdk.dialog.TipDialog;
import com.zennolio.gamesdk.dialog.XxCommomDialog;
import com.zennolio.gamesdk.dialog.XxPermissionTipDialog;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.ChackAccountUpgradeBean;
import com.zennolio.gamesdk.net.model.ConfigBean;
import com.zennolio.gamesdk.net.model.ExtensionBean;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.model.LoginType;
import com.zennolio.gamesdk.net.model.ShowPopImgData;
import com.zennolio.gamesdk.net.model.UserInfo;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.service.DomainUtils;
import com.zennolio.gamesdk.net.service.SystemService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.Constants;
import com.zennolio.gamesdk.utils.IsFastClickUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.MDIDHelper;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XXRSAUtils;
import com.zennolio.gamesdk.utils.XinxinManage;
import com.zennolio.gamesdk.utils.XxClassInvokeUtils;
import com.zennolio.gamesdk.utils.permissions.PermissionTools;
import com.zennolio.gamesdk.utils.permissions.PermissionUtil;
import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallbackAdapter;
import com.zennolio.gamesdk.versionupdate.versionupdates.VersionUpdateManager;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;
import com.zennolio.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.List;

public class XxConnectSDK {
    /**
     * Class.toString() prefixes "class ", so the tag reads "class
     * com.zennolio.game.sdk.connect.XxConnectSDK"; it is sent with the error and info reports
     * passed to SystemService.
     */
    final String TAG = this.getClass().toString();
    private static XxConnectSDK mInstance = null;
    private XXPayParams mPayParams = null;
    /**
     * doPay refuses any payParams.getPrice() above this value with a toast and does not start
     * payment.
     */
    private final int mMaxPrice = 10000;//充值金额限制
    /**
     * Static, and assigned only in initsdk after the permission check passes; the listener calls
     * it without a null check, so results must not arrive before init has set it.
     */
    static XxSDKCallBack mSDKCallBack = null;
    private final String THIRDPLATFORM = "0";//第三方渠道
    private final String XXPLATFORM = "1";//鑫鑫平台标志
    /**
     * Starts as "0" and is overwritten by the platform field of the login-type response, or reset
     * to "0" by xxLogin; a value of "1" makes isXinxin true for any non-empty channel id.
     */
    public String mLoginPlatformFlag = THIRDPLATFORM;
    /**
     * True while an order request from sdkPay is outstanding; cleared in every getOrder callback
     * and when onGetOrder gets no result, and blocks a second sdkPay meanwhile.
     */
    boolean isGetOreder = false;
    /**
     * Set once the login type is known, from getLoginType's response or from xxLogin; while it is
     * false, sdkLogin fetches the type first.
     */
    boolean isGetLoginType = false;
    /**
     * Records a sdkLogin call made before the login type was known, so getLoginType's success or
     * xxLogin can replay it once and then clear it.
     */
    boolean isLoginAfter = false;
    private BindPhoneCallBack bindPhoneCallBack;
    private AuthenticationCallBack authenticationCallBack;


    /**
     * Creates the instance lazily on first call; the constructor is public, so only callers that
     * go through this method share the same object and its flags.
     */
    public static XxConnectSDK getInstance() {
        if (mInstance == null) {
            mInstance = new XxConnectSDK();
        }
        return mInstance;
    }

    public XxConnectSDK() {
    }


    /**
     * SDK回调监听
     */
    private XXSDKListener mSDKListener = new XXSDKListener() {
        // Registered with XXSDK in initsdk, which reports auth results and numeric result codes
        // here. A successful auth refreshes the announcement and hands the user to the game, then
        // checks account upgrade in Xinxin mode or loads the floating-window config otherwise. A
        // failed auth is only reported to the server; the game callback is not told.
        @Override
        public void onAuthResult(final XxUser user) {
            if (user.isSuc()) {
                startAnnouncementDia();
                mSDKCallBack.onLoginResult(user);
                if(isXinxin()){
                    chackAccountUpgrade();
                }else{
                    // XxBaseInfo.gContext must hold an Activity here or the cast throws.
                    getConfig((Activity) XxBaseInfo.gContext);
                }
            } else {
                SystemService.getInstance().upErrorToServerThread(TAG, "onAuthResult(final XXUToken authResult) get Token fail !");
            }

        }

        @Override
        public void onResult(final int code, final String message) {
            LogUtil.i("code : " + code + ",message : " + message);

            // Once a 10, 11 or 33 has been forwarded and Constants.ISPAYCALLBACK set, later ones
            // in Xinxin mode are swallowed here and never reach the game.
            if (isXinxinPayCallBack(code)) {
                return;
            }

            switch (code) {
                case 1:
                case 2:
                    mSDKCallBack.onInitResult(code);
                    break;
                case 10:
                case 11:
                case 33:
                case 39:
                    // Set before forwarding so isXinxinPayCallBack can filter repeats; code 39
                    // (order fail, emitted by getOrder) also sets it but is never filtered itself.
                    Constants.ISPAYCALLBACK = true;
                    mSDKCallBack.onPayResult(code);
                    break;
                // Code 8 is the logout result ("logout success" in sdkLogout). Auto-login is
                // turned off, the floating window removed, the logout reported and the cached user
                // cleared before the game hears of it.
                case 8:
                    if (XxBaseInfo.gContext != null) {
                        SPUtils.put(XxBaseInfo.gContext, "isautologin", false);
                    }
                    FloatView.getInstance().onDestroyFloatView();
                    DataReportUtils.getDefault().onLogoutReport();
                    setUserInfoNull();
                    mSDKCallBack.onLogoutResult(code);
                    break;
                // Code 34 comes from sdkExit; an exception thrown by the game's exit handler is
                // logged and swallowed.
                case 34:
                    try {
                        mSDKCallBack.onExitResult(true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        LogUtil.e("退出异常");
                    }
                    break;
                // Code 36 passes the message to the game, wrapped with the current channel id.
                case 36:
                    mSDKCallBack.onExtension(new ExtensionBean(XxBaseInfo.gChannelId, message));
                    break;
            }

        }
    };

    /**
     * 判断是否为鑫鑫渠道支付回调
     */
    final boolean isXinxinPayCallBack(int code) {
        // Example: channel "1", ISPAYCALLBACK true and code 33 give true, so onResult returns
        // early; code 39 gives false whatever the state.
        return isXinxin() && (code == 10 || code == 33 || code == 11) && Constants.ISPAYCALLBACK;
    }


    /**
     * 判断是否存在指定的方法
     */
    private boolean isSupportExit() {
        // In Xinxin mode this is always false; otherwise it asks the third-party user plugin
        // whether it implements "exit".
        if (!isXinxin()) {
            return XinxinUser.getInstance().isSupport("exit");
        }
        return false;
    }


    /**
     * 判断当前渠道是否是鑫鑫
     */
    public boolean isXinxin() {
        // The && covers the whole parenthesis, so the login flag "1" counts only when the channel
        // id is non-empty. Example: channel "5005" with flag "1" gives true, while an empty
        // channel with flag "1" gives false.
        return !TextUtils.isEmpty(XxBaseInfo.gChannelId) &&
                (XxBaseInfo.gChannelId.equals(XXPLATFORM) || XxBaseInfo.gChannelId.equals("67")
                        || XXPLATFORM.equals(mLoginPlatformFlag));
    }

    /**
     * 判断当前渠道是鑫鑫
     */
    public boolean isXinXin() {
        // A fixed channel list, wider than isXinxin's, used by initsdk to skip XXSDK.init. &&
        // binds before ||, so "5005" qualifies only when isYsdk is false, while every other listed
        // id qualifies on its own.
        return XxBaseInfo.gChannelId.equals("1") ||
                XxBaseInfo.gChannelId.equals("67") ||
                XxBaseInfo.gChannelId.equals("5005") && !XxBaseInfo.isYsdk ||
                XxBaseInfo.gChannelId.equals("5014") ||
                XxBaseInfo.gChannelId.equals("5072") ||
                XxBaseInfo.gChannelId.equals("5074") ||
                XxBaseInfo.gChannelId.equals("5076") ||
                XxBaseInfo.gChannelId.equals("5162") ||
                XxBaseInfo.gChannelId.equals("5164") ||
                XxBaseInfo.gChannelId.equals("5166") ||
                XxBaseInfo.gChannelId.equals("5168") ||
                XxBaseInfo.gChannelId.equals("5170") ||
                XxBaseInfo.gChannelId.equals("5172") ||
                XxBaseInfo.gChannelId.equals("5186");
    }


    /**
     * 初始化
     */
    public void initSDK(final Activity activity, final Bundle bundle, final XxSDKCallBack mSDKCallBack) {
        // From Android 10 (Q), init waits for MDIDHelper to report the OAID and stores it in
        // XxBaseInfo.gOAId. It then continues through runOnUiThread, so initsdk runs on the UI
        // thread whichever thread delivered the callback. If creating or starting the helper
        // throws, init proceeds at once without an OAID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                MDIDHelper helper = new MDIDHelper(activity, new MDIDHelper.MDIDCallBack() {
                    @Override
                    public void MDIDValid(String oaid, String aid, String vid) {
                        XxBaseInfo.gOAId = oaid;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initsdk(activity, bundle, mSDKCallBack);
                            }
                        });
                    }
                });
                helper.start();
            } catch (Exception e) {
                initsdk(activity, bundle, mSDKCallBack);
            }
        } else {
            initsdk(activity, bundle, mSDKCallBack);
        }

    }


    /**
     * 设置appInfo信息
     */
    private void setAppInfo(Activity activity) {
        // Builds the app info from manifest meta-data and hands it to ControlCenter; integer
        // values become strings by concatenation with "".
        XxAppInfo appInfo = new XxAppInfo();
        appInfo.setCtx(activity);
        appInfo.setAppId(XXHttpUtils.getIntFromMateData(activity, "XINXIN_GAME_ID") + "");
        appInfo.setAppKey(XXHttpUtils.getStringFromMateData(activity, "XINXIN_APP_KEY"));
        int channelId = XXHttpUtils.getIntFromMateData(activity, "XINXIN_CHANNELID");
        // A missing or zero channel id falls back to 67, one of the ids that both isXinxin and
        // isXinXin treat as the Xinxin channel.
        if (channelId == 0)
            channelId = 67;
        appInfo.setChannelId(channelId + "");
        appInfo.setYsdk(XXHttpUtils.getBooleanFromMateData(activity, "XINXIN_ISYSDK"));
        appInfo.setXinxinLogo(XXHttpUtils.getIntFromMateData(activity, "XINXIN_LOGO") + "");
        appInfo.setFloatViewPosition(XXHttpUtils.getIntFromMateData(activity, "XINXIN_FLOATVIEW"));
        ControlCenter.getInstance().inital(appInfo);
    }


    /**
     * 获取域名
     */
    int domainIndex = 0;
    /**
     * Asks the current BaseService.DOMAIN for its config, then either proceeds to sdkInit or
     * switches domain and calls itself again; domainIndex keeps its value across these retries as
     * the position in BaseService's domain list. Without network it shows a dialog whose button
     * finishes the activity and exits the process, so init never continues.
     */
    final void getDomain(final Activity activity, final Bundle bundle) {
        if (!XXSDKTools.isNetworkAvailable(activity)) {
            showErrorDialog(activity, "温馨提示", "网络异常，请检查网络");
        } else {
            XxHttpUtils.getInstance().postBASE_URL().addDo("update").isShowprogressDia(true, activity, "初始化中....").build().execute(new CallBackAdapter<ConfigBean>(ConfigBean.class) {

                @Override
                protected void onNext(ConfigBean configBean) {
                    if (configBean.getDomain_list() != null && configBean.getDomain_list().size() > 0) {
                        // Status 1 accepts the current domain. Any other status moves to the first
                        // domain of the returned list and probes again, and the list is saved in
                        // both cases so a later failure can fall back to it.
                        if (configBean.getDomain_status() == 1) {
                            sdkInit(activity, bundle);
                        } else {
                            //跑下一个域名列表
                            BaseService.getInstance().DOMAIN = configBean.getDomain_list().get(0);
                            getDomain(activity, bundle);
                        }
                        DomainUtils.setDomainUrls(activity, configBean.getDomain_list());
                        SPUtils.putList(activity, "DOMAIN_LIST",configBean.getDomain_list());
                    } else {
                        // An empty or missing list keeps the current domain and goes straight to
                        // sdkInit.
                        sdkInit(activity, bundle);
                    }
                    // The agreement URL is replaced only when the server sends a non-empty one.
                    if (!TextUtils.isEmpty(configBean.getAgreement_url())) {
                        BaseService.USER_AGREEMENTURL = configBean.getAgreement_url();
                    }
                    try {
                        // use_heart 1 turns the session switch off and any other value turns it
                        // on. heart_time is scaled by 1000L into milliseconds as a long, so 30
                        // gives 30000.
                        boolean isSessionLogin = configBean.getUse_heart()==1?false:true;
                        JSONObject object  =new JSONObject();
                        object.put("SDK_SESSION_SWITCH",isSessionLogin);
                        object.put("SDK_SESSION_TIME",configBean.getHeart_time()*1000L);
                        DataReportUtils.getDefault().onReport("SDK_SESSION_SWITCH", object);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }

                }

                @Override
                protected void onError(int state, String errorMsg) {
                    // the saved domains are added once, at the first failure
                    if(domainIndex == 0){
                        List<String> domains = SPUtils.getList(activity,"DOMAIN_LIST");
                        if(domains != null && domains.size() > 0){
                            BaseService.getInstance().getDOMAINS().addAll(domains);
                        }else{
                            if(DomainUtils.getDomainUrls(activity)!= null && DomainUtils.getDomainUrls(activity).size() > 0){
                                BaseService.getInstance().getDOMAINS().addAll(DomainUtils.getDomainUrls(activity));
                            }
                        }
                    }
                    // Example: DOMAINS holds [a] and the saved list is [b, c]. The first failure
                    // makes it [a, b, c], moves domainIndex to 1 and retries on b, and the next
                    // failure retries on c. A failure on c (index 2 = size - 1) falls through to
                    // sdkInit with c still set.
                    List<String> doMainUrls = BaseService.getInstance().getDOMAINS();
                    if (doMainUrls != null && doMainUrls.size() > 0 && domainIndex < doMainUrls.size() - 1) {
                        domainIndex++;
                        BaseService.getInstance().DOMAIN = doMainUrls.get(domainIndex);
                        getDomain(activity, bundle);
                        LogUtil.i("doMainUrls:" + doMainUrls.get(domainIndex));
                    } else {
                        sdkInit(activity, bundle);
                    }
                }
            });
        }
    }


    /**
     * 获取域名之后 sdkinit
     */
    final void sdkInit(Activity activity, Bundle bundle) {
        // Called when domain probing settles, including after every domain has failed. Xinxin mode
        // marks the login type known locally, while other channels fetch it from the server. Log
        // reporting, the announcement check and the version check start afterwards, without
        // waiting for the login-type result.
        XinxinManage.getInstance().activateGame(activity);
        initSafeManager(activity);
        if (isXinxin()) {
            xxLogin(activity);
        } else {
            getLoginType(activity);
        }
        LogReportUtils.getDefault().initLogReport(activity, bundle);
        DataReportUtils.getDefault().initLogReport(activity, bundle);
        startAnnouncementDia();
        VersionUpdateManager.getDefault().checkVersion(activity);
    }

    /**
     * 获取公告信息
     */
    final void startAnnouncementDia() {
        // Sends the current token and username, each "" when there is no user or the value is
        // empty, plus device params. A show value of 1 opens the notice dialog with the returned
        // url, so XxBaseInfo.gContext must be an Activity. This runs at sdkInit and again after
        // each successful login.
        XxHttpUtils.getInstance().postDATAS_URL().addDo("news").addParams("phpsessid",XXSDK.getInstance().getUser()!=null&&!TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())?XXSDK.getInstance().getUser().getToken():"").addParams("userName",XXSDK.getInstance().getUser()!=null&& !TextUtils.isEmpty(XXSDK.getInstance().getUser().getUsername())?XXSDK.getInstance().getUser().getUsername():"").addParams("device_id", Util.getDeviceParams(XXSDK.getInstance().getContext())).build().execute(new CallBackAdapter<ShowPopImgData>(ShowPopImgData.class) {
            @Override
            protected void onNext(ShowPopImgData showPopImgData) {
                if(showPopImgData.getShow()==1){
                    new NoticeBeforeLoginDialog().show(((Activity)XxBaseInfo.gContext).getFragmentManager(),showPopImgData.getUrl());
                }
            }
        });
    }


    /**
     * 登录成功之后 getConfig 为游戏设置悬浮窗
     */
    final void getConfig(final Activity activity) {
        // Called after a third-party login, and a null activity sends nothing. A float_window of 1
        // destroys any existing floating view before configuring and starting a new one, so
        // repeated logins do not stack views; request errors are ignored.
        if (activity != null) {
            XxHttpUtils.getInstance().postBASE_URL().addDo("loginInitConfig").addParams("uname", XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getUname() != null ? XxBaseInfo.gSessionObj.getUname() : "").build().execute(new CallBackAdapter<LoginConfigBean>(LoginConfigBean.class) {
                @Override
                protected void onNext(LoginConfigBean loginConfig) {
                    if (loginConfig.getData().getFloat_window() == 1) {
                        //展示浮窗
                        FloatView.getInstance().onDestroyFloatView();
                        FloatView.getInstance().setConfig(loginConfig.getData());
                        FloatView.getInstance().startFloatView(activity);
                    }
                }

                @Override
                protected void onError(int state, String errorMsg) {

                }
            });
        }
    }


    final void setUserInfoNull() {
        // Each field is blanked on the user object itself before XXSDK drops its reference, so
        // code still holding that same object sees an empty, unsuccessful user. Nothing happens
        // when no user is set.
        if (XXSDK.getInstance().getUser() != null) {
            XXSDK.getInstance().getUser().setExtension(null);
            XXSDK.getInstance().getUser().setSdkUserID(null);
            XXSDK.getInstance().getUser().setSdkUsername(null);
            XXSDK.getInstance().getUser().setSuc(false);
            XXSDK.getInstance().getUser().setToken(null);
            XXSDK.getInstance().getUser().setUserID(0);
            XXSDK.getInstance().getUser().setUsername(null);
            XXSDK.getInstance().setUserNull();
        }
    }

    /**
     * 初始化sdk api
     */
    final void initsdk(Activity activity, Bundle bundle, XxSDKCallBack mSDKCallBack) {

        // App info is set even when init stops below for permissions.
        setAppInfo(activity);

        // On the runtime-permission system with permissions still missing, only the permission
        // dialog is shown. The callback and listener are not registered, and domain probing never
        // starts.
        if (!PermissionTools.isOldPermissionSystem(activity)&&PermissionUtil.checkNeedPermission()) {
            showPermissionRequestDialog(activity);
        } else {
            XxConnectSDK.mSDKCallBack = mSDKCallBack;

            XXSDK.getInstance().setSDKListener(mSDKListener);

            onCreate(bundle);

            LogUtil.init();

            // XXSDK.init runs only for channels outside isXinXin's list.
            if (!isXinXin()) {
                XXSDK.getInstance().init(activity);
            }

            // Probing starts from the first configured domain, which requires BaseService's domain
            // list to be non-empty; getDomain's retries move on from here.
            BaseService.getInstance().DOMAIN = BaseService.getInstance().getDOMAINS().get(0);

            getDomain(activity, bundle);
        }
    }


    protected void chackAccountUpgrade() {
        // Queries account-upgrade status with the user id and token, each "" when missing. The
        // returned state goes into XxBaseInfo.isHaveAccountUpgrade for other code to read, and
        // errors leave it unchanged.
        String session = "";
        String userName = "";
        if (XXSDK.getInstance().getUser() != null) {
            userName = XXSDK.getInstance().getUser().getUserID() + "";
            if (!TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
                session = XXSDK.getInstance().getUser().getToken();
            }
        }


        XxHttpUtils.getInstance().postBASE_URL().addDo("accountUp")
                .addParams("type", "1")
                .addParams("phpsessid", session)
                .addParams("uid", userName)
                .build().execute(new Callback<ChackAccountUpgradeBean>(ChackAccountUpgradeBean.class) {
            @Override
            protected void onNext(ChackAccountUpgradeBean chackAccountUpgradeBean) {
                XxBaseInfo.isHaveAccountUpgrade = chackAccountUpgradeBean.getState();
            }

            @Override
            protected void onError(int state, String errorMsg) {

            }
        });


    }


    /**
     * 获取登录类型
     */
    private void getLoginType(final Activity activity) {

        // yyb is 1 only for channel 5005 running with isYsdk, else 0; doPay builds the same flag.
        int yyb = "5005".equals(XxBaseInfo.gChannelId) && XxBaseInfo.isYsdk ? 1 : 0;
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().Login_Pay_Type()).addDo("login").addParams("json", "1").addParams("yyb", yyb + "").addParams("platform", XxBaseInfo.gChannelId).build().execute(new CallBackAdapter<LoginType>(LoginType.class) {

            @Override
            protected void onNext(LoginType loginType) {
                // Stores the server's platform flag, which feeds isXinxin. Init success (code 1)
                // is reported only when the flag is "1" or the channel is Xinxin, and then any
                // login requested before the type was known is replayed once.
                isGetLoginType = true;
                mLoginPlatformFlag = loginType.getPlatform();

                if (!TextUtils.isEmpty(mLoginPlatformFlag) && mLoginPlatformFlag.equals("1") || isXinxin()) {
                    XXSDK.getInstance().onResult(1, "init success");
                }

                if (isLoginAfter) {
                    sdkLogin(activity);
                    isLoginAfter = false;
                }
            }

            @Override
            protected void onError(int state, String errorMsg) {
                // Leaves the login type unknown so the next sdkLogin fetches it again; the tip
                // dialog's retry button does just that.
                isGetLoginType = false;
                showTipDialog(activity);
                SystemService.getInstance().upInfoToServerThread(TAG, "getlogin type fail" + errorMsg);
                PointUtils.getBurialPonit("get_login_type_error", "");
            }
        });
    }


    private void initSafeManager(final Context context) {
        try {

            // Registers a reflective handler through XxClassInvokeUtils.env, which acts only on a
            // call named onComplete that has arguments. Its first argument is RSA-encrypted with
            // the default key and URL-encoded as UTF-8 into XxBaseInfo.gDes, and the activation
            // log is then uploaded. Every call returns null, and any Throwable inside is swallowed
            // so it cannot stop init.
            XxClassInvokeUtils.env(context, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if (null != method && "onComplete".equals(method.getName())) {
                        if (null != args) {
                            try {
                                LogUtil.i(args[0].toString());
                                XxBaseInfo.gDes = URLEncoder.encode(XXRSAUtils.encryptWithDefault(args[0].toString()), "utf-8");
                                XinxinManage.getInstance().updataLog(context);//上传激活log
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return null;
                }
            }, getClass().getClassLoader());
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }


    /**
     * 登录
     */
    private void xxLogin(final Activity activity) {
        // The Xinxin path needs no server round trip: it marks the type known, sets the flag to
        // "0", reports init success and replays a pending login.
        isGetLoginType = true;
        mLoginPlatformFlag = THIRDPLATFORM;
        XXSDK.getInstance().onResult(1, "init success");
        if (isLoginAfter) {
            sdkLogin(activity);
            isLoginAfter = false;
        }
    }

    /**
     * 登录
     */
    public void sdkLogin(final Activity activity) {

        // Presses within 300 ms of the previous one are ignored. Until the login type is known,
        // the call is parked in isLoginAfter and resumes from getLoginType's success or from
        // xxLogin.
        PointUtils.getBurialPonit("sdklogin_call", "");
        if (IsFastClickUtils.isFastClick(300)) {
            LogUtil.e("多次点击，返回...................");
            return;
        }

        if (!isGetLoginType) {
            isLoginAfter = true;
            getLoginType(activity);
            return;
        }

        if (isXinxin()) {
            xinxinLogin(activity);
        } else {
            XinxinUser.getInstance().login();
        }
    }


    /**
     * 鑫鑫标准登录
     */
    private void xinxinLogin(Activity activity) {
        LoginControl.getInstance().login(activity, false, "");
    }

    /**
     * 鑫鑫支付
     */
    final void xinxinPay(Activity activity, String platform, XXPayParams params) {
        // Passes the platform value from the pay-type response through to ControlCenter unchanged.
        ControlCenter.getInstance().pay(activity, platform, params);
    }


    /**
     * 注销
     */
    public void sdkLogout(final Activity activity) {
        LogUtil.i("logout");

        // Third-party channels log out through their plugin and return. In Xinxin mode the server
        // "unlogin" request runs behind a loading dialog. Success emits code 8 via XXSDK.onResult
        // and clears the cached user, while failure hides the dialog and shows the server message.
        if (!isXinxin()) {
            XinxinUser.getInstance().logout();
            return;
        }

        if (!CommonFunctionUtils.isNetWorkAvailable(activity)) {
            ToastUtils.toastShow(activity, "网络错误");
            return;
        }

        XxLoadingDialog.showDialogForLoading(activity, "正在注销", true);
        XxHttpUtils.getInstance().postBASE_URL().addDo("unlogin").build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

            @Override
            protected void onNext(LoginReturn loginReturn) {
                XXSDK.getInstance().onResult(8, "logout success");
                setUserInfoNull();
            }

            @Override
            protected void onError(int state, String errorMsg) {
                XxLoadingDialog.cancelDialogForLoading();
                ToastUtils.toastShow(activity, errorMsg);
            }
        });
    }

    /**
     * 显示登录异常提示框
     */
    final void showTipDialog(final Activity activity) {

        // A null or finishing activity gets no dialog. The retry button calls sdkLogin again,
        // which refetches the login type because getLoginType's failure left it unknown.
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final XxCommomDialog dialog = new XxCommomDialog();

        dialog.setConfig("登录提示", "登录异常，请稍后再试", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sdkLogin(activity);
            }
        });
        dialog.setCancelable(false);
        if (dialog.isAdded() || dialog.isVisible() || dialog.isRemoving() || dialog.getTag() != null) {
            return;
        }
        FragmentTransaction fts = activity.getFragmentManager().beginTransaction();
        fts.add(dialog, "showTipDialog");
        fts.commitAllowingStateLoss();
    }


    /**
     * 获取用户信息
     */
    public void getUserInfo(final VerifiedInfoCallback callback) {
        // Sends the cached username as the session parameter ("" when absent) and forwards success
        // or failure to the callback, if one was given.
        XxHttpUtils.getInstance().postDATAS_URL().addDo("getLoginStatus").addParams("session",XXSDK.getInstance().getUser()!=null&&!TextUtils.isEmpty(XXSDK.getInstance().getUser().getUsername())?XXSDK.getInstance().getUser().getUsername():"").build().execute(new CallBackAdapter<UserInfo>(UserInfo.class) {

            @Override
            protected void onNext(UserInfo userInfo) {
                if (callback != null) {
                    callback.onSuccess(userInfo);
                }
            }

            @Override
            protected void onError(int state, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(state, errorMsg);
                }
            }
        });
    }


    public XXPayParams getPayParams() {
        return mPayParams;
    }


    /**
     * 支付
     */
    public void sdkPay(Activity activity, final XXPayParams payParams) {

        // Requires a logged-in user with a token. Taps within 500 ms are dropped, and while an
        // order request is pending another is refused with a toast; the params are kept in
        // mPayParams for getPayParams.
        if (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {

            if (IsFastClickUtils.isFastClick(500)) {
                LogUtil.e("多次点击，返回...................");
                return;
            }

            if (!isGetOreder) {
                mPayParams = payParams;
                isGetOreder = true;
                getOrder(activity, payParams);
            } else {
                ToastUtils.toastShow(activity, "订单获取中，请勿重复下单");
            }
        } else {
            ToastUtils.toastShow(activity, "用户未登录，请重新登录");
            LogUtil.e("用户未登录");
        }
    }


    /**
     * 获取订单
     */
    public void getOrder(final Activity activity, XXPayParams params) {
        try {
            // Example: appKey "k" and time "123" sign as the MD5 of "k123", where time is in
            // milliseconds. The user fields are read without null checks, so this relies on
            // sdkPay's login check.
            String time = System.currentTimeMillis() + "";
            String sign = MD5.getMD5String(XxBaseInfo.gAppKey + time);
            XxHttpUtils.getInstance().postURL_ORDER_URL().addParams("op", "get_oi").addParams("time", time).addParams("os", "android").addParams("gmi", XxBaseInfo.gAppId).addParams("agi", CommonFunctionUtils.getAgentId(activity)).addParams("sti", CommonFunctionUtils.getSiteId(activity)).addParams("oiM", params.getPrice() + "").addParams("uri", XXSDK.getInstance().getUser().getUserID() + "").addParams("urN", XXSDK.getInstance().getUser().getUsername() + "").addParams("rli", params.getRoleId()).addParams("rlN", params.getRoleName()).addParams("srvri", params.getServerId()).addParams("srvrN", params.getServerName()).addParams("ext", params.getExtension()).addParams("prdti", params.getProductId()).addParams("prdtN", params.getProductName()).addParams("prdtD", params.getProductDesc()).addParams("lyi", XxBaseInfo.gChannelId).addParams("lyUri", XXSDK.getInstance().getUser().getSdkUserID()).addParams("ratio", XXHttpUtils.getIntFromMateData(activity, "XINXIN_RATIO") + "").addParams("sign", sign).build().execute(new Callback<Order>(Order.class) {
                @Override
                protected void onNext(Order order) {
                    isGetOreder = false;
                    // An is_sm_pop of 1 shows the anti-indulgence tips dialog instead of paying;
                    // only otherwise does the flow continue to onGetOrder.
                    if (order.getData().getIs_sm_pop() == 1) {
                        DialogUtils.getDefault().showPreventIndulgenceTipsDialog(activity, order.getData().getSm_buttons(), order.getData().getSm_message());
                    } else {
                        onGetOrder(activity, params, order.getData());
                        PointUtils.getBurialPonit("get_oi_success", "");
                    }
                }

                @Override
                protected void onError(int errorCode, String errorMsg) {
                    // Clears the pending flag first so the player can retry. It then toasts on the
                    // UI thread and reports code 39 to the game through the listener.
                    isGetOreder = false;
                    try {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.toastShow(activity, "下单失败，请重试");
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    XXSDK.getInstance().onResult(39, "get order fail");
                    SystemService.getInstance().upErrorToServer(TAG, "get order failed. the state is " + errorCode);
                }

                @Override
                public void onErrorBySm(Order order) {
                    isGetOreder = false;
                    XXSDK.getInstance().onResult(39, "get order fail");
                    if (order.getData().getIs_sm_pop() == 1) {
                        DialogUtils.getDefault().showPreventIndulgenceTipsDialog(activity, order.getData().getSm_buttons(), order.getData().getSm_message());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("getOrder::" + e.getMessage());
        }
    }


    /**
     * 下单之后调用
     */
    public void onGetOrder(Activity activity, XXPayParams payParams, Order.OrderResult orderResult) {

        if (orderResult != null) {
            // Fills the caller's own params object with the order id, notify URL and discount,
            // then continues to doPay on the UI thread. A null result only clears the pending
            // flag.
            payParams.setOrderID(orderResult.getOi());
            payParams.setNtfUrl(orderResult.getNtfUrl());//自定义回调订单计费回橗地址
            payParams.setDiscount(orderResult.getDiscount());//是否折扣

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doPay(activity, payParams);
                }
            });
        } else {
            isGetOreder = false;
        }
    }

    final void doPay(final Activity activity, XXPayParams params) {
        // Queries the pay type from the same endpoint as getLoginType, behind a loading dialog.
        // Prices above mMaxPrice stop here. Xinxin mode, or a platform of "1" or "4", pays through
        // ControlCenter with that platform, and any other result goes to the XinxinPay plugin.
        this.mPayParams = params;
        int yyb = "5005".equals(XxBaseInfo.gChannelId) && XxBaseInfo.isYsdk ? 1 : 0;

        XxLoadingDialog.showDialogForLoading(activity, "下单成功，正在启动支付", true);
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().Login_Pay_Type()).addDo("pay").addParams("json", "1").addParams("yyb", yyb + "").addParams("uname", XXSDK.getInstance().getUser().getUsername()).addParams("platform", XxBaseInfo.gChannelId).build().execute(new CallBackAdapter<LoginType>(LoginType.class) {

            @Override
            protected void onNext(LoginType loginType) {
                if (params.getPrice() > mMaxPrice) {
                    ToastUtils.toastShow(activity, "充值金额过大，请重新选择");
                } else if (isXinxin() || "1".equals(loginType.getPlatform()) || "4".equals(loginType.getPlatform())) {
                    xinxinPay(activity, loginType.getPlatform(), params);
                    PointUtils.getBurialPonit("get_pay_success", "");
                } else {
                    if (!isXinxin()) {
                        XinxinPay.getInstance().pay(params);
                    } else {
                        XinxinPay.getInstance().pay(params);
                    }
                }


            }

            @Override
            protected void onError(final int state, final String errorMsg) {
                try {
                    // Failure is recorded as a point and the server's message is toasted on the UI
                    // thread; the game callback gets no pay result here.
                    PointUtils.getBurialPonit("get_pay_failed", "");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.toastShow(activity, errorMsg);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 退 出
     */
    public void sdkExit(final Activity activity) {
        LogUtil.i("exit");
        // Because isSupportExit is false whenever isXinxin is true, this branch runs exactly in
        // Xinxin mode. With XINXIN_SHOW_EXIT_DIALOG set, XxAPI's exit dialog is shown and code 34
        // is emitted only when it reports success; without it, code 34 is emitted at once.
        // Third-party channels exit through their plugin.
        if (isXinxin() && !isSupportExit()) {
            LogUtil.i("onResultExit");
            LogUtil.i("XINXIN_SHOW_EXIT_DIALOG:" + XXHttpUtils.getBooleanFromMateData(activity, "XINXIN_SHOW_EXIT_DIALOG"));
            if (XXHttpUtils.getBooleanFromMateData(activity, "XINXIN_SHOW_EXIT_DIALOG")) {
                DataReportUtils.getDefault().onIntervalReport("630");
                XxAPI.getInstance().exit(activity, new XxExitListener() {
                    @Override
                    public void exitSuccess(int code) {
                        XXSDK.getInstance().onResult(34, "exit success");
                    }
                });
            } else {
                XXSDK.getInstance().onResult(34, "exit success");
            }
        } else {
            LogUtil.i("isSupportExit");
            XinxinUser.getInstance().exit();
        }
    }


    public void onStart() {
        // Forwarded to XXSDK. The lifecycle methods below follow the same pattern, and some also
        // report to LogReportUtils.
        XXSDK.getInstance().onStart();
    }

    public void onRestart() {
        XXSDK.getInstance().onRestart();
        LogReportUtils.getDefault().onRestartReport();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        XXSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    public void onNewIntent(Intent intent) {
        XXSDK.getInstance().onNewIntent(intent);
        LogReportUtils.getDefault().onNewIntentReport(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pay results are decoded before XXSDK receives the same result.
        payActivityResult(requestCode, resultCode, data);
        XXSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private void payActivityResult(int requestCode, int resultCode, Intent data) {

        // Decodes only while the Xinxin pay dialog is showing in Xinxin mode; a null intent is
        // logged and ignored.
        if (!Constants.XXPAYDIALOGSHOWING || !isXinxin()) {
            return;
        }

        if (data == null) {
            LogUtil.e("data == null");
            return;
        }

        // 10033 stays as the event id, and msg stays "", when respCode matches none of the
        // branches below.
        int msgId = 10033;
        String msg = "";

        String respCode = data.getStringExtra("resultCode");
        LogUtil.i("requestCode : " + requestCode);
        LogUtil.i("resultCode : " + resultCode);
        LogUtil.i("respCode : " + respCode);
        // Falls back to the "pay_result" extra when "resultCode" is absent or empty.
        if (TextUtils.isEmpty(respCode)) {
            respCode = data.getStringExtra("pay_result");
        }

        if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
            XXSDK.getInstance().onResult(10, "pay success");
            msgId = 10;
            msg = "支付成功";
        } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("cancel") || TextUtils.isEmpty(respCode) || respCode.equals("NOTPAY")) {
            XXSDK.getInstance().onResult(33, "pay cancel");
            msgId = 33;
            msg = "支付取消";
        } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("fail")) {
            XXSDK.getInstance().onResult(11, "pay fail");
            msgId = 11;
            msg = "支付失败";
        }
        // The event is posted for every result reaching this point, including the unmatched 10033
        // case, where no code goes to onResult.
        EventBus.getDefault().post(new PayResultEvent(msgId, msg));
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        XXSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    public void onSaveInstanceState(Bundle outState) {
        XXSDK.getInstance().onSaveInstanceState(outState);
        LogReportUtils.getDefault().onSaveInstanceStateReport(outState);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        XXSDK.getInstance().onConfigurationChanged(newConfig);
        if (isXinxin()) {
            // Xinxin mode resumes the floating window's popup after a configuration change.
            FloatView.getInstance().resumePop();
        }
        LogReportUtils.getDefault().onConfigurationChangedReport(newConfig);
    }

    public void onPause() {
        XXSDK.getInstance().onPause();
        LogReportUtils.getDefault().onPauseReport();
    }

    public void onCreate(Bundle bundle) {
        XXSDK.getInstance().onCreate(bundle);
    }

    public void onResume() {
        XXSDK.getInstance().onResume();
        LogReportUtils.getDefault().onResumeReport();
    }

    public void onStop() {
        XXSDK.getInstance().onStop();
        LogReportUtils.getDefault().onStopReport();
    }

    public void onDestroy() {
        XXSDK.getInstance().onDestroy();
        LogReportUtils.getDefault().onDestroyReport();
    }


    /**
     * sdk bindPhone
     */
    public void sdkBindPhone(Activity activity, BindPhoneCallBack bindPhoneCallBack) {
        // Xinxin mode shows the in-app binding dialog, while other channels call the plugin. In
        // both cases the callback is stored afterwards and receives results through
        // setBindPhoneSucc and setBindPhoneFail; a later call replaces it.
        if (isXinxin()) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            BindingPhoneDialog dialog = new BindingPhoneDialog();
            if (!(dialog.isAdded() || dialog.isVisible() || dialog.isRemoving()) && dialog.getTag() == null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(dialog, "XxBindingPhoneDialog");
                transaction.commitAllowingStateLoss();
            }
        } else {
            XinxinUser.getInstance().bindPhone();
        }
        setBindPhoneCallBack(bindPhoneCallBack);
    }


    /**
     * 实名认证
     */
    public void sdkForceVerify(Activity activity, AuthenticationCallBack authenticationCallBack) {
        // Same pattern as sdkBindPhone, for real-name verification; results reach the callback
        // through setAuthenticationSucc and setAuthenticationFail.
        if (isXinxin()) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            AuthenticationDialog dialog = new AuthenticationDialog();
            if (!(dialog.isAdded() || dialog.isVisible() || dialog.isRemoving()) && dialog.getTag() == null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(dialog, "XxAuthenticationDialog");
                transaction.commitAllowingStateLoss();
            }
        } else {
            XinxinUser.getInstance().forceVerify();
        }
        setAuthenticationCallBack(authenticationCallBack);
    }


    /**
     * 实名认证成功，回调成功信息
     */
    public void setAuthenticationSucc(int state, String msg) {
        // Does nothing when no callback was registered.
        if (authenticationCallBack != null) {
            authenticationCallBack.realNameAuthenticatSucc(state, msg);
        }
    }


    /**
     * 实名认证失败，回调失败信息
     */
    public void setAuthenticationFail(int state, String msg) {
        if (authenticationCallBack != null) {
            authenticationCallBack.realNameAuthenticatError(state, msg);
        }
    }


    /**
     * 绑定手机成功，回调成功信息
     */
    public void setBindPhoneSucc(int state, String msg) {
        if (bindPhoneCallBack != null) {
            bindPhoneCallBack.bindPhoneSucc(state, msg);
        }
    }


    /**
     * 绑定手机失败，回调失败信息
     */
    public void setBindPhoneFail(int state, String msg) {
        if (bindPhoneCallBack != null) {
            bindPhoneCallBack.bindPhoneError(state, msg);
        }
    }

    /**
     * 获取绑定手机信息的回调
     */
    public void setBindPhoneCallBack(BindPhoneCallBack bindPhoneCallBack) {
        this.bindPhoneCallBack = bindPhoneCallBack;
    }

    public void setAuthenticationCallBack(AuthenticationCallBack authenticationCallBack) {
        this.authenticationCallBack = authenticationCallBack;
    }

    public BindPhoneCallBack getBindPhoneCallBack() {
        return bindPhoneCallBack;
    }

    public AuthenticationCallBack getAuthenticationCallBack() {
        return authenticationCallBack;
    }


    /**
     * 显示请求权限信息
     */
    private void showPermissionRequestDialog(final Activity activity){
        // A single-button, non-cancelable dialog listing the required permissions. The button
        // opens the app's system settings page, and then System.exit(0) ends the process, so the
        // game has to be relaunched for init to run again.
        TipDialog.getDefault()
                .setContent(PermissionUtil.getPermissionDes())
                .setDiaCancelable(false)
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                            activity.startActivityForResult(intent, 200);
                            TipDialog.getDefault().dismiss();
                            System.exit(0);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                })
                .setTitle("缺少权限")
                .setShowOneBtn(true)
                .show(activity.getFragmentManager(), "RequestDialog");
    }

    /**
     * 显示权限申请的弹框
     */
    private void showPermissionTipDialog(Activity activity,List<LoginType.ListsBean> loginType){
        // The list goes in as a Serializable argument; the cast throws ClassCastException when the
        // list implementation is not Serializable.
        XxPermissionTipDialog xxPermissionTipDialog = new XxPermissionTipDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("permission", (Serializable) loginType);
        xxPermissionTipDialog.setArguments(bundle);
        FragmentTransaction fts = activity.getFragmentManager().beginTransaction();
        fts .add(xxPermissionTipDialog, "XxPermissionTipDialog");
        fts.commitAllowingStateLoss();
    }


    /**
     * 申请权限
     */
    private void requestPermission(final Activity activity, final Bundle bundle, final XxSDKCallBack mSDKCallBack) {
        // Once every permission in PermissionUtil.perms is granted, init restarts from initSDK,
        // including the OAID step.
        XxAPI.getInstance().requestPermissions(activity, PermissionUtil.perms, new XxPermissionCallbackAdapter() {
            @Override
            public void hasPermission() {
                LogUtil.i("all permission done");
                initSDK(activity, bundle, mSDKCallBack);
            }
        });
    }



    /**
     * 显示错误提示框
     */
    private void showErrorDialog(final Activity activity, String title, String message) {
        // Its only button finishes the activity and ends the process; getDomain uses it when there
        // is no network.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
                System.exit(0);
            }
        }).show();
    }


}

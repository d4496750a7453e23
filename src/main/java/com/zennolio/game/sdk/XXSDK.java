/*
 * Process-wide singleton that loads the plugin configuration, forwards Application and Activity
 * lifecycle events to registered listeners, and runs the server-side login exchange.
 * onAppAttachBaseContext must run before onAppCreate, because it reads the SDK params and metadata
 * and creates the proxy application listeners, by class name, that the later Application callbacks
 * iterate. Activity events fan out to the callbacks added through setActivityCallback.
 * onLoginResult shows a loading dialog and posts the login extension to the server.
 * ExtLoginCallback then dismisses the dialog, stores the user on this singleton and notifies the
 * SDK listeners.
 */
package com.zennolio.game.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.plugin.XinxinPay;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.callback.LoginForResultListern;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.ExtLoginResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;

import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XXSDK {

    /**
     * Metadata key whose value is a comma-separated list of application listener class names.
     */
    private static final String APP_PROXY_NAME = "XINXIN_APPLICATION_PROXY_NAME" ;
    /**
     * Metadata key for one more application listener class, which is added after the proxy
     * classes.
     */
    private static final String APP_GAME_NAME = "XX_Game_Application" ;
    /**
     * Prefix passed to XXSDKTools.getLogicChannel when resolving the logic channel.
     */
    private static final String LOGIC_CHANNEL_PREFIX = "xxchannel_" ;

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static XXSDK instance = null ;

    /**
     * Cache for getLogicChannel. A value of 0 means not resolved yet, or no channel found.
     */
    private int channel ;

    public Application application ;

    public XXSDKParams developInfo ;

    private Bundle metaData ;

    /**
     * Prepended to class names that begin with a dot, so ".Foo" becomes this prefix followed by
     * ".Foo".
     */
    private static final String DEFAULT_PKG_NAME = "com.a.b.c.b";

    private Activity context ;

    /**
     * Bound to the main looper when the instance is built, so runOnMainThread posts go to the UI
     * thread whatever thread calls it.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Set from the third-party user ID when an extLogin succeeds.
     */
    String sdkUserID = null ;
    XxUser user = null ;
    /**
     * setSDKListener fills this list and skips null and duplicates. The listeners are called in
     * the order they were added.
     */
    List<XXSDKListener> listeners = new ArrayList<XXSDKListener>() ;
    LoginForResultListern mLoginForResultListern;

    private List<XXActivityCallback> activityCallbacks = new ArrayList<>(1);
    private List<XXApplicationListener> applicationListeners = new ArrayList(2);

    private GetToketResultCallBack getToketResultCallBack;

    private XXSDK(){
    }

    public static XXSDK getInstance(){
        if(instance == null){
            instance = new XXSDK();
        }

        return instance ;
    }

    /**
     * If the user plugin init throws, the pay plugin init is skipped, because both calls share one
     * try block. The exception is only printed.
     */
    public void init(Activity con){
        this.context = con;
        
        //用户类实例初始化
        try {
            XinxinUser.getInstance().init();
            //支付方法回调类实例初始化
            XinxinPay.getInstance().init();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onAppAttachBaseContext(Application appication , Context baseContext) {

        // The list is cleared first, so attaching again does not create duplicate listeners.
        if (isMainProcess(appication)) {
            applicationListeners.clear();
            try {
                // A missing config file is only logged. The params and metadata are still read
                // afterwards.
                XXPluginFactory.getInstance().loadPluginInfo(baseContext);
            } catch (FileNotFoundException e) {
                LogUtil.e("fail to load xinxin_plugin_config.xml");
            }

            developInfo = XXPluginFactory.getInstance().getSDKParams(baseContext);
            // metaData is used below without a null check, so getMetaData must return a Bundle
            // here.
            metaData = XXPluginFactory.getInstance().getMetaData(baseContext);

            if (metaData.containsKey(APP_PROXY_NAME)) {
                String appProxyName = metaData.getString(APP_PROXY_NAME);
                // For example, "a.B,,.C" yields "a.B", "" and ".C". The empty entry is skipped and
                // ".C" gets DEFAULT_PKG_NAME in front of it.
                String[] appNames = appProxyName.split(",");
                for (String proxyName : appNames) {
                    if(TextUtils.isEmpty(proxyName)){
                        continue;
                    }

                    XXApplicationListener applicationListener = newApplicationInstance(appication,proxyName);
                    if (applicationListener != null) {
                        applicationListeners.add(applicationListener);
                    }
                }
            }

            if (metaData.containsKey(APP_GAME_NAME)) {
                String appGameName = metaData.getString(APP_GAME_NAME);
                XXApplicationListener applicationListener = newApplicationInstance(appication,appGameName);
                if (applicationListener != null) {
                    applicationListeners.add(applicationListener);
                }
            }

            // Listeners get the attach call in list order: the proxy classes first, then the game
            // class.
            for(XXApplicationListener listener :applicationListeners){
                listener.onXxProxyAttachBaseContext(baseContext);
            }
        }
    }

    public void onAppCreate(Application application){
        // In other processes nothing happens, and applicationListeners stays empty because the
        // attach step also filled it only in the main process.
        if (isMainProcess(application)) {
            this.application = application ;
            //数据上报模块初始化
            LogReportUtils.getDefault().initDataReport(application);

            if(Build.VERSION.SDK_INT >= 29){ //10.0以上添加统一标识OAID的获取代码
                try{
                    // A failure here is printed and swallowed, and the listener loop below still
                    // runs.
                    JLibrary.InitEntry(application);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            for(XXApplicationListener listener :applicationListeners){
                listener.onXxProxyCreate();
            }
        }
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig){

        // There is no process check here, but outside the main process the list is empty, so no
        // listener is called.
        for(XXApplicationListener listener :applicationListeners){
            listener.onXxProxyConfigurationChanged(newConfig);
        }
    }

    //为了防止SDK被错误的使用（Application在其他进程创建），单独检查主进程创建。
    private boolean isMainProcess(Application application){
        // Returns true only when a running process has this pid and a name equal to the package
        // name. A process named "pkg:remote" therefore returns false.
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = application.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for a null or empty name, and also when reflection cannot find or create the
     * class. The exception is printed and the caller skips the null. The class needs an accessible
     * no-argument constructor.
     */
    private XXApplicationListener newApplicationInstance(Application application, String className) {
        if (className == null || XXSDKTools.isNullOrEmpty(className)) {
            return null;
        }

        XXApplicationListener result = null;
        if (className.startsWith(".")) {
            className = DEFAULT_PKG_NAME + className;
        }

        try {
            result = (XXApplicationListener) Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * This and each Activity forwarder below call every registered callback in the order it was
     * added. The host activity must call them from its own matching lifecycle methods.
     */
    public void onResume() {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onResume();
            }
        }

    }

    public void onPause() {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onPause();
            }
        }

    }

    public void onCreate(Bundle savedInstance) {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onCreate(savedInstance);
            }
        }

    }

    public void onDestroy() {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }
        }

    }

    public void onStop() {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onStop();
            }
        }

    }

    public void onNewIntent(Intent intent) {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(intent);
            }
        }

    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onWindowFocusChanged(hasFocus);
            }
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }

    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onSaveInstanceState(outState);
            }
        }

    }

    /**
     * A null callback, or one already in the list by equals, is ignored.
     */
    public void setActivityCallback(XXActivityCallback callback) {
        if (activityCallbacks.contains(callback) || callback == null) {
            return;
        }
        activityCallbacks.add(callback);

    }

    public void onStart(){
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onStart();
            }
        }
    }
    public void onBackPressed(){
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }
    }
    public void onRestart(){
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onRestart();
            }
        }
    }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public Activity getContext() {
        return context;
    }

    public void setLoginForResultListern( LoginForResultListern mLoginForResultListern){
        this.mLoginForResultListern = mLoginForResultListern;
    }

    public LoginForResultListern getLoginForResultListern(){
        return mLoginForResultListern;
    }

    public String getSDKUserID(){
        return sdkUserID;
    }

    /**
     * Reads XX_Channel from the SDK params and falls back to 0 when the params are not loaded or
     * the key is absent.
     */
    public int getCurrChannel(){
        if(developInfo != null && developInfo.contains("XX_Channel"))
            return developInfo.getInt("XX_Channel") ;
        else
            return 0 ;
    }

    /**
     * A positive result is cached after the first lookup. For example, "12" becomes 12 and later
     * calls return 12 at once. A 0 result is not cached, so the lookup repeats. A non-numeric
     * string makes Integer.valueOf throw NumberFormatException.
     */
    public int getLogicChannel() {
        if (channel > 0) {
            return channel;
        } else {
            String ch = XXSDKTools.getLogicChannel(application, LOGIC_CHANNEL_PREFIX);
            if (!TextUtils.isEmpty(ch)) {
                channel = Integer.valueOf(ch);
            } else {
                channel = 0;
            }
            return channel;
        }
    }


    public void setUserNull(){
        user = null ;
    }

    public XxUser getUser(){
        return user ;
    }
    /**
     * 登陆的校验
     */
    public boolean isAuth(String data) {
        // Returns true whenever an auth URL is configured, whatever the data says. Otherwise it
        // returns true only when platflag is "1". For example, {"platflag":"1"} with no URL gives
        // true, and {"platflag":"0"} gives false. Malformed JSON is printed and leaves the flag
        // false.
        boolean isGtFlag = false;
        try {
            JSONObject jsonObject = new JSONObject(data);
            String platFlag = jsonObject.optString("platflag");
            if (platFlag.equals("1")) {
                LogUtil.i("gt flag : " + platFlag);
                isGtFlag = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (getAuthURL() != null) {
            return true;
        }
        if (isGtFlag) {
            return true;
        }
        return false;
    }


    public void onLoginResult(final String extension) {
        // XxBaseInfo.gContext must be an Activity for this cast. The dialog is closed by the
        // ExtLoginCallback on both success and error.
        XxLoadingDialog.showDialogForLoading((Activity) XxBaseInfo.gContext, XxBaseInfo.gContext.getString(XxUtils.addRInfo("string", "xinxin_serverentering")), true);
        loginServer(extension);
    }

    public void loginServer(final String extension) {

        // With no session object, an empty session ID is sent.
        String session_id = XxBaseInfo.gSessionObj == null ? "" : XxBaseInfo.gSessionObj.getSessionid();
        // yyb is 1 only for channel "5005" with isYsdk set. gChannelId must be non-null for this
        // equals call.
        int yyb = XxBaseInfo.gChannelId.equals("5005") && XxBaseInfo.isYsdk ? 1 : 0;
        // Posts the extLogin action with the channel, yyb flag, session ID and extension. The
        // response is parsed into ExtLoginResult and handed to ExtLoginCallback.
        XxHttpUtils.getInstance().postBASE_URL().addDo("extLogin").addParams("mtype", XxBaseInfo.gChannelId).addParams("yyb", "" + yyb).addParams("phpsessid", session_id).addParams("extension", extension).build().execute(new ExtLoginCallback(this, ExtLoginResult.class, extension));

    }

    public String getSDKVersionCode() {
        if(developInfo != null && developInfo.contains("XX_SDK_VERSION_CODE"))
            return developInfo.getString("XX_SDK_VERSION_CODE") ;
        else
            return "" ;
    }

    public int getAppID(){
        if(developInfo != null && developInfo.contains("XX_APPID"))
            return developInfo.getInt("XX_APPID") ;
        else
            return 0 ;
    }

    public String getAppKey(){
        if(developInfo != null && developInfo.contains("XX_APPKEY"))
            return developInfo.getString("XX_APPKEY") ;
        else
            return "" ;
    }

    /**
     * Returns null rather than an empty string when the key is absent, and isAuth relies on that
     * null.
     */
    public String getAuthURL(){
        if(developInfo != null && developInfo.contains("XX_AUTH_URL"))
            return developInfo.getString("XX_AUTH_URL") ;
        else
            return null ;
    }

    public XXSDKParams getSDKParams(){
        return developInfo ;
    }

    public Bundle getMetaData(){
        return metaData ;

    }

    public void setSDKListener(XXSDKListener listener){
        if(listeners.contains(listener) || listener == null)
            return ;

        listeners.add(listener) ;

    }

    /**
     * The handler is set by the field initializer, so actions are posted to the main looper. They
     * never run synchronously, even when the caller is already on the main thread.
     */
    public void runOnMainThread(Runnable action) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(action);
        }else if(context != null){
            context.runOnUiThread(action);
        }
    }


    /**
     * Passes the code and message to every listener in the order they were added.
     */
    public void onResult(int code, String msg){

        for(XXSDKListener listener : listeners){
            listener.onResult(code, msg);
        }


    }

    public Application getApplication(){
        return application ;
    }

    public void setGetToketResultCallBack(GetToketResultCallBack getToketResultCallBack){
        this.getToketResultCallBack = getToketResultCallBack;
    }

    public interface GetToketResultCallBack {

        void getTokenResult(boolean isSuccess);
    }

    /**
     * A static nested class that holds an explicit reference to the SDK and the extension sent, so
     * onNext can read the login type from it.
     */
    private static class ExtLoginCallback extends CallBackAdapter<ExtLoginResult> {
        final XXSDK sdk;
        final String extension;

        ExtLoginCallback(XXSDK sdk, Type type, String extension) {
            super(type);
            this.sdk = sdk;
            this.extension = extension;
        }

        @Override
        protected void onError(int code, String msg) {
            // The loading dialog is closed first. A registered LoginForResultListern takes the
            // error, and only without one is a toast shown.
            XxLoadingDialog.cancelDialogForLoading();
            if(this.sdk.mLoginForResultListern != null) {
                this.sdk.mLoginForResultListern.onError(code, msg);
            }else{
                try {
                    ToastUtils.toastShow(XxBaseInfo.gContext, "code=" + code + ";" + msg);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            LogUtil.e("extLogin error ret is + " + code + " , msg is " + msg);
        }

        @Override
        protected void onNext(ExtLoginResult result) {
            XxLoadingDialog.cancelDialogForLoading();
            if(this.sdk.mLoginForResultListern != null) {
                this.sdk.mLoginForResultListern.onSucceed(result);
            }

            // When the connect SDK is not the default one, the server reply becomes the global
            // session object that loginServer reads next time.
            if(!XxConnectSDK.getInstance().isXinxin()) {
                LoginReturn loginReturn = new LoginReturn();
                loginReturn.setUid(result.getUserID());
                loginReturn.setRet(result.getRet());
                loginReturn.setUname(result.getUsername());
                XxBaseInfo.gSessionObj = loginReturn;
            }

            this.sdk.sdkUserID = result.getThirdUserID();
            // The user ID must be a decimal integer. Otherwise parseInt throws
            // NumberFormatException before the user is stored and before any listener is notified.
            this.sdk.user = new XxUser(Integer.parseInt(result.getUserID()), result.getThirdUserID(), result.getUsername(), result.getThirdUsername(), result.getToken(), result.getExtension(), result.getBindPhone(), result.getAdult());

            try {
                // The type comes from the extension originally sent, not from the server reply. If
                // reading it fails, the type stays unset.
                String type = JsonUtils.getValue(this.extension, "type");
                this.sdk.user.setType(type);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // && binds tighter than ||, so this matches channel "56", or channel "5005" with
            // isYsdk set.
            if("56".equals(XxBaseInfo.gChannelId) || XxBaseInfo.gChannelId.equals("5005") && XxBaseInfo.isYsdk) {
                LoginReturn reportReturn = new LoginReturn();
                reportReturn.setUid(result.getUserID());
                reportReturn.setRet(result.getRet());
                reportReturn.setUname(result.getUsername());
                LogReportUtils.getDefault().onRegisterSuccReport(reportReturn);
                LogReportUtils.getDefault().onLoginReport(reportReturn);
            }

            // Listeners receive the new user only after sdkUserID, user and any session state have
            // been updated.
            Iterator<XXSDKListener> iterator = this.sdk.listeners.iterator();
            while(iterator.hasNext()) {
                XXSDKListener listener = iterator.next();
                listener.onAuthResult(this.sdk.user);
            }
        }
    }
}

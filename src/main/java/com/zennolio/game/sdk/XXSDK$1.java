package com.zennolio.game.sdk;

import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.model.ExtLoginResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;

import java.lang.reflect.Type;
import java.util.Iterator;

/**
 * Handles the extLogin response. It keeps the extension from the request so the login type can be
 * read from it later.
 */
class XXSDK$1 extends CallBackAdapter<ExtLoginResult> {
    final XXSDK this$0;
    final String val$extension;

    XXSDK$1(XXSDK sdk, Type type, String extension) {
        super(type);
        this.this$0 = sdk;
        this.val$extension = extension;
    }

    @Override
    protected void onError(int code, String msg) {
        // The loading dialog is closed first. The error goes to the login-for-result listener if
        // one is set, otherwise to a toast. It is always logged.
        XxLoadingDialog.cancelDialogForLoading();
        if(this.this$0.mLoginForResultListern != null) {
            this.this$0.mLoginForResultListern.onError(code, msg);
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
        if(this.this$0.mLoginForResultListern != null) {
            this.this$0.mLoginForResultListern.onSucceed(result);
        }

        // Outside Xinxin login, the global session is replaced from this result, so later
        // loginServer calls send its session id.
        if(!XxConnectSDK.getInstance().isXinxin()) {
            LoginReturn loginReturn = new LoginReturn();
            loginReturn.setUid(result.getUserID());
            loginReturn.setRet(result.getRet());
            loginReturn.setUname(result.getUsername());
            XxBaseInfo.gSessionObj = loginReturn;
        }

        this.this$0.sdkUserID = result.getThirdUserID();
        // A non-numeric user id throws NumberFormatException here, and then no listener gets
        // onAuthResult.
        this.this$0.user = new XxUser(Integer.parseInt(result.getUserID()), result.getThirdUserID(), result.getUsername(), result.getThirdUsername(), result.getToken(), result.getExtension(), result.getBindPhone(), result.getAdult());

        try {
            // The type comes from the request extension, not the result. On failure the user's
            // type stays unset.
            String type = JsonUtils.getValue(this.val$extension, "type");
            this.this$0.user.setType(type);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // && binds tighter than ||, so this means channel "56", or channel "5005" with isYsdk set.
        if("56".equals(XxBaseInfo.gChannelId) || XxBaseInfo.gChannelId.equals("5005") && XxBaseInfo.isYsdk) {
            LoginReturn reportReturn = new LoginReturn();
            reportReturn.setUid(result.getUserID());
            reportReturn.setRet(result.getRet());
            reportReturn.setUname(result.getUsername());
            LogReportUtils.getDefault().onRegisterSuccReport(reportReturn);
            LogReportUtils.getDefault().onLoginReport(reportReturn);
        }

        // Listeners run after user is set, so getUser inside onAuthResult returns the new user.
        Iterator iterator = this.this$0.listeners.iterator();
        while(iterator.hasNext()) {
            XXSDKListener listener = (XXSDKListener) iterator.next();
            listener.onAuthResult(this.this$0.user);
        }
    }
}

/*
 * Parses a response body into a typed result and hands it to subclass hooks: onSucceed parses with
 * the stored Type, closes the loading dialog, then calls onNext when ret is 1 and an error hook
 * otherwise. Transport failures arrive through onFailure. Error -7 also triggers a relogin whose
 * result replaces the global session.
 */
package com.zennolio.gamesdk.net.http;

import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;

import java.lang.reflect.Type;

public abstract class Callback<T extends BaseData> extends CommomCallBack {
    private Type mType;

    public Callback(Type type) {
        mType = type;
    }

    public Type getmType() {
        return mType;
    }

    protected abstract void onNext(T data);

    protected abstract void onError(int code, String msg);

    /**
     * Empty by default; called instead of onError and onErrorData when ret is 100002.
     */
    public void onErrorBySm(T data) {

    }

    /**
     * Empty by default; gets onError's code and message plus the response digest and raw request
     * parameters.
     */
    public void onErrorData(int code, String msg, String md5, String parameters) {

    }

    @Override
    public void onFailure(int code, final String msg) {
        // Code 405 swaps the caller's message for a fixed one; other codes pass their message
        // through unchanged.
        if (code == 405)onError(code, "访问受限，请联系客服");
        else
            onError(code, msg);
    }

    @Override
    public void onSucceed(String content, String md5, XxHttpRequest request) {
        try {
            BaseData baseData = JsonUtils.fromJson(content, mType);
            XxLoadingDialog.cancelDialogForLoading();
            if (baseData.getRet() == 1) {
                onNext((T) baseData);
            } else {
                // Relogin runs in addition to the error dispatch below, not instead of it.
                if (baseData.getError() == -7) {
                    loginBack();
                }
                if (baseData.getRet() == 100002) {
                    onErrorBySm((T) baseData);
                } else {
                    onError(baseData.getRet(), baseData.getMsg());
                    onErrorData(baseData.getRet(), baseData.getMsg(), md5, request.mParameters);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions from parsing, casting or the hooks above all land here, reported with the
            // request's "do" parameter instead of a server message.
            onError(-10086, "请求失败:" + request.params.get("do"));
            onErrorData(-10086, "请求失败:" + e.getMessage(), md5, request.mParameters);
        }
    }

    /**
     * 读取本地保存的账号密码，自动重新登录
     */
    private void loginBack() {
        String account = (String) SPUtils.get(XxBaseInfo.gContext, "xinxin_account", "");
        String password = (String) SPUtils.get(XxBaseInfo.gContext, "xinxin_password", "");
        int type;
        // A stored password of exactly 32 characters is sent with type 2, any other length with
        // type 1.
        if (password.length() == 32) {
            type = 2;
        } else {
            type = 1;
        }
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("login")
                .addParams("uname", account)
                .addParams("pwd", password)
                .addParams("type", type + "")
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn gSessionObj) {
                        ToastUtils.toastShow(XxBaseInfo.gContext, "已重新登录链接");
                        XxBaseInfo.gSessionObj = gSessionObj;
                    }

                    // A failed relogin is ignored, so the previous session object stays in place.
                    @Override
                    protected void onError(int code, String msg) {

                    }
                });


    }
}

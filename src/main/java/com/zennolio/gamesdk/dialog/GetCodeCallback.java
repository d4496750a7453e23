/*
 * Handles the send-code reply for ForgetPsdDialog. An error shows the server's message. Success
 * shows a toast, starts the get-code button's countdown and stores the returned session id for the
 * later code check.
 */
package com.zennolio.gamesdk.dialog;

import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.statistics.util.ToastUtils;

import java.lang.reflect.Type;

class GetCodeCallback extends Callback<CommenHttpResult> {
    final ForgetPsdDialog dialog;

    @Override
    protected void onError(int errCode, String errMsg) {
	ToastUtils.toastShow(dialog.getActivity(), errMsg);
    }

    @Override
    protected void onNext(CommenHttpResult s) {
	ToastUtils.toastShow(dialog.getActivity(), "验证码发送成功");
	//启动倒计时
	dialog.xinxin_btn_get_code.startTimer();
	dialog.sessionid = s.getSessionid();
    }

    GetCodeCallback(ForgetPsdDialog forgetPsdDialog, Type type) {
	super(type);
	this.dialog = forgetPsdDialog;
    }
}

/*
 * Handles the reply to the forgot-password code check. An error shows the server's message as a
 * toast. Success calls back into the owning dialog, which then opens the set-password dialog.
 */
package com.zennolio.gamesdk.dialog;

import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.statistics.util.ToastUtils;

import java.lang.reflect.Type;

/**
* 忘记密码PSD
**/
class ChangePsdVerifyCallback extends Callback<BaseData>{
    final ForgetPsdDialog dialog;

    @Override
    protected void onError(int errCode, String errMsg) {
	ToastUtils.toastShow(dialog.getActivity(), errMsg);
    }

    @Override
    protected void onNext(BaseData s) {
	//验证成功 打开更新密码界面
	dialog.actChangePsd();
    }

    ChangePsdVerifyCallback(ForgetPsdDialog forgetPsdDialog, Type type) {
	super(type);
	this.dialog = forgetPsdDialog;
    }
}

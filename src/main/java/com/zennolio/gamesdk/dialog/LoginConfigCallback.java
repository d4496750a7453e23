/*
 * Applies the login config reply to the floating-menu dialog. A red_tip of 1 shows its red dot and
 * any other value hides it. An error only logs the message and leaves the dot as it was.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;

import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.utils.LogUtil;

import java.lang.reflect.Type;

/**
 * 配置
 */
class LoginConfigCallback extends CallBackAdapter<LoginConfigBean> {
    final FloatViewDialog_qudao_w dialog;

    /**
     * 错误回调
     */
    @Override
    protected void onError(int errCode, String errMsg) {
        LogUtil.e("获取配置失败：" + errMsg);

    }

    @Override
    protected void onNext(LoginConfigBean loginConfigBean) {
        // getData is used without a null check, so the reply must carry a data object.
        if (loginConfigBean.getData().getRed_tip() == 1) {
            dialog.ivRedDot.setVisibility(View.VISIBLE);
        } else {
            dialog.ivRedDot.setVisibility(View.GONE);
        }
    }

    LoginConfigCallback(FloatViewDialog_qudao_w floatViewDialog_qudao_w, Type type) {
        super(type);
        this.dialog = floatViewDialog_qudao_w;
    }
}

/*
 * Asks the switch endpoint which WeChat payment mode to use and passes the server's pay_do value
 * to callback.onSuccess, or the code and message to onFail. The class does not implement pay here;
 * it only offers this lookup.
 */
package com.zennolio.gamesdk.third;

import android.app.Activity;

import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.PayType;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.utils.LogUtil;

public class WxGetType extends PayPlun {

    public void getType(Activity activity, final BaseCallback callback){
        // Posts to the URL from BaseService.P_CHANGE rather than the pay base URL used by the pay
        // classes.
        XxHttpUtils
                .getInstance()
                .post()
                .url(BaseService.getInstance().P_CHANGE())
                .addDo("wx_switch")
                .isShowprogressDia(true, activity)
                .addParams("json", "1")
                .build()
                .execute(new CallBackAdapter<PayType>(PayType.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        callback.onFail(code,msg);
                    }
                    @Override
                    protected void onNext(PayType result) {
                        LogUtil.i("微信支付方式："+result.getPay_do());
                        callback.onSuccess(result.getPay_do());
                    }
                });
    }

}

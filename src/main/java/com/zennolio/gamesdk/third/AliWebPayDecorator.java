/*
 * Asks the pay server for an Alipay web payment URL and wraps it in an Intent for XxWebReActivity
 * marked "alipay". The Intent is passed to payCallback.payWebGetDataCallback instead of being
 * started here, so the caller decides how to launch it. Request failures go to
 * payGetOrderInfoFailCallback.
 */
package com.zennolio.gamesdk.third;

import android.app.Activity;
import android.content.Intent;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.activity.XxWebReActivity;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.WebPayUrlBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

public class AliWebPayDecorator extends PayPlun {

    XXPayCallback payCallback;

    public AliWebPayDecorator(XXPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void pay(final Activity activity, final XXPayParams params) {
        // The operation "w_ym" is sent both through addDo and as the op parameter.
        XxHttpUtils
                .getInstance()
                .postBASE_PAY_URL()
                .addDo("w_ym")
                .addParams("op", "w_ym")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi",CommonFunctionUtils.getAgentId(activity))
                .addParams("sti",CommonFunctionUtils.getSiteId(activity))
                .addParams("oiM", params.getPrice()+"")
                .addParams("uri", XXSDK.getInstance().getUser().getUserID()+"")
                .addParams("urN", XXSDK.getInstance().getUser().getUsername())
                .addParams("oi", params.getOrderID())
                .isShowprogressDia(true, activity)
                .build()
                .execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        payCallback.payGetOrderInfoFailCallback(msg);
                    }
                    @Override
                    protected void onNext(WebPayUrlBean result) {
                        Intent intent = new Intent(activity, XxWebReActivity.class);
                        intent.putExtra("bg","alipay");
                        intent.putExtra("pay_url",result.getData());
                        // The page is not opened here; the receiver of the Intent must start the
                        // activity.
                        payCallback.payWebGetDataCallback(intent);
                    }
                });

    }
}

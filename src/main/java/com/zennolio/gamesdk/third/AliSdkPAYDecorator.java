/*
 * Asks the pay server for Alipay order data for the current user and order, then hands the
 * returned data and order ID to ControlAllPay.alipay. If the request fails, payCallback is told
 * and a report point is logged.
 */
package com.zennolio.gamesdk.third;

import android.app.Activity;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.AliPayParams;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.gamesdk.widget.view.ControlAllPay;
import com.zennolio.logreport.PointUtils;

public class AliSdkPAYDecorator extends PayPlun {

    XXPayCallback payCallback;

    public AliSdkPAYDecorator(XXPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void pay(final Activity activity, final XXPayParams params) {
        // Seconds timestamp. The sign is the MD5 of the app key followed by this same time string,
        // so both must use one value.
        String time = System.currentTimeMillis() /1000 + "";
        XxHttpUtils
                .getInstance()
                .postBASE_PAY_URL()
                .addDo("alipay_aop")
                .addParams("time", time)
                .addParams("sign", MD5.getMD5String(XxBaseInfo.gAppKey+""+time))
                .addParams("os", "android")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("sti", "")
                .addParams("oiM", params.getPrice()+"")
                .addParams("uri", XXSDK.getInstance().getUser().getUserID()+"")
                .addParams("urN", XXSDK.getInstance().getUser().getUsername()+"")
                .addParams("oi", params.getOrderID())
                .isShowprogressDia(true, activity)
                .build()
                .execute(new CallBackAdapter<AliPayParams>(AliPayParams.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        // The report call is wrapped so that an exception in reporting does not
                        // escape the error callback, which has already notified the game.
                        payCallback.payGetOrderInfoFailCallback(msg);
                        try{
                            PointUtils.getBurialPonit("alipay_aop_error",params.getOrderID(),""+code+">>>"+msg);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    protected void onNext(AliPayParams result) {
                        // Closes the loading dialog before the payment step starts.
                        XxLoadingDialog.cancelDialogForLoading();
                        new ControlAllPay(activity).alipay(result.getData(),params.getOrderID());
                    }
                });
    }
}

/*
 * Requests a UnionPay order from the pay server using the server ID, price, username and game
 * order ID, sent as "ext". On success it gives the returned order ID to ControlAllPay and calls
 * upmpPay; on failure it reports the message through payCallback.
 */
package com.zennolio.gamesdk.third;

import android.app.Activity;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.AlipayOrderResult;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.gamesdk.widget.view.ControlAllPay;

public class UpmpPayDecorator extends PayPlun {

    XXPayCallback payCallback;

    public UpmpPayDecorator(XXPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void pay(final Activity activity, final XXPayParams params) {
        XxHttpUtils
                .getInstance()
                .postBASE_PAY_URL()
                .addDo("unionpay")
                .addParams("serverid", params.getServerId())
                .addParams("paymoney", params.getPrice()+"")
                .addParams("username", XXSDK.getInstance().getUser().getUsername())
                .addParams("ext", params.getOrderID())
                .isShowprogressDia(true, activity)
                .build()
                .execute(new CallBackAdapter<AlipayOrderResult>(AlipayOrderResult.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        payCallback.payGetOrderInfoFailCallback(msg);
                    }

                    @Override
                    protected void onNext(AlipayOrderResult result) {
                        XxLoadingDialog.cancelDialogForLoading();
                        ControlAllPay pay = new ControlAllPay(activity);
                        // The order ID from the server is handed over through setAlipayId before
                        // upmpPay is called on the same object.
                        pay.setAlipayId(result.getOrderid());
                        pay.upmpPay(activity);
                    }
                });
    }
}

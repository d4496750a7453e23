/*
 * Starts the two native payments. alipay pays a server-signed order string on a new worker thread
 * and turns the SDK's resultStatus into a PayResultEvent code: 10, 11 or 33. UnionPay runs in two
 * steps. setAlipayId stores the server's transaction number, and upmpPay later reads that stored
 * field. So setAlipayId has to be called before upmpPay, or the start call gets null for the
 * transaction number.
 */
package com.zennolio.gamesdk.widget.view;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.unionpay.UPPayAssistEx;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 原生支付：支付宝用服务端签好的订单串，银联用服务端的交易流水号。
 * 支付宝的结果以 PayResultEvent 发给支付界面；银联的结果回到 Activity 的 onActivityResult（pay_result）。
 */
public class ControlAllPay {

    private Activity mActivity;
    private String mAlipayId;

    public ControlAllPay(Activity activity) {
        mActivity = activity;
    }

    /**
     * 支付宝支付，SDK 会阻塞，放在子线程
     */
    public void alipay(final String orderInfo, final String orderId) {
        // Each call starts its own thread, and nothing here keeps two payments from running at
        // once. The events are posted from this worker thread, so greenrobot subscribers with the
        // default thread mode also run here, not on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(mActivity).payV2(orderInfo, true);
                String status = result.get("resultStatus");
                LogUtil.i("alipay " + orderId + " resultStatus:" + status);
                // "9000" gives 10 and "6001" gives 33. Every other value gives 11, including a
                // missing resultStatus key, because "9000".equals(null) is false.
                if ("9000".equals(status)) {
                    EventBus.getDefault().post(new PayResultEvent(10, "支付成功"));
                } else if ("6001".equals(status)) {
                    EventBus.getDefault().post(new PayResultEvent(33, "支付取消"));
                } else {
                    EventBus.getDefault().post(new PayResultEvent(11, "支付失败"));
                }
            }
        }).start();
    }

    /**
     * 银联交易流水号
     */
    public void setAlipayId(String alipayId) {
        mAlipayId = alipayId;
    }

    /**
     * 银联支付（"00" 正式环境）
     */
    public void upmpPay(Activity activity) {
        // The mAlipayId used here is whatever setAlipayId stored last, not a value passed to this
        // method.
        UPPayAssistEx.startPay(activity, null, null, mAlipayId, "00");
    }
}

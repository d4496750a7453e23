/*
 * Stand-in for the UnionPay payment plug-in's UPPayAssistEx, not the real SDK. There is no
 * UnionPay here: startPay opens the stand-in PayActivity for result (request 10, as the plug-in
 * does), which answers unpaid ("cancel") to the caller's onActivityResult.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    public static void startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        ((Activity) context).startActivityForResult(new Intent(context, PayActivity.class), 10);
    }
}

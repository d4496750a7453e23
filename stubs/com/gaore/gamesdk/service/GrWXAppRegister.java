/*
 * Stand-in for the channel SDK's (com.gaore) WeChat app-register receiver, not the real SDK. There
 * is no WeChat here to register with: broadcasts are accepted and ignored.
 */
package com.gaore.gamesdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GrWXAppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

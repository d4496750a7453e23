/*
 * Base payment class whose pay method does nothing unless a subclass overrides it.
 */
package com.zennolio.gamesdk.third;

import android.app.Activity;

import com.zennolio.game.sdk.XXPayParams;

/**
 * 各支付方式的基类，子类重写 pay
 */
public class PayPlun {

    public void pay(Activity activity, XXPayParams params) {
    }
}

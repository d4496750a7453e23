/*
 * Three Application hooks that a proxy implements, named after attachBaseContext, onCreate and
 * onConfigurationChanged with matching parameters.
 */
package com.zennolio.game.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application代理：类名写在 meta-data XINXIN_APPLICATION_PROXY_NAME / XX_Game_Application，
 * 需要public无参构造。
 */
public interface XXApplicationListener {

    void onXxProxyAttachBaseContext(Context base);

    void onXxProxyCreate();

    void onXxProxyConfigurationChanged(Configuration config);
}

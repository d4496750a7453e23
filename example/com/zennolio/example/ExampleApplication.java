/*
 * Hands three Application events to the XXSDK singleton; each override calls the platform handler
 * first, so the SDK acts on state the platform has already set up.
 */
package com.zennolio.example;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.zennolio.game.sdk.XXSDK;

/**
 * 示例游戏的Application：把Application的生命周期交给SDK。
 */
public class ExampleApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate and before any Activity, which makes this the
        // SDK's earliest hook.
        XXSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        XXSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XXSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }
}

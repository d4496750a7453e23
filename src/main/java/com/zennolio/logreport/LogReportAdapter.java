/*
 * Defines the hooks that the SDK calls on a reporting plug-in. There are two init entry points:
 * one takes an Application, the other takes a Context plus a Bundle. Then come account and payment
 * events, generic indexed events with varargs values, and a set of methods that mirror Activity
 * lifecycle callbacks. Any implementation has to provide every method, even one it leaves empty.
 */
package com.zennolio.logreport;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.gamesdk.net.model.LoginReturn;

import java.util.Objects;

/**
 * 数据/日志上报插件接口。DataReportUtils 和 LogReportUtils 按类名加载实现类
 * (BusReporter、LogReportSDK)，实现类需要 public 无参构造。
 */
public interface LogReportAdapter {

    void initDataReport(Application context);

    void initLogReport(Context context, Bundle bundle);

    void onSubmitExtendDataReport(XXUserExtraData userExtraData);

    void onLoginReport(LoginReturn loginReturn);

    void onRegisterReport(LoginReturn loginReturn);

    /**
     * The boolean lets one report method cover a payment both when the order was obtained and when
     * it was not.
     */
    void onPayReport(XXPayParams payParams, boolean isGetOrderOK);

    void onLogoutResult();

    void onReport(String eventIndex, Object... values);

    void onIntervalReport(String eventIndex, Object... values);

    void onEventReport(Objects values);

    void onRegisterErrorReport(int index, String code);

    void onRestartReport();

    void onDestroyReport();

    /**
     * These lifecycle hooks take no arguments. Only the callbacks that carry data (configuration,
     * saved state, new intent) pass that data on.
     */
    void onPauseReport();

    void onStopReport();

    void onResumeReport();

    void onConfigurationChangedReport(Configuration config);

    void onSaveInstanceStateReport(Bundle outState);

    void onNewIntentReport(Intent intent);

    void onSimulatePayReport(String oid, boolean isSim);
}

/*
 * Stand-in for the data-report plug-in (the ad and data-report SDK's adapter) that DataReportUtils
 * loads by name, not the real plug-in. It sends nothing: each report is logged with LogUtil and kept
 * in memory, with its values, so a run can read which reports came.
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
import com.zennolio.gamesdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class BusReporter implements LogReportAdapter {

    /** The reports that came, in order, as "plug-in.report[values]", e.g. "BusReporter.onIntervalReport[160, []]". */
    public static final List<String> REPORTS = Collections.synchronizedList(new ArrayList<String>());

    private void report(String name, Object... values) {
        String report = getClass().getSimpleName() + "." + name + Arrays.deepToString(values);
        LogUtil.i(report);
        REPORTS.add(report);
    }

    @Override
    public void initDataReport(Application context) {
        report("initDataReport", context.getPackageName());
    }

    @Override
    public void initLogReport(Context context, Bundle bundle) {
        report("initLogReport", context.getPackageName());
    }

    @Override
    public void onSubmitExtendDataReport(XXUserExtraData userExtraData) {
        report("onSubmitExtendDataReport", userExtraData.getDataType(), userExtraData.getRoleID(), userExtraData.getRoleName());
    }

    @Override
    public void onLoginReport(LoginReturn loginReturn) {
        report("onLoginReport", loginReturn.getUid(), loginReturn.getUname());
    }

    @Override
    public void onRegisterReport(LoginReturn loginReturn) {
        report("onRegisterReport", loginReturn.getUid(), loginReturn.getUname());
    }

    @Override
    public void onPayReport(XXPayParams payParams, boolean isGetOrderOK) {
        report("onPayReport", payParams.getOrderID(), payParams.getPrice(), isGetOrderOK);
    }

    @Override
    public void onLogoutResult() {
        report("onLogoutResult");
    }

    @Override
    public void onReport(String eventIndex, Object... values) {
        report("onReport", eventIndex, values);
    }

    @Override
    public void onIntervalReport(String eventIndex, Object... values) {
        report("onIntervalReport", eventIndex, values);
    }

    @Override
    public void onEventReport(Objects values) {
        report("onEventReport", values);
    }

    @Override
    public void onRegisterErrorReport(int index, String code) {
        report("onRegisterErrorReport", index, code);
    }

    @Override
    public void onRestartReport() {
        report("onRestartReport");
    }

    @Override
    public void onDestroyReport() {
        report("onDestroyReport");
    }

    @Override
    public void onPauseReport() {
        report("onPauseReport");
    }

    @Override
    public void onStopReport() {
        report("onStopReport");
    }

    @Override
    public void onResumeReport() {
        report("onResumeReport");
    }

    @Override
    public void onConfigurationChangedReport(Configuration config) {
        report("onConfigurationChangedReport", config);
    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
        report("onSaveInstanceStateReport", outState);
    }

    @Override
    public void onNewIntentReport(Intent intent) {
        report("onNewIntentReport", intent);
    }

    @Override
    public void onSimulatePayReport(String oid, boolean isSim) {
        report("onSimulatePayReport", oid, isSim);
    }
}

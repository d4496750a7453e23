/*
 * Forwards reporting calls to one LogReportAdapter, loaded by class name through reflection,
 * behind a lazily created shared instance. getDefault builds that instance on its first call. The
 * constructor tries to load and create the adapter; if loading, instantiation or access fails, it
 * prints the stack trace and leaves reportSDK null. Each instance method then checks reportSDK and
 * does nothing when it is null, so callers work the same whether or not the adapter class is
 * present. No reporting state is kept here; every call passes straight through.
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

import java.util.Objects;

public class DataReportUtils {

	/**
	 * Shared instance, created once by getDefault and returned on every later call.
	 */
	private static DataReportUtils defaultInstance;
	/**
	 * Null when the reflective load in the constructor failed; each forwarding method tests it
	 * before use.
	 */
	private LogReportAdapter reportSDK;

	private boolean isGetOrderSucc = false;


	public DataReportUtils(){
		try {
			// newInstance needs an accessible no-argument constructor on the named class, and the
			// cast requires that class to implement LogReportAdapter.
			reportSDK = (LogReportAdapter) Class.forName("com.zennolio.logreport.BusReporter").newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public static DataReportUtils getDefault() {
		// The outer check skips the lock once the instance exists; the inner check stops a thread
		// that waited on the lock from creating a second instance.
		if (defaultInstance == null) {
			synchronized (DataReportUtils.class) {
				if (defaultInstance == null) {
					defaultInstance = new DataReportUtils();
				}
			}
		}
		return defaultInstance;
	}

	public void initDataReport(Application context){
		if(null != reportSDK){
			reportSDK.initDataReport(context);
		}
	}

	public void initLogReport(Context context,Bundle bundle){
		if(null != reportSDK){
			LogUtil.i("DataReportSdk initLogReport");
			reportSDK.initLogReport(context,bundle);
		}
	}

	public void onSubmitExtendDataReport(XXUserExtraData userExtraData){
		if(null != reportSDK){
			reportSDK.onSubmitExtendDataReport(userExtraData);
		}
	}

	public void onLoginReport(LoginReturn loginReturn){
		if(null != reportSDK){
			reportSDK.onLoginReport(loginReturn);
		}
	}

	public void onRegisterSuccReport(LoginReturn loginReturn){
		if(null != reportSDK){
			// A successful registration is forwarded to the adapter's onRegisterReport, whose name
			// differs from this method's.
			reportSDK.onRegisterReport(loginReturn);
		}
	}

	public void onPayReport(XXPayParams payParams,boolean isGetOrderOK){
		if(null != reportSDK){

			LogUtil.i("pay----------onPayReport--isGetOrderSucc:"+isGetOrderOK);
			// The order flag goes to the adapter exactly as the caller passed it and is only
			// logged here.
			reportSDK.onPayReport(payParams,isGetOrderOK);
		}
	}

    public void onLogoutReport(){
        if(null != reportSDK){
            // Logout is forwarded under the adapter's name onLogoutResult.
            reportSDK.onLogoutResult();
        }
    }
	
	public void onReport(String eventIndex, Object... values) {
		if(null != reportSDK){
			// The varargs arrive as one Object[] that is passed on whole, so the adapter sees the
			// same values in the same order.
			reportSDK.onReport(eventIndex, values);
		}
	}

	public void onIntervalReport(String eventIndex, Object... values) {
		if(null != reportSDK){
			reportSDK.onIntervalReport(eventIndex, values);
		}
	}

	public void onEventReport(Objects values) {
		if(null != reportSDK){
			reportSDK.onEventReport(values);
		}
	}

	public void onRegisterErrorReport(int index,String code) {
		if(null != reportSDK){
			reportSDK.onRegisterErrorReport(index,code);
		}
	}


	public void onRestartReport(){
		if(null != reportSDK){
			reportSDK.onRestartReport();
		}
	}

	public void onDestroyReport(){
		if(null != reportSDK){
			reportSDK.onDestroyReport();
		}
	}

	public void onPauseReport(){
		if(null != reportSDK){
			reportSDK.onPauseReport();
		}
	}

	public void onStopReport(){
		if(null != reportSDK){
			reportSDK.onStopReport();
		}
	}

	public void onResumeReport(){
		if(null != reportSDK){
			reportSDK.onResumeReport();
		}
	}

	public void onConfigurationChangedReport(Configuration config){
		if(null != reportSDK){
			reportSDK.onConfigurationChangedReport(config);
		}
	}

	public void onSaveInstanceStateReport(Bundle outState){
		if(null != reportSDK){
			reportSDK.onSaveInstanceStateReport(outState);
		}
	}

	public void onNewIntentReport(Intent intent){
		if(null != reportSDK){
			reportSDK.onNewIntentReport(intent);
		}
	}


	public void onSimulatePayReport(String oid,boolean isSim){
		if(null != reportSDK){
			reportSDK.onSimulatePayReport(oid,isSim);
		}
	}

}

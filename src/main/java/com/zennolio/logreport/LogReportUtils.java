/*
 * Works like DataReportUtils but loads a different adapter class by name, and initLogReport also
 * uploads a stored crash log. When the app metadata has the channel-id key and the stored crash
 * text is non-empty, initLogReport posts that text to the error-log endpoint with type 3 and the
 * stored error time. It deletes the text only when the request reaches onNext. The adapter's
 * initLogReport is called after the request is handed to execute, whatever the upload's result.
 * The other methods pass straight through when the adapter is loaded and do nothing otherwise.
 */
package com.zennolio.logreport;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.model.SyToutiaoGetOrderBean;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxCrashHandlerInfoUtils;

import java.util.Objects;

public class LogReportUtils {

	/**
	 * Shared instance, created once by getDefault.
	 */
	private static LogReportUtils defaultInstance;
	/**
	 * Null when the reflective load failed, which turns every forwarding method into a no-op.
	 */
	private LogReportAdapter reportSDK;

	private boolean isGetOrderSucc = false;
	private SyToutiaoGetOrderBean mSyToutiaoGetOrderBean;


	public LogReportUtils(){
		try {
			// If this load fails, initLogReport still tries the crash upload, because that step
			// does not depend on reportSDK.
			reportSDK = (LogReportAdapter) Class.forName("com.zennolio.logreport.LogReportSDK").newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public static LogReportUtils getDefault() {
		if (defaultInstance == null) {
			// The second null check inside the lock keeps two threads that both passed the first
			// check from each creating an instance.
			synchronized (LogReportUtils.class) {
				if (defaultInstance == null) {
					defaultInstance = new LogReportUtils();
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

	public void initLogReport(Context context, Bundle bundle){
		// A missing metadata key skips the crash upload and goes straight to the adapter call
		// below.
		if (XXHttpUtils.getObjectFromMateData(context, "XINXIN_CHANNELID") != null) {
			// upload a stored crash log and delete it once the server accepted it
			String crashHandlerInfo = XxCrashHandlerInfoUtils.getCrashHandlerInfo(context);
			if (!TextUtils.isEmpty(crashHandlerInfo)) {
				// error_time is read from stored preferences under ERRORLOGTIME, with an
				// empty-string fallback when nothing is stored.
				XxHttpUtils.getInstance().post().url(BaseService.getInstance().SDK_ERRORLOG_URL())
						.addParams("msg", crashHandlerInfo).addParams("type", "3")
						.addParams("error_time", SPUtils.get(context,"ERRORLOGTIME","").toString())
						.build().execute(new Callback<BaseData>(BaseData.class) {
					// A failed upload is ignored, so the stored crash text stays and is sent again
					// on the next initLogReport call.
					@Override
					protected void onError(int code, String message) {
					}

					@Override
					protected void onNext(BaseData data) {
						LogUtil.i("错误日志上报");

						XxCrashHandlerInfoUtils.delCrashHandlerInfo(context);
					}
				});
			}

		}
		// Called after the upload request is started, with no dependence on whether it succeeds.
		if(null != reportSDK){
			LogUtil.i("LogReportSDK initLogReport");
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
			// A successful registration is forwarded to the adapter's onRegisterReport, which has
			// a different name from this method.
			reportSDK.onRegisterReport(loginReturn);
		}
	}

	public void onPayReport(XXPayParams payParams,boolean isGetOrderOK){
		if(null != reportSDK){

			LogUtil.i("pay----------onPayReport--isGetOrderSucc:"+isGetOrderOK);
			// The order flag goes to the adapter unchanged; here it is only logged.
			reportSDK.onPayReport(payParams,isGetOrderOK);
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

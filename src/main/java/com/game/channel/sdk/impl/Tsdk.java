/*
 * Binds BaseSdk to the GrAPI channel SDK as a lazily created singleton. initSDK stores the screen
 * orientation from the params. init then applies it, routes host-activity lifecycle callbacks to
 * the matching GrAPI methods, and starts GrAPI init with one callback object whose methods turn
 * GrAPI results into BaseSdk state changes and XXSDK reports. Login, pay, logout and exit pass to
 * GrAPI with the activity captured at construction. pay and submitExtraData copy the XX parameter
 * objects field by field into GrAPI ones.
 */
package com.game.channel.sdk.impl;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.gaore.game.sdk.GRPayParams;
import com.gaore.game.sdk.GRUserExtraData;
import com.gaore.game.sdk.GrSDKCallBack;
import com.gaore.game.sdk.verify.GRToken;
import com.gaore.mobile.GrAPI;
import com.zennolio.game.sdk.XXActivityCallbackAdapter;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.base.CommonFunctionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Tsdk extends BaseSdk {

	/**
	 * Created on the first getInstance call and reused afterwards; the private constructor keeps
	 * other classes from making one.
	 */
	private static Tsdk mInstance;
	/**
	 * Stays 1 if init runs without initSDK first, which loginSDK can cause.
	 */
	private int screenOrientation = 1;

	private Tsdk() {

	}

	public static Tsdk getInstance() {
		if (mInstance == null) {
			mInstance = new Tsdk();
		}
		return mInstance;
	}

	@Override
	public void getParams(XXSDKParams params) {
		// Overwrites the default with the GAORE_SCREEN entry from the channel params.
		screenOrientation = params.getInt("GAORE_SCREEN");
	}

	@Override
	public void init() {
		Log.i("channelsdk", "s init sdk");
		// Sent to GrAPI before the lifecycle hook-up and grInitSDK below, using the value
		// getParams stored.
		GrAPI.getInstance().grSetScreenOrientation(screenOrientation);
		// Each override forwards one host-activity event to GrAPI unchanged, except
		// onActivityResult, which adds the activity, and onBackPressed, which is turned into an
		// exit.
		XXSDK.getInstance().setActivityCallback(new XXActivityCallbackAdapter() {
			@Override
			public void onCreate(Bundle savedInstanceState) {
				GrAPI.getInstance().grOnCreate(savedInstanceState);
			}

			@Override
			public void onResume() {
				GrAPI.getInstance().grOnResume();
			}

			@Override
			public void onNewIntent(Intent intent) {
				GrAPI.getInstance().grOnNewIntent(intent);
			}

			@Override
			public void onStart() {
				GrAPI.getInstance().grOnStart();
			}

			@Override
			public void onPause() {
				GrAPI.getInstance().grOnPause();
			}

			@Override
			public void onStop() {
				GrAPI.getInstance().grOnStop();
			}

			@Override
			public void onDestroy() {
				GrAPI.getInstance().grOnDestroy();
			}

			@Override
			public void onRestart() {
				GrAPI.getInstance().grOnRestart();
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {
				GrAPI.getInstance().grOnConfigurationChanged(newConfig);
			}

			@Override
			public void onSaveInstanceState(Bundle outState) {
				GrAPI.getInstance().grOnSaveInstanceState(outState);
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				GrAPI.getInstance().grOnActivityResult(requestCode, resultCode, data, activity);
			}

			@Override
			public void onBackPressed() {
				// Back press goes to grExit, the same call that exit() makes.
				GrAPI.getInstance().grExit(activity);
			}
		});

		GrAPI.getInstance().grInitSDK(activity, new GrSDKCallBack() {

			// Any result code other than -62 or -61 reports nothing to XXSDK.
			@Override
			public void onPayResult(int result) {
				// -62: payment succeeded, -61: payment failed
				if (result == -62) {
					paySucc();
				}
				if (result == -61) {
					payFail();
				}
			}

			@Override
			public void onLogoutResult(int result) {
				// The result code is not checked; every call is reported as a logout success.
				Log.i("channelsdk", "logout success");
				logoutSucc();
			}

			@Override
			public void onLoginResult(GRToken token) {
				Log.i("channelsdk", "get token success,  tokenInfo : " + token);

				// On success the user id is turned into a string with + "", the state moves to
				// StateLogined, and the JSON from getThirdLoginParam goes to XXSDK. On failure
				// only a log line is written, and the state stays StateLogin.
				if (token.isSuc()) {
					Log.i("channelsdk", "channelID:" + token.getChannelID());
					Log.i("channelsdk", "userid : " + token.getUserID());
					String loginParam = getThirdLoginParam(token.getUserID() + "", token.getToken());
					loginSucc();
					XXSDK.getInstance().onLoginResult(loginParam);
				} else {
					Log.i("channelsdk", "get Token fail");
				}
			}

			@Override
			public void onInitResult(int result) {
				Log.i("channelsdk", "init resultCode:" + result);
				// 0 means success. Any other code resets the state to StateDefault so a later
				// loginSDK starts init again, while BaseSdk's deferred-login flag stays set.
				if (result == 0) {
					initSucc();
					Log.i("channelsdk", "init success");
				} else {
					Log.i("channelsdk", "init fail");
					state = SDKState.StateDefault;
				}
			}

			@Override
			public void onInitUserPluginResult(int result) {
				Log.i("channelsdk", "onInitUserPluginResult:" + result);
			}

			@Override
			public void onExit() {
				// Reports exit, then finishes the activity and ends the process with
				// System.exit(0), so nothing after this runs.
				exitSucc();
				activity.finish();
				System.exit(0);
			}
		});
	}

	@Override
	public void login() {
		Log.i("channelsdk", "s login sdk");
		GrAPI.getInstance().grLogin(activity);
	}

	@Override
	public void pay(XXPayParams xxparams) {
		// Copies the XX pay fields into GRPayParams. The extension JSON carries the
		// XINXIN_CHANNELID and XINXIN_GAME_ID metadata values, the agent and site ids, and the
		// order id.
		GRPayParams params = new GRPayParams();
		params.setBuyNum(xxparams.getBuyNum());
		params.setCoinNum(xxparams.getCoinNum());

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mtype", XXHttpUtils.getIntFromMateData(activity, "XINXIN_CHANNELID"));
			jsonObject.put("appid", XXHttpUtils.getIntFromMateData(activity, "XINXIN_GAME_ID"));
			jsonObject.put("agent_id", CommonFunctionUtils.getAgentId(activity));
			jsonObject.put("site_id", CommonFunctionUtils.getSiteId(activity));
			jsonObject.put("order_id", xxparams.getOrderID());
		} catch (JSONException e) {
			// A failed put leaves the fields added before it, and that partial JSON is still sent.
			e.printStackTrace();
		}

		Log.i("channelsdk", "Extension:"+jsonObject.toString());
		params.setExtension(jsonObject.toString());
		// The int cast drops any fraction, e.g. a price of 6.5 becomes 6.
		params.setPrice((int) xxparams.getPrice());
		params.setProductId(xxparams.getProductId());
		params.setProductName(xxparams.getProductName());
		params.setProductDesc(xxparams.getProductDesc());
		params.setRoleId(xxparams.getRoleId());
		params.setRoleLevel(xxparams.getRoleLevel());
		params.setRoleName(xxparams.getRoleName());
		params.setServerId(xxparams.getServerId());
		params.setServerName(xxparams.getServerName());
		params.setVip(xxparams.getVip());
		GrAPI.getInstance().grPay(activity, params);

	}

	@Override
	public void logout() {
		Log.i("channelsdk", "s logout sdk");
		GrAPI.getInstance().grLogout(activity);
	}

	@Override
	public void exit() {
		Log.i("channelsdk", "exit sdk");
		GrAPI.getInstance().grExit(activity);
	}

	public void submitExtraData(XXUserExtraData xxextraData) {
		// Only data types 1 to 5 are forwarded; any other type is ignored without a log line.
		if (xxextraData.getDataType() == 1
				|| xxextraData.getDataType() == 3
				|| xxextraData.getDataType() == 4
				|| xxextraData.getDataType() == 2
				|| xxextraData.getDataType() == 5) {
			Log.i("channelsdk", xxextraData.getDataType()+" start report");
			GRUserExtraData extraData = new GRUserExtraData();
			extraData.setDataType(xxextraData.getDataType());
			extraData.setServerID(xxextraData.getServerID());
			extraData.setServerName(xxextraData.getServerName());
			extraData.setRoleName(xxextraData.getRoleName());
			extraData.setRoleLevel(xxextraData.getRoleLevel());
			extraData.setRoleID(xxextraData.getRoleID());
			extraData.setMoneyNum(xxextraData.getMoneyNum());
			extraData.setRoleCreateTime(xxextraData.getRoleCreateTime());
			extraData.setGuildId(xxextraData.getGuildId());
			extraData.setGuildName(xxextraData.getGuildName());
			extraData.setGuildLevel(xxextraData.getGuildLevel());
			extraData.setGuildLeader(xxextraData.getGuildLeader());
			extraData.setPower(xxextraData.getPower());
			extraData.setProfessionid(xxextraData.getProfessionid());
			extraData.setProfession(xxextraData.getProfession());
			extraData.setGender(xxextraData.getGender());
			extraData.setProfessionroleid(xxextraData.getProfessionroleid());
			extraData.setProfessionrolename(xxextraData.getProfessionrolename());
			extraData.setVip(xxextraData.getVip());
			GrAPI.getInstance().grSubmitExtendData(activity, extraData);
			// Logged right after the call returns; it does not reflect any GrAPI result.
			Log.i("channelsdk", xxextraData.getDataType()+" report success");
		}
	}

}

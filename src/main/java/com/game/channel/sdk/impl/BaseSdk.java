/*
 * Moves a channel SDK through init, login, pay, logout and exit, holding one linear state that
 * subclasses advance through the *Succ callbacks. The public *SDK methods log and hand off to
 * abstract hooks. loginSDK defers a login made before initialisation by setting a flag and
 * starting init, and initSucc replays it. Result helpers forward fixed codes to XXSDK.onResult,
 * and the activity is read from XXSDK once, at construction.
 */
package com.game.channel.sdk.impl;

import android.app.Activity;
import android.util.Log;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKParams;
import com.zennolio.game.sdk.XXSDKTools;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.statistics.util.Util;

import org.json.JSONObject;

public abstract class BaseSdk {

	/**
	 * Declaration order matters: the is* checks compare ordinals, so a state counts as having
	 * reached every state declared before it.
	 */
	protected enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined
	}

	protected SDKState state = SDKState.StateDefault;
	protected Activity activity;
	// set when login is requested before init has finished
	private boolean loginAfterInit;

	protected abstract void init();

	protected abstract void logout();

	protected abstract void pay(XXPayParams params);

	protected abstract void login();

	protected abstract void exit();

	protected abstract void getParams(XXSDKParams params);

	public BaseSdk() {
		activity = XXSDK.getInstance().getContext();
	}

	private void parseSDKParams(XXSDKParams params) {
		Log.i("channelsdk", "f get params");
		getParams(params);
	}

	/**
	 * getParams runs before init(), so init can use whatever the subclass stored from the params.
	 */
	public void initSDK(XXSDKParams params) {
		parseSDKParams(params);
		Log.i("channelsdk", "f init sdk");
		state = SDKState.StateIniting;
		init();
		// Retries a login requested earlier. If init is still pending, the login waits for
		// initSucc.
		if (loginAfterInit) {
			loginSDK();
		}
	}

	public boolean isInvokeLogin() {
		return state.ordinal() >= SDKState.StateLogin.ordinal();
	}

	/**
	 * Before init completes, this records the login and starts init only if it is not already
	 * pending, so repeated calls don't re-init. Once inited, it logs in only when the network is
	 * available; otherwise the call is dropped without a callback.
	 */
	public void loginSDK() {
		Log.i("channelsdk", "f login sdk");
		if (!isInited()) {
			loginAfterInit = true;
			if (state != SDKState.StateIniting) {
				state = SDKState.StateIniting;
				init();
			}
		} else if(XXSDKTools.isNetworkAvailable(XXSDK.getInstance().getContext())){
			state = SDKState.StateLogin;
			login();
		}
	}

	public void logoutSDK() {
		Log.i("channelsdk", "f logout sdk");
		logout();
	}

	public void paySDK(XXPayParams params) {
		Log.i("channelsdk", "f pay sdk");
		pay(params);
	}

	private boolean isInited() {
		return state.ordinal() >= SDKState.StateInited.ordinal();
	}

	public boolean isLogined() {
		return state.ordinal() >= SDKState.StateLogined.ordinal();
	}

	protected void logoutSucc() {
		XXSDK.getInstance().onResult(8, "logout success");
	}

	/**
	 * The flag is cleared before loginSDK is replayed, so a deferred login runs once.
	 */
	protected void initSucc() {
		state = SDKState.StateInited;
		XXSDK.getInstance().onResult(1, "init success");
		Log.i("channelsdk", "init success");
		if (loginAfterInit) {
			loginAfterInit = false;
			loginSDK();
		}
	}

	protected void paySucc() {
		XXSDK.getInstance().onResult(10, "pay success");
	}

	protected void payFail() {
		XXSDK.getInstance().onResult(11, "pay fail");
	}

	protected void payCancel() {
		XXSDK.getInstance().onResult(33, "pay cancel");
	}

	/**
	 * Only advances the state; reporting the login to XXSDK is left to the subclass.
	 */
	protected void loginSucc() {
		state = SDKState.StateLogined;
	}

	protected void exitSucc() {
		XXSDK.getInstance().onResult(34, "exit success");
	}

	/**
	 * Builds a JSON string from the third-party id and token plus device, agent and site values;
	 * if a put throws, the fields added before it are still returned.
	 */
	protected String getThirdLoginParam(String openid, String accessToken) {
		JSONObject ext = new JSONObject();
		try {
			ext.put("userID", openid);
			ext.put("token", accessToken);
			ext.put("uuid", Util.getDeviceParams(XXSDK.getInstance().getContext()));
			ext.put("agent_id", CommonFunctionUtils.getAgentId(XXSDK.getInstance().getContext()));
			ext.put("site_id", CommonFunctionUtils.getSiteId(XXSDK.getInstance().getContext()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ext.toString();
	}
}

/*
 * Account login view that reuses LoginByAccountView_qudao and overrides only skinName, which maps
 * resource names based on the global logo setting.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;

import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

/**
 * 账号登录界面（默认皮肤，logo 3 用 ss_ 资源）：与 LoginByAccountView_qudao 相同，只换资源名
 */
public class LoginByAccountView extends LoginByAccountView_qudao {

	public LoginByAccountView(Activity context, IClickCallback iClickCallback) {
		super(context, iClickCallback);
	}

	@Override
	String skinName(String name) {
		// When XxBaseInfo.gXinxinLogo is "3", a name n becomes "ss_" + n. Any other value, null
		// included, leaves the name unchanged.
		return "3".equals(XxBaseInfo.gXinxinLogo) ? "ss_" + name : name;
	}
}

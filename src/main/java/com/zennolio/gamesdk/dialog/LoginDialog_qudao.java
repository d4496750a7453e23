/*
 * Runs a login dialog that swaps an account-login, phone-login or quick-register view into one
 * container and sets a matching title image for each. initView finds the container, the version
 * text and the title image, builds the shared IClickCallback, and then calls showLoginView to
 * choose the first view. onStart sets no window size and only blocks closing on outside touches.
 * Dismissal reports code "40" and unregisters from EventBus.
 */
package com.zennolio.gamesdk.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.login.LoginByAccountView_qudao;
import com.zennolio.gamesdk.login.LoginByPhoneNunView_qudao;
import com.zennolio.gamesdk.login.RegisterQuickView_qudao;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;
import de.greenrobot.event.EventBus;

public class LoginDialog_qudao extends BaseDialogFragment {
	LinearLayout mBaseChildView;
	private IClickCallback mIClickCallback;
	private ImageView xinxin_iv_title;
	private TextView xinxin_tv_version_code;
	private final String MSGLOGIN = "短信登录";
	private final String CDEOLOGIN = "手机登录";

	private LinearLayout.LayoutParams getChildViewParams() {
		return new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	final void showAccountLoginView() {
		// Each show method dereferences xinxin_iv_title, so initView looks it up before calling
		// showLoginView. A layout without iv_title_text would make these methods throw.
		xinxin_iv_title.setImageResource(XxUtils.addRInfo("drawable", "xinxin_account_login_text"));
		LoginByAccountView_qudao loginbyaccountview_qudao = new LoginByAccountView_qudao(mContext, mIClickCallback);
		addViewInflateFinishReport(loginbyaccountview_qudao, "30");
		mBaseChildView.addView(loginbyaccountview_qudao, getChildViewParams());
	}

	private void showLoginView() {
		boolean is_yyb_guide = XXHttpUtils.getBooleanFromMateData(mContext, XXCode.XINXIN_IS_YYB_GUIDE);
		LogUtil.i("XINXIN_IS_YYB_GUIDE:" + is_yyb_guide);
		// Unlike LoginDialog, the platform flag equal to "1" picks account login on its own, with
		// no isXinXin() check. The XINXIN_IS_YYB_GUIDE flag or saved login entries also pick
		// account login; otherwise the quick-register view is shown.
		if (XxConnectSDK.getInstance().mLoginPlatformFlag.equals("1") || is_yyb_guide) {
			showAccountLoginView();
		} else if (LoginInfoUtils.getLoginInfoFormSDCard() != null && LoginInfoUtils.getLoginInfoFormSDCard().size() > 0) {
			showAccountLoginView();
		} else {
			showRegisterQuickView();
		}
	}

	final void showPhoneLoginView() {
		xinxin_iv_title.setImageResource(XxUtils.addRInfo("drawable", "xinxin_phone_login_text"));
		LoginByPhoneNunView_qudao loginbyphonenunview_qudao = new LoginByPhoneNunView_qudao(mContext, mIClickCallback);
		mBaseChildView.addView(loginbyphonenunview_qudao, getChildViewParams());
	}

	final void showRegisterQuickView() {
		xinxin_iv_title.setImageResource(XxUtils.addRInfo("drawable", "xinxin_account_register_text"));
		RegisterQuickView_qudao registerQuickView_qudao = new RegisterQuickView_qudao(mContext, mIClickCallback);
		addViewInflateFinishReport(registerQuickView_qudao, "20");
		mBaseChildView.addView(registerQuickView_qudao, getChildViewParams());
	}

	/**
	 * Adding 0.5 makes the int cast round positive values to the nearest pixel. For example, 16 dp
	 * at density 3.0 gives 0.5 + 48.0 = 48.5, so 48 px.
	 */
	public int dip2px(float dp) {
		float density = mContext.getResources().getDisplayMetrics().density;
		return (int) (0.5F + dp * density);
	}

	@Override
	public void dismiss() {
		// dismissAllowingStateLoss lets the dialog close even after the activity has saved its
		// state, where a plain dismiss would throw.
		super.dismissAllowingStateLoss();
	}

	@Override
	public String getLayoutId() {
		return "xinxin_login_child_qudao";
	}

	@Override
	public void initView(View view) {
		mBaseChildView = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_logincontrol"));
		xinxin_tv_version_code = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_version_code"));
		xinxin_iv_title = (ImageView) view.findViewById(XxUtils.addRInfo("id", "iv_title_text"));
		if (xinxin_tv_version_code != null) {
			xinxin_tv_version_code.setText("3.2.7");
		}
		mIClickCallback = new IClickCallback() {
			@Override
			public void onClickAcountLogin() {
				// Clearing the container first keeps exactly one child view in it. The report code
				// is sent before the new view is built.
				mBaseChildView.removeAllViews();
				/*
				 * 用于数据统计
				 */
				DataReportUtils.getDefault().onIntervalReport("100");
				showAccountLoginView();
			}

			@Override
			public void onClickPhoneLogin() {
				mBaseChildView.removeAllViews();
				/*
				 * 用于数据统计
				 */
				DataReportUtils.getDefault().onIntervalReport("70");
				showPhoneLoginView();
			}

			@Override
			public void onClickRegister() {
				mBaseChildView.removeAllViews();
				showRegisterQuickView();
			}
		};
		showLoginView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The superclass handles the dismissal first, then report code "40" is sent and this
		// object is unregistered from the default EventBus.
		super.onDismiss(dialog);
		/*
		 * 用于数据统计
		 */
		DataReportUtils.getDefault().onIntervalReport("40");
		EventBus.getDefault().unregister(this);
	}

	public void onStart() {
		super.onStart();
		// Only NullPointerException is caught here. No XINXIN_LOGINDIALOG check or window sizing
		// is done in this variant.
		try {
			if (getDialog() != null) {
				getDialog().setCanceledOnTouchOutside(false);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

}

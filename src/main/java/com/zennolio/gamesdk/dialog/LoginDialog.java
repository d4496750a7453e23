/*
 * Runs a login dialog that swaps an account-login, phone-login or quick-register view into one
 * container. initView finds the container, builds the shared IClickCallback and then calls
 * showLoginView to choose the first view. onStart sizes the window and restricts how the dialog
 * can be cancelled. Dismissal sends a report code and unregisters from EventBus.
 */
package com.zennolio.gamesdk.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.login.LoginByAccountView;
import com.zennolio.gamesdk.login.LoginByPhoneNunView;
import com.zennolio.gamesdk.login.RegisterQuickView;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;
import de.greenrobot.event.EventBus;

public class LoginDialog extends BaseDialogFragment {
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
		LoginByAccountView loginbyaccountview = new LoginByAccountView(mContext, mIClickCallback);
		// Passes the new view and report code "30" to addViewInflateFinishReport. The
		// quick-register view passes "20", and the phone view passes nothing.
		addViewInflateFinishReport(loginbyaccountview, "30");
		mBaseChildView.addView(loginbyaccountview, getChildViewParams());
	}

	private void showLoginView() {
		boolean is_yyb_guide = XXHttpUtils.getBooleanFromMateData(mContext, XXCode.XINXIN_IS_YYB_GUIDE);
		LogUtil.i("XINXIN_IS_YYB_GUIDE:" + is_yyb_guide);
		// Account login is chosen when the platform flag equals "1" and isXinXin() is false, or
		// when the XINXIN_IS_YYB_GUIDE flag is true. Failing that, account login is still chosen
		// if any saved login entries exist. With no saved entries, the quick-register view is
		// shown.
		if ((XxConnectSDK.getInstance().mLoginPlatformFlag.equals("1") && !XxConnectSDK.getInstance().isXinXin()) || is_yyb_guide) {
			showAccountLoginView();
		} else if (LoginInfoUtils.getLoginInfoFormSDCard() != null && LoginInfoUtils.getLoginInfoFormSDCard().size() > 0) {
			showAccountLoginView();
		} else {
			showRegisterQuickView();
		}
	}

	final void showPhoneLoginView() {
		LoginByPhoneNunView loginbyphonenunview = new LoginByPhoneNunView(mContext, mIClickCallback);
		mBaseChildView.addView(loginbyphonenunview, getChildViewParams());
	}

	final void showRegisterQuickView() {
		RegisterQuickView registerQuickView = new RegisterQuickView(mContext, mIClickCallback);
		addViewInflateFinishReport(registerQuickView, "20");
		mBaseChildView.addView(registerQuickView, getChildViewParams());
	}

	/**
	 * Adding 0.5 makes the int cast round positive values to the nearest pixel. For example, 10 dp
	 * at density 2.75 gives 0.5 + 27.5 = 28.0, so 28 px.
	 */
	public int dip2px(float dp) {
		float density = mContext.getResources().getDisplayMetrics().density;
		return (int) (0.5F + dp * density);
	}

	@Override
	public void dismiss() {
		// dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss throws
		// once the host activity's state has been saved.
		super.dismissAllowingStateLoss();
	}

	@Override
	public String getLayoutId() {
		return "xinxin_login_child";
	}

	@Override
	public void initView(View view) {
		mBaseChildView = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_logincontrol"));
		xinxin_tv_version_code = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_version_code"));
		if (xinxin_tv_version_code != null) {
			xinxin_tv_version_code.setText("3.2.7");
		}
		// All three child views share this callback. Each method empties mBaseChildView first, so
		// the new view replaces the old one instead of being added beside it.
		mIClickCallback = new IClickCallback() {
			@Override
			public void onClickAcountLogin() {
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
		super.onDismiss(dialog);
		/*
		 * 用于数据统计
		 */
		DataReportUtils.getDefault().onIntervalReport("40");
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The superclass is not called, so nothing is written to outState for this dialog.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	public void onStart() {
		super.onStart();
		// 设置对话框宽度
		// 获取屏幕的分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (getDialog() != null) {
			Window dialogWindow = getDialog().getWindow();
			if (dialogWindow != null) {
				// The width is 80% of the shorter screen side in either orientation, and the
				// height wraps the content. For example, a 1920x1080 landscape screen gives 1080 *
				// 0.8 = 864 px.
				if (dm.widthPixels > dm.heightPixels) {
					dialogWindow.setLayout((int) (dm.heightPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
				} else {
					dialogWindow.setLayout((int) (dm.widthPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
				}
			}
		}
		try {
			if (getDialog() != null) {
				getDialog().setCanceledOnTouchOutside(false);
				if (mContext != null) {
					// Touches outside the dialog never close it. When the XINXIN_LOGINDIALOG flag
					// is true, the dialog is also made non-cancelable, so the back key does not
					// close it either.
					if (XXHttpUtils.getBooleanFromMateData(mContext, "XINXIN_LOGINDIALOG")) {
						getDialog().setCancelable(false);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

/*
 * Runs a login dialog that swaps an account-login, phone-login or quick-register view into one
 * container and writes a matching text title for each. initView looks up the title TextView and
 * the container, builds the shared IClickCallback, and then calls showLoginView to choose the
 * first view. onStart sets the window width to 90% of the shorter screen side and blocks closing
 * on outside touches. Dismissal reports code "40" and unregisters from EventBus.
 */
package com.zennolio.gamesdk.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.login.LoginByAccountView_qudao_w;
import com.zennolio.gamesdk.login.LoginByPhoneNunView_qudao_w;
import com.zennolio.gamesdk.login.RegisterQuickView_qudao_w;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;
import de.greenrobot.event.EventBus;

public class LoginDialog_qudao_w extends BaseDialogFragment {
	LinearLayout mBaseChildView;
	private IClickCallback mIClickCallback;
	private TextView tvTitle;
	private ImageView xinxin_iv_title;
	private final String MSGLOGIN = "短信登录";
	private final String CDEOLOGIN = "手机登录";

	private LinearLayout.LayoutParams getChildViewParams() {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	final void showAccountLoginView() {
		// tvTitle must already be set when this runs, which holds because initView looks it up
		// before calling showLoginView.
		tvTitle.setText("账号登录");
		LoginByAccountView_qudao_w loginbyaccountview_qudao = new LoginByAccountView_qudao_w(mContext, mIClickCallback);
		addViewInflateFinishReport(loginbyaccountview_qudao, "30");
		mBaseChildView.addView(loginbyaccountview_qudao, getChildViewParams());
	}

	private void showLoginView() {
		boolean is_yyb_guide = XXHttpUtils.getBooleanFromMateData(mContext, XXCode.XINXIN_IS_YYB_GUIDE);
		LogUtil.i("XINXIN_IS_YYB_GUIDE:" + is_yyb_guide);
		// The platform flag equal to "1" or the XINXIN_IS_YYB_GUIDE flag picks account login.
		// Failing both, saved login entries also pick it, and with none the quick-register view is
		// shown.
		if (XxConnectSDK.getInstance().mLoginPlatformFlag.equals("1") || is_yyb_guide) {
			showAccountLoginView();
		} else if (LoginInfoUtils.getLoginInfoFormSDCard() != null && LoginInfoUtils.getLoginInfoFormSDCard().size() > 0) {
			showAccountLoginView();
		} else {
			showRegisterQuickView();
		}
	}

	final void showPhoneLoginView() {
		tvTitle.setText("手机登录");
		LoginByPhoneNunView_qudao_w loginbyphonenunview_qudao = new LoginByPhoneNunView_qudao_w(mContext, mIClickCallback);
		mBaseChildView.addView(loginbyphonenunview_qudao, getChildViewParams());
	}

	final void showRegisterQuickView() {
		tvTitle.setText("账号注册");
		RegisterQuickView_qudao_w registerQuickView_qudao = new RegisterQuickView_qudao_w(mContext, mIClickCallback);
		addViewInflateFinishReport(registerQuickView_qudao, "20");
		mBaseChildView.addView(registerQuickView_qudao, getChildViewParams());
	}

	/**
	 * Adding 0.5 makes the int cast round positive values to the nearest pixel. For example, 12 dp
	 * at density 2.0 gives 0.5 + 24.0 = 24.5, so 24 px.
	 */
	public int dip2px(float dp) {
		float density = mContext.getResources().getDisplayMetrics().density;
		return (int) (0.5F + dp * density);
	}

	@Override
	public void dismiss() {
		// dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss throws after
		// the activity's state has been saved.
		super.dismissAllowingStateLoss();
	}

	@Override
	public String getLayoutId() {
		return "xinxin_login_child_w";
	}

	@Override
	public void initView(View view) {
		// 最上面的Title：账号登录，手机登录，账号注册
		tvTitle = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_title"));
		mBaseChildView = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_logincontrol"));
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
				// The width is 90% of the shorter screen side in either orientation. For example,
				// a 1080x2340 portrait screen gives 1080 * 0.9 = 972 px, and the height wraps the
				// content.
				if (dm.widthPixels > dm.heightPixels) {
					dialogWindow.setLayout((int) (dm.heightPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
				} else {
					dialogWindow.setLayout((int) (dm.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
				}
			}
		}
		try {
			if (getDialog() != null) {
				getDialog().setCanceledOnTouchOutside(false);
				if (mContext != null) {
					// When the XINXIN_LOGINDIALOG flag is true, the dialog becomes non-cancelable,
					// so the back key cannot close it either.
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

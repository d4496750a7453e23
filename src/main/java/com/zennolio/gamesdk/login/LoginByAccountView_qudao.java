/*
 * A login panel for account-and-password sign-in, with a drop-down of saved accounts. The callback
 * constructor inflates the skin layout, copies accounts kept in the old format into the
 * LoginInfoUtils store, binds the views, prefills the fields, then attaches listeners. Prefill
 * comes from the local history or from the server's "getuuid" list, chosen by isXinXin and
 * isYybGuide. That list is kept in mList, which the history loader, the server callback, the
 * lazily built popup adapter and the row delete handlers all replace or read. Login posts "login";
 * on success it saves the checkbox states and hands the credentials to LoginControl, while phone
 * login and register go to IClickCallback.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.dialog.DialogUtils;
import com.zennolio.gamesdk.dialog.ForgetPsdDialog;
import com.zennolio.gamesdk.dialog.XxCommomDialog;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GetUuidBean;
import com.zennolio.gamesdk.net.model.LoginInfo;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.DisplayUtil;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginByAccountView_qudao extends FrameLayout implements
		OnClickListener {
	private View mView;

	private LinearLayout mLayout;

	private ImageView mIV_AccountMore;
	private ListView mListView;
	private Button mLogin;
	private TextView xinxin_login_forget_password;
	private ImageView mXinxin_phone_login;// 手机号登陆
	private ImageView mXinxin_account_register;// 注册
	EditText mET_Account;
	EditText mET_PassWord;
	/**
	 * Backing list for the history popup. It is replaced wholesale by getHistroyAccount (local
	 * store, reversed) or by the getuuid callback (server data), and the adapter reads it on every
	 * getCount and getView call.
	 */
	List<LoginInfo> mList;
	CheckBox xinxin_cb_auto_login;
	CheckBox xinxin_cb_remember_psd;
	LoginHistoryAdapter mAdapter;
	PopupWindow pop;
	/**
	 * Mirrors whether the popup is on screen; closePopWindow relies on it rather than on
	 * pop.isShowing().
	 */
	boolean isShow = false;

	// 账号、密码删除按钮
	ImageView mIV_DeleteAccount;
	ImageView mIV_DeletePassWord;
	private IClickCallback mIClickCallback;
	GetUuidBean getUuidBean;
	/**
	 * Accounts parsed from the old "xinxin_info" preference; set to an empty list first so it is
	 * non-null even when nothing is stored.
	 */
	private List<LoginInfo> mLoginInfoList;
	/**是否为应用宝顾客**/
	boolean isYybGuide = false;

	/**
	 * mActivity must be set before inflate because inflation uses it, and mIClickCallback must be
	 * set before initView attaches click listeners that may call it.
	 */
	public LoginByAccountView_qudao(Activity context,IClickCallback iClickCallback) {
		super(context);
		mActivity = context;
		mView = inflate(mActivity, XxUtils.addRInfo("layout",
				skinName("xinxin_login_account")), this);
		mIClickCallback = iClickCallback;
		initView();
	}

	/**
	 * Only inflates the layout, without attaching it to this view; no views are bound and no
	 * listeners are set.
	 */
	public LoginByAccountView_qudao(Activity context, AttributeSet attrs) {
		super(context, attrs);
		mActivity = context;
		mView = inflate(mActivity, XxUtils.addRInfo("layout",
				"xinxin_login_account_qudao"), null);
	}

	/** 本皮肤的资源名（LoginByAccountView 重写） */
	String skinName(String name) {
		// For example, "xinxin_login_account" becomes "xinxin_login_account_qudao", so layout and
		// drawable lookups pick this skin's resources.
		return name + "_qudao";
	}

	/**
	 * Dismisses and drops the popup only while isShow is true; a hidden popup is left in place.
	 * Setting pop to null makes the next clickLoginMore build a new popup at the layout's current
	 * size, reusing mAdapter.
	 */
	final void closePopWindow() {
		if (isShow) {
			if (null == pop)
				return;
			pop.dismiss();
			pop = null;
			isShow = false;
		}
	}

	/**
	 * Used for resources, preferences, inflation and the fragment manager; both constructors
	 * assign it before inflating.
	 */
	Activity mActivity;

	/**
	 * 获取历史账号
	 * 
	 * @return 最后一个登录账号
	 */
	private LoginInfo getHistroyAccount() {
		mList = LoginInfoUtils.getLoginInfoFormSDCard();

		// 获取最后一个登录账号
		LoginInfo loginInfo = LoginInfoUtils.getLastLoginInfo(
				XxBaseInfo.gContext, mList);
		Collections.reverse(mList);// 颠倒登录账号顺序

		return loginInfo;
	}

	/**
	 * 获取老版本账号
	 */
	private void getOldVersionAccount() {
		mLoginInfoList = new ArrayList<LoginInfo>();
		String loginInfo = XxUtils.getStringKeyForValue(mActivity,
				"xinxin_info");
		// 只记录是否存在老版本账号，不输出账号密码
		LogUtil.i("getOldVersionAccount--" + !TextUtils.isEmpty(loginInfo));
		// Migration runs only when the old key holds text; each parsed entry is saved with
		// username and password, then the old key is overwritten with null.
		if (!TextUtils.isEmpty(loginInfo)) {
			// 老版本账号转换为集合
			mLoginInfoList = XxUtils.getLoginInfo(mActivity, loginInfo);
			if (null != mLoginInfoList && mLoginInfoList.size() > 0) {
				for (int i = 0; i < mLoginInfoList.size(); i++) {
					LoginInfoUtils.addLoginInfoToSDCard(mActivity,
							mLoginInfoList.get(i).getU(), mLoginInfoList.get(i)
									.getP(), true);
				}
			}
			XxUtils.setSharePreferences(mActivity, "xinxin_info", null);
		}
	}

	// 实例化控件ID
	private void initFindId() {
		mET_Account = (EditText) mView.findViewById(XxUtils.addRInfo("id",
				"xinxin_account_login_account"));
		mET_PassWord = (EditText) mView.findViewById(XxUtils.addRInfo("id",
				"xinxin_account_login_password"));
		mXinxin_phone_login = (ImageView) mView.findViewById(XxUtils.addRInfo(
				"id", "iv_phone_login"));
		mXinxin_phone_login.setOnClickListener(this);
		mXinxin_account_register = (ImageView) mView.findViewById(XxUtils
				.addRInfo("id", "iv_register"));
		mXinxin_account_register.setOnClickListener(this);
		xinxin_cb_remember_psd = (CheckBox) mView.findViewById(XxUtils
				.addRInfo("id", "xinxin_cb_remember_pad"));

		xinxin_cb_auto_login = (CheckBox) mView.findViewById(XxUtils.addRInfo(
				"id", "xinxin_cb_auto_login"));
		// Restores the auto-login choice from the "isautologin" preference (default false); onNext
		// writes the same key after a successful login.
		xinxin_cb_auto_login.setChecked((Boolean) SPUtils.get(mActivity,
				"isautologin", false));

		mLayout = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id",
				"xinxin_linearlayout_account"));
		mLogin = (Button) mView.findViewById(XxUtils.addRInfo("id",
				"xinxin_btn_login_account"));
		mIV_DeleteAccount = (ImageView) mView.findViewById(XxUtils.addRInfo(
				"id", "xinxin_login_del_account"));
		mIV_DeletePassWord = (ImageView) mView.findViewById(XxUtils.addRInfo(
				"id", "xinxin_login_del_password"));
		mIV_AccountMore = (ImageView) mView.findViewById(XxUtils.addRInfo("id",
				"xinxin_account_login_more"));
		xinxin_login_forget_password = (TextView) mView.findViewById(XxUtils
				.addRInfo("id", "xinxin_login_forget_password"));
	}

	private void initListern() {
		mLogin.setOnClickListener(this);
		mIV_DeleteAccount.setOnClickListener(this);
		mIV_DeletePassWord.setOnClickListener(this);
		mIV_AccountMore.setOnClickListener(this);
		xinxin_login_forget_password.setOnClickListener(this);

		// Any focus change on the account field closes the popup. The clear icon appears only when
		// the field gains focus while holding text, and it hides when focus leaves.
		mET_Account
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						String account = mET_Account.getText().toString();
						closePopWindow();
						if (hasFocus) {
							if (account != null && !account.equals("")) {
								mIV_DeleteAccount.setVisibility(View.VISIBLE);
							}
						} else {
							mIV_DeleteAccount.setVisibility(View.GONE);
						}
					}
				});

		// Same focus behaviour for the password field and its clear icon.
		mET_PassWord
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						String account = mET_PassWord.getText().toString();
						closePopWindow();
						if (hasFocus) {
							if (account != null && !account.equals("")) {
								mIV_DeletePassWord.setVisibility(View.VISIBLE);
							}
						} else {
							mIV_DeletePassWord.setVisibility(View.GONE);
						}
					}
				});

	}

	/**
	 * 获取服务器显示的账号列表
	 */
	private void initServerAccount() {
		// Asynchronous: the fields stay as they are until onNext runs. Outside the app-store guide
		// mode the server list is reversed before the last-login entry is chosen, unlike the local
		// path, which picks first and reverses afterwards.
		XxHttpUtils.getInstance().postBASE_URL()
				.addDo("getuuid")
				.build()
				.execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {
					@Override
					protected void onNext(GetUuidBean bean) {
						getUuidBean = bean;
						if (!isYybGuide && null != getUuidBean.getData()) {
							Collections.reverse(getUuidBean.getData());
						}

						// 获取最后一个登录账号
						LoginInfo loginInfo = LoginInfoUtils.getLastLoginInfo(
								XxBaseInfo.gContext, getUuidBean.getData());
						// The server data replaces any local list. The fields are filled only when
						// it has at least one entry.
						mList = bean.getData();
						if (null != mList && !(mList.size() == 0)) {
							mET_Account.setText(loginInfo.getU());
							mET_PassWord.setText(loginInfo.getP());
						}
					}
				});
	}

	/**
	 * 初始化所有view
	 */
	private void initView() {
		
		// Read from the manifest meta-data. It decides where the account list comes from, which
		// row icons are shown, and whether rows can be deleted.
		isYybGuide = XXHttpUtils.getBooleanFromMateData(mActivity,XXCode.XINXIN_IS_YYB_GUIDE);
		LogUtil.i("XINXIN_IS_YYB_GUIDE:"+isYybGuide);
		// Migration runs before the history is read, so the accounts it copies into the store are
		// included in the prefill and the popup.
		getOldVersionAccount();
		initFindId();
		LoginInfo loginInfo;
		// The local history is used only when isXinXin and not in guide mode; every other case
		// loads the server list.
		if (XxConnectSDK.getInstance().isXinXin()== true) {
			if (isYybGuide) {
				initServerAccount();
			} else {
				loginInfo = initsetAccount();
				if (null != mList && !(mList.size() == 0)) {
					mET_Account.setText(loginInfo.getU());
					mET_PassWord.setText(loginInfo.getP());
				}
			}
		}else{
			initServerAccount();
		}

		// Listeners are attached last, after the fields are bound and prefilled.
		initListern();
	}

	/**
	 * Reloads mList from the local store. The row click and delete handlers call it to refresh the
	 * list and ignore the returned entry.
	 */
	final LoginInfo initsetAccount() {
		return getHistroyAccount();
	}

	/**
	 * 点击更多历史账号
	 */
	protected void clickLoginMore() {
		// Does nothing while the list is null or empty. Otherwise it toggles between
		// build-and-show (first call), hide, and show again.
		if (null == mList || mList.size() < 1)
			return;

		if (null == pop) {// 第一次初始化 pop
			View popView = LayoutInflater.from(mActivity).inflate(
					XxUtils.addRInfo("layout", "xinxin_account_pop_bg"), null,
					false);
			// 历史账号
			mListView = (ListView) popView.findViewById(XxUtils.addRInfo(
					"id", "lv_account"));
			if (null == mAdapter) {
				mAdapter = new LoginHistoryAdapter();
			}
			mListView.setFooterDividersEnabled(true);
			mListView.setCacheColorHint(Color.WHITE);
			mListView.setVerticalFadingEdgeEnabled(false);
			mListView.setHorizontalFadingEdgeEnabled(false);
			mListView.setDivider(mActivity.getResources().getDrawable(
					XxUtils.addRInfo("drawable", skinName("xinxin_divider"))));
			mListView.setDividerHeight(DisplayUtil.dip2px(mActivity, 1));
			mListView.setAdapter(mAdapter);

			// Width matches the account row and height is three rows; for example, a 48px row
			// gives a 144px popup.
			pop = new PopupWindow(popView, mLayout.getWidth(),
					mLayout.getHeight() * 3);

			pop.setContentView(popView);
			pop.setOutsideTouchable(true);

			pop.showAsDropDown(mLayout);
			isShow = true;
		} else if (pop.isShowing()) {// 如果显示了 隐藏它
			pop.dismiss();
			isShow = false;
		} else if (!pop.isShowing()) {// 如果隐藏了显示它
			pop.showAsDropDown(mLayout);
			isShow = true;
		}
	}

	/**
	 * pop查看账号的历史记录
	 * 
	 */
	class LoginHistoryAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public LoginHistoryAdapter() {
			mInflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Besides the count, it dismisses a showing popup once the list is empty, for example
		 * after the last row is deleted.
		 */
		@Override
		public int getCount() {
			if (mList.size() == 0 && pop != null && pop.isShowing()) {
				pop.dismiss();
			}
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder holder = null;
			// Captured per row so the click handlers below act on that row's account, even after
			// the view is recycled.
			final String account = mList.get(position).getU();
			final String password = mList.get(position).getP();
			if (convertView == null) {
				convertView = mInflater.inflate(
						XxUtils.addRInfo("layout",
								skinName("xinxin_login_history_popup")), null);

				holder = new Holder();
				holder.accountTextView = (TextView) convertView
						.findViewById(XxUtils.addRInfo("id",
								"xinxin_history_account"));
				holder.image = (ImageView) convertView.findViewById(XxUtils
						.addRInfo("id", "xinxin_account_is_select"));
				holder.iv_del_account = (ImageView) convertView
						.findViewById(XxUtils.addRInfo("id",
								"xinxin_iv_del_account"));
				holder.xinxin_iv_account = (ImageView) convertView
						.findViewById(XxUtils.addRInfo("id",
								"xinxin_iv_account"));
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			if (holder == null) {
				return convertView;
			}

			convertView.setId(position);
			holder.setId(position);
			holder.accountTextView.setText(mList.get(position).getU());
			// The check icon marks the row whose account equals the text now in the account field.
			if (account.equals(mET_Account.getText().toString())) {
				holder.image.setVisibility(View.VISIBLE);
			} else {
				holder.image.setVisibility(View.GONE);
			}

			// Tapping a row fills both fields. In local-history mode it also deletes and re-saves
			// that account and reloads mList, so the popup shows the stored order afterwards.
			holder.accountTextView
					.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							pop.dismiss();
							mET_Account.setText(account);
							mET_PassWord.setText(password);
							if (XxConnectSDK.getInstance().isXinXin() == true && !isYybGuide) {
								// 删除登陆账号
								LoginInfoUtils.delAccountFormSDCard(account);
								LoginInfoUtils.addLoginInfoToSDCard(
										getContext(), account, password, true);
								initsetAccount();
							}
							isShow = false;
							// Redraws the rows so the check icon moves to the newly chosen
							// account.
							mAdapter.notifyDataSetChanged();
						}
					});
			// The entry is removed from storage only when isXinXin, and the fields are cleared
			// only if they showed that account. This icon is visible only in local-history mode
			// (see below).
			holder.iv_del_account
					.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (XxConnectSDK.getInstance().isXinXin() == true) {
								// 删除登陆账号
								LoginInfoUtils.delAccountFormSDCard(account);
								initsetAccount();
							}

							if (account.equals(mET_Account.getText().toString()
									.trim())) {
								mET_Account.setText("");
								mET_PassWord.setText("");
							}
							notifyDataSetChanged();
						}
					});

			
			// The account icon is set only in guide mode: getIs_yyb() of 1 selects the app-store
			// icon, and any other value selects the skin's user icon.
			if (isYybGuide && null != holder.xinxin_iv_account) {
				if (1 == mList.get(position).getIs_yyb()) {
					// 是否为应用宝用户，如果是，设置对应的图标
					holder.xinxin_iv_account
							.setImageResource(XxUtils.addRInfo("drawable",
									"xinxin_ic_account_yyb"));
				} else {
					holder.xinxin_iv_account
							.setImageResource(XxUtils.addRInfo("drawable",
									skinName("xinxin_user")));
				}
			}
			if (XxConnectSDK.getInstance().isXinXin() == true && !isYybGuide) {
				holder.iv_del_account.setVisibility(VISIBLE);
			} else {
				holder.iv_del_account.setVisibility(GONE);
			}
			return convertView;
		}

		class Holder {
			TextView accountTextView;
			ImageView image;
			ImageView xinxin_iv_account;
			ImageView iv_del_account;

			/**
			 * Gives the row's text, check and delete views the row position as their id; the
			 * account icon is not given one.
			 */
			void setId(int id) {
				accountTextView.setId(id);
				image.setId(id);
				iv_del_account.setId(id);
			}

		}
	}

	@Override
	public void onClick(View v) {
		if (v == mLogin) {
			DataReportUtils.getDefault().onIntervalReport("90");
			XxLoadingDialog.showDialogForLoading(mActivity, "登陆中...",
					true);

			/**
			 * 账号登录
			 */
			final String uname = mET_Account.getText().toString();
			final String psd = mET_PassWord.getText().toString();
			int type = 1;
			// A password of exactly 32 characters is sent as type 2 and any other length as type
			// 1; for example, "abc123" gives type=1.
			if (psd.length() == 32) {
				type = 2;
			}
			XxHttpUtils
					.getInstance()
					.postBASE_URL()
					.addDo("login")
					.addParams("uname", uname)
					.addParams("pwd", psd)
					.addParams("type", "" + type)
					.build()
					.execute(
							new CallBackAdapter<LoginReturn>(LoginReturn.class) {
								@Override
								protected void onError(int code, String msg) {
									// Request errors close the loading dialog and show the server
									// message as a toast.
									XxLoadingDialog.cancelDialogForLoading();
									ToastUtils.toastShow(getContext(), msg);
								}

								@Override
								public void onErrorBySm(LoginReturn lr) {
									// The play-time prompt is shown only when is_sm_pop is 1,
									// using the buttons and message from the response.
									if (lr.getIs_sm_pop() == 1) {
										DialogUtils.getDefault()
												.showPreventIndulgenceTipsDialog(
														mActivity,
														lr.getSm_buttons(),
														lr.getSm_message());
									}
								}

								@Override
								public void onFailWithTip(int code, String msg) {
									super.onFailWithTip(code, msg);
									// Skipped when the activity is gone or finishing, so no
									// fragment is added to a dying activity. Both dialog buttons
									// only dismiss it.
									if (null != mActivity
											&& !mActivity.isFinishing()) {
										String errMsg = "亲爱的玩家，您好！登录异常，如有需要请联系客服"
												+ "\n错误码：" + code + "\n" + msg;
										final XxCommomDialog dialog = new XxCommomDialog();
										dialog.setConfig("登录提示", errMsg, true,
												new OnClickListener() {
													@Override
													public void onClick(
															View v) {
														dialog.dismiss();
													}
												}, new OnClickListener() {
													@Override
													public void onClick(
															View v) {
														dialog.dismiss();
													}
												});
										dialog.setCancelable(true);
										// The dialog is added only when it is not already added,
										// visible, being removed or tagged.
										// commitAllowingStateLoss lets the commit go through even
										// after the activity has saved its state.
										if (!dialog.isAdded()
												&& !dialog.isVisible()
												&& !dialog.isRemoving()
												&& dialog.getTag() == null) {
											FragmentTransaction ft = mActivity
													.getFragmentManager()
													.beginTransaction();
											ft.add(dialog, "onLoginTip");
											ft.commitAllowingStateLoss();
										}
									}
								}

								@Override
								protected void onNext(LoginReturn gSessionObj) {
									// The session is stored globally before the preferences are
									// written and before LoginControl is given the credentials
									// together with the remember-password flag. The login reports
									// are sent last.
									XxBaseInfo.gSessionObj = gSessionObj;
									SPUtils.put(mActivity, "isautologin",
											xinxin_cb_auto_login.isChecked());
									SPUtils.put(mActivity, "savepsd",
											xinxin_cb_remember_psd.isChecked());
									LoginControl.getInstance()
											.startFloatViewService(mActivity,
													uname, psd,
													xinxin_cb_remember_psd
															.isChecked());
									LogReportUtils.getDefault().onLoginReport(
											gSessionObj);
									DataReportUtils.getDefault().onLoginReport(
											gSessionObj);
								}
							});
		} else if (v == mIV_DeleteAccount) {
			// Clears both fields, because a password belongs to the account it was filled for.
			mET_Account.setText("");
			mET_PassWord.setText("");
			mIV_DeleteAccount.setVisibility(View.GONE);
		} else if (v == mIV_AccountMore) {
			clickLoginMore();
		} else if (v == mIV_DeletePassWord) {
			// Clears only the password and leaves the account name in place.
			mET_PassWord.setText("");
			mIV_DeletePassWord.setVisibility(View.GONE);
		} else if (v == xinxin_login_forget_password) {
			DataReportUtils.getDefault().onIntervalReport("110");
			new ForgetPsdDialog().show(mActivity.getFragmentManager(),
					"xxForgetPsdDialog");
		} else if (v == mXinxin_phone_login) {
			// Phone login and registration are handled by the caller through the callback passed
			// to the constructor.
			mIClickCallback.onClickPhoneLogin();
		} else if (v == mXinxin_account_register) {

			mIClickCallback.onClickRegister();

		}
	}
}

/*
 * Builds the account-and-password login screen: it fills the two fields from saved login history,
 * lists past accounts in a drop-down popup, and posts the typed credentials to the "login"
 * request. The callback constructor runs initView. initView moves accounts kept in the
 * "xinxin_info" preference into local storage. It then fills the fields either from local storage
 * or from the async "getuuid" request, chosen by isXinXin and the YYB-guide flag, and only after
 * that attaches the listeners. The field mList holds the history and is shared by the prefill, the
 * popup and its adapter. The fields pop and isShow track the popup.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
import com.zennolio.gamesdk.dialog.NoticeBeforeLoginDialog;
import com.zennolio.gamesdk.dialog.XxCommomDialog;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GetUuidBean;
import com.zennolio.gamesdk.net.model.LoginInfo;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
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
import com.zennolio.logreport.PointUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Phone login and register clicks go to the IClickCallback given at construction; the agreement
 * checkbox must be ticked before a login request is sent.
 */
public class LoginByAccountView_qudao_w extends FrameLayout implements
		View.OnClickListener {

	/***
	 * 宏观变量都写在前面，如下所示
	 */
	EditText mET_Account;
	EditText mET_PassWord;
	private ImageView mXinxin_phone_login;
	GetUuidBean getUuidBean;
	private ImageView mXinxin_account_register;
	private TextView xinxin_login_forget_password;
	private TextView tvAgreement;
	private ImageView mIV_AccountMore;
	private LinearLayout mLayout;
	private Button mLogin;
	private List<LoginInfo> mLoginInfoList;

	private View mView;
	private IClickCallback mIClickCallback;
	PopupWindow pop;
	private ListView mListView;
	LoginHistoryAdapter mAdapter;
	/**
	 * Set true whenever the popup is shown; closePopWindow acts only when this is true.
	 */
	boolean isShow = false;

	/**
	 * The history list: loaded from local storage in reversed order, or taken from the "getuuid"
	 * response; the adapter reads it directly by position.
	 */
	List<LoginInfo> mList;

	private CheckBox xinxin_cb_register_agreement;

	Activity mActivity;

	/**
	 * Read from manifest meta-data in initView; when true, history comes from the server and rows
	 * cannot be deleted.
	 */
	boolean isYybGuide = false;

	/**
	 * XML写该View时创建
	 * 
	 * @param context
	 *            Context
	 * @param attrs
	 *            AttributeSet
	 */
	public LoginByAccountView_qudao_w(Activity context, AttributeSet attrs) {
		// This constructor inflates the layout without attaching it to this view and does not run
		// initView, so the view fields stay unset.
		super(context, attrs);

		mActivity = context;
		mView = LayoutInflater.from(context).inflate(XxUtils.addRInfo("layout", "xinxin_login_account_qudao_w"),
				null);
	}

	public LoginByAccountView_qudao_w(Activity context,
			IClickCallback mIClickCallback) {
		super(context);
		mActivity = context;
		// Inflating with this as root adds the layout as a child, so later findViewById calls on
		// mView find its widgets.
		mView = LayoutInflater.from(context).inflate(XxUtils.addRInfo("layout", "xinxin_login_account_qudao_w"), this);
		this.mIClickCallback = mIClickCallback;

		initView();
	}

	/**
	 * 关闭PopupWindow
	 */
	private void closePopWindow() {
		// Clearing pop makes the next clickLoginMore build a new PopupWindow; the ListView and
		// adapter are kept and reused.
		if (isShow && pop != null) {
			pop.dismiss();
			pop = null;
			isShow = false;
		}
	}

	private LoginInfo getHistroyAccount() {

		mList = LoginInfoUtils.getLoginInfoFormSDCard();

		// The last login is picked before the reverse, so reversing in place only changes the
		// order the popup shows.
		LoginInfo loginInfo = LoginInfoUtils.getLastLoginInfo(
				XxBaseInfo.gContext, mList);
		Collections.reverse(mList);
		return loginInfo;
	}

	/**
	 * Copies each account parsed from the "xinxin_info" preference into local storage, then clears
	 * the key. The key is cleared even when parsing yields no accounts, so the same value is never
	 * copied twice.
	 */
	private void getOldVersionAccount() {
		mLoginInfoList = new ArrayList<LoginInfo>();
		String loginInfo = XxUtils.getStringKeyForValue(mActivity, "xinxin_info");
		LogUtil.i("getOldVersionAccount--" + loginInfo);
		if (!TextUtils.isEmpty(loginInfo)) {
			mLoginInfoList = XxUtils.getLoginInfo(mActivity, loginInfo);
			if (mLoginInfoList != null && mLoginInfoList.size() > 0) {
				for (int i = 0; i < mLoginInfoList.size(); i++) {
					LoginInfoUtils.addLoginInfoToSDCard(
							mActivity, mLoginInfoList.get(i)
									.getU(), mLoginInfoList.get(i).getP(),
							true);
				}
			}
			XxUtils.setSharePreferences(mActivity, "xinxin_info", null);
		}
	}

	/**
	 * 查找资源ID
	 */
	private void initFindId() {

		mET_Account = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"));
		mET_PassWord = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"));
		mXinxin_phone_login = (ImageView) mView
				.findViewById(XxUtils.addRInfo("id", "xinxin_phone_login"));
		mXinxin_phone_login.setOnClickListener(this);

		mXinxin_account_register = (ImageView) mView.findViewById(XxUtils.addRInfo("id",
				"xinxin_account_register"));
		mXinxin_account_register.setOnClickListener(this);

		mLayout = (LinearLayout) mView
				.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_account"));

		mLogin = (Button) mView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_account"));

		mIV_AccountMore = (ImageView) mView
				.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_more"));

		xinxin_login_forget_password = (TextView) mView
				.findViewById(XxUtils.addRInfo("id", "xinxin_login_forget_password"));

		tvAgreement = (TextView) mView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));

		// The underline flag makes the agreement text look like a link.
		tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		tvAgreement.getPaint().setAntiAlias(true);//抗锯齿

		tvAgreement.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NoticeBeforeLoginDialog dialog = new NoticeBeforeLoginDialog();
				// Opens the agreement dialog on the global context, which is cast to Activity; the
				// agreement URL constant is used as the fragment tag.
				dialog.show(((Activity) XxBaseInfo.gContext).getFragmentManager(), BaseService.USER_AGREEMENTURL);
			}
		});

		xinxin_cb_register_agreement = (CheckBox) mView
				.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));

	}

	private void initListern() {

		mLogin.setOnClickListener(this);

		mIV_AccountMore.setOnClickListener(this);

		xinxin_login_forget_password.setOnClickListener(this);

	}

	/**
	 * Async: the fields are filled only when onNext runs, which can be after initView has returned
	 * and the listeners are set.
	 */
	private void initServerAccount() {
		XxHttpUtils.getInstance().postBASE_URL()
				.addDo("getuuid").build()
				.execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {
					@Override
					protected void onNext(GetUuidBean obj) {
						getUuidBean = obj;

						// Server data is reversed unless in YYB-guide mode, and the last login is
						// then picked from that possibly reversed list.
						if (!isYybGuide && null != getUuidBean.getData()) {
							Collections.reverse(getUuidBean.getData());
						}

						// 获取是否存在登录信息
						LoginInfo loginInfo = LoginInfoUtils.getLastLoginInfo(
								XxBaseInfo.gContext, getUuidBean.getData());

						mList = obj.getData();
						if (mList == null || mList.size() == 0) {// 没有登录信息时不填充
						} else {// 如果有登录信息，就显示获取到的值
							// When the list is non-empty, getLastLoginInfo is relied on to return
							// an entry.
							mET_Account.setText(loginInfo.getU());
							mET_PassWord.setText(loginInfo.getP());
						}
					}
				});
	}

	private void initView() {
		
		isYybGuide = XXHttpUtils.getBooleanFromMateData(mActivity, XXCode.XINXIN_IS_YYB_GUIDE);
		LogUtil.i("XINXIN_IS_YYB_GUIDE:" + isYybGuide);
		
		getOldVersionAccount();
		
		initFindId();
		
		if(XxConnectSDK.getInstance().isXinXin()){
			if(isYybGuide){
				initServerAccount();
			}else{
				LoginInfo loginInfo = initsetAccount();
				// mList is filled as a side effect of initsetAccount, which is why it is checked
				// here rather than the returned value.
				if (mList == null || mList.size() == 0) {// 没有登录信息时不填充
				} else {// 如果有登录信息，就显示获取到的值
					mET_Account.setText(loginInfo.getU());
					mET_PassWord.setText(loginInfo.getP());
				}
			}
		}else{
			initServerAccount();
		}
		
		initListern();
		PointUtils.getBurialPonit("XxLoginByAccountView_show", "");
	}

	/***
	 * 初始化登录数据
	 */
	final LoginInfo initsetAccount() {
		// 获取登录历史
		return getHistroyAccount();
	}

	/***
	 * <p>
	 * 历史账号点击事件
	 * <p/>
	 */
	protected void clickLoginMore() {

		// With no history, clicking the arrow does nothing.
		if (mList == null || mList.size() < 1)
			return;

		// Three states: no popup builds and shows one; a showing popup is hidden; a hidden popup
		// is shown again.
		if (pop == null) {

			if (mAdapter == null) {

				mAdapter = new LoginHistoryAdapter();

				mListView = new ListView(mActivity);
				mListView.setFooterDividersEnabled(true);
				mListView.setHeaderDividersEnabled(true);

				// The empty header and footer views, with header and footer dividers enabled, draw
				// a divider above the first row and below the last.
				mListView.addHeaderView(new View(mActivity));
				mListView.addFooterView(new View(mActivity));

				mListView.setBackgroundColor(Color.WHITE);
				mListView.setCacheColorHint(Color.WHITE);
				mListView.setVerticalFadingEdgeEnabled(false);
				mListView.setHorizontalFadingEdgeEnabled(false);
				mListView.setDivider(mActivity.getResources()
						.getDrawable(
								XxUtils.addRInfo("drawable", "xinxin_divider_qudao_w")));
				mListView.setDividerHeight(DisplayUtil.dip2px(mActivity, 0.5f));

				mListView.setAdapter(mAdapter);
			}

			// The popup matches the account row's width and is 3.5 times its height, e.g. a 40px
			// row gives a 140px-tall list.
			pop = new PopupWindow(mListView, mLayout.getWidth(),
					(int) (mLayout.getHeight() * 3.5));
			pop.setOutsideTouchable(true);
			pop.showAsDropDown(mLayout);
			isShow = true;
		} else if (pop.isShowing()) {
			pop.dismiss();
			isShow = false;
		} else if (!pop.isShowing()) {
			pop.showAsDropDown(mLayout);
			isShow = true;
		}
	}

	@Override
	public void onClick(View v) {

		if (v == mLogin) {

			if (!xinxin_cb_register_agreement.isChecked()) {
				ToastUtils.toastShow(mActivity, "请先同意协议");
			} else {
                DataReportUtils.getDefault().onIntervalReport("90");
				PointUtils.getBurialPonit("Login_click", "");
				final String account = mET_Account.getText().toString();
				final String password = mET_PassWord.getText().toString();

				int type = 1;
				// The password's length picks the type: exactly 32 characters sends type 2, any
				// other length type 1, e.g. an 8-character password gives type 1.
				if (password.length() == 32) {
					type = 2;// 32位密码以 type 2 提交
				}

				XxLoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
				XxHttpUtils.getInstance().postBASE_URL()
						.addDo("login")
						.addParams("uname", account).addParams("pwd", password)
						.addParams("type", type + "").build()
						.execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
							@Override protected void onNext(LoginReturn gSessionObj) {
								// On success the session is stored globally and both the
								// auto-login and save-password flags are set before LoginControl
								// takes over with the same account and password.
								XxBaseInfo.gSessionObj = gSessionObj;
								SPUtils.put(mActivity, "isautologin", true);
								SPUtils.put(mActivity, "savepsd", true);

								LoginControl.getInstance()
										.startFloatViewService(mActivity, account, password, true);

								LogReportUtils.getDefault().onLoginReport(gSessionObj);
								DataReportUtils.getDefault().onLoginReport(gSessionObj);

							}

							@Override protected void onError(int code, String message) {
								// The loading dialog shown before the request is dismissed here
								// before the error toast.
								XxLoadingDialog.cancelDialogForLoading();
								ToastUtils.toastShow(getContext(), message);
							}

							@Override
							public void onFailWithTip(int code, String message) {
								super.onFailWithTip(code, message);
								// If the activity is gone or finishing, the dialog is skipped so
								// no fragment is added to a dead activity.
								if (null == mActivity || mActivity.isFinishing()) {
									return;
								}

								String msg = "亲爱的玩家，您好！登录异常，如有需要请联系客服\n"
										+ "错误码："+  code +"\n"
										+ message;
								final XxCommomDialog xxCommomDialog = new XxCommomDialog();
								xxCommomDialog.setConfig("登录提示", msg, true, new OnClickListener() {
									@Override
									public void onClick(View v) {
										xxCommomDialog.dismiss();
									}
								}, new OnClickListener() {
									@Override
									public void onClick(View v) {

										xxCommomDialog.dismiss();
									}
								});
								xxCommomDialog.setCancelable(true);
								// The dialog is added only if it is not yet added, visible,
								// removing or tagged. commitAllowingStateLoss lets the add go
								// through even after the activity has saved its state.
								if (!xxCommomDialog.isAdded() && !xxCommomDialog.isVisible()
										&& !xxCommomDialog.isRemoving()
										&& xxCommomDialog.getTag() == null) {
									FragmentManager fm = mActivity.getFragmentManager();
									FragmentTransaction transaction = fm.beginTransaction();
									transaction.add(xxCommomDialog, "onLoginTip");
									transaction.commitAllowingStateLoss();
								}
							}

							@Override
							public void onErrorBySm(LoginReturn data) {
								// A flag of 1 shows the server-supplied message and buttons in a
								// dialog; any other value shows nothing.
								if(data.getIs_sm_pop()==1) {
									DialogUtils.getDefault().showPreventIndulgenceTipsDialog(mActivity,data.getSm_buttons(),data.getSm_message());
								}

							}

						});
			}
		} else if (v == mIV_AccountMore) {

			// 弹出历史列表
			clickLoginMore();

			// 点击忘记密码
		} else if (v == xinxin_login_forget_password) {
            DataReportUtils.getDefault().onIntervalReport("110");
			ForgetPsdDialog forgetPsdDialog = new ForgetPsdDialog();
			forgetPsdDialog.show(mActivity.getFragmentManager(), "xxForgetPsdDialog");
		} else if (v == mXinxin_phone_login) {
			mIClickCallback.onClickPhoneLogin();
		} else if (v == mXinxin_account_register) {
			mIClickCallback.onClickRegister();
		}
	}

	/**
	 * Rows are built straight from mList by position; getItem returns null, so callers must use
	 * the position.
	 */
	class LoginHistoryAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		LoginHistoryAdapter() {
			mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// When the list becomes empty while the popup is open, e.g. after deleting the last
			// account, the popup closes itself on the next count.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Copied into finals so the row's click listeners keep this row's account, not the one
			// at whatever position the view is later reused for.
			final String account = mList.get(position).getU();
			final String password = mList.get(position).getP();
			Holder holder;
			if (convertView == null) {
				convertView = mInflater
						.inflate(XxUtils.addRInfo("layout", "xinxin_login_history_popup_qudao_w"),
								null);
				holder = new Holder();

				holder.accountTextView = (TextView) convertView
						.findViewById(XxUtils.addRInfo("id", "xinxin_history_account"));
				holder.image = (ImageView) convertView.findViewById(XxUtils.addRInfo("id",
						"xinxin_account_is_select"));
				holder.iv_del_account = (ImageView) convertView
						.findViewById(XxUtils.addRInfo("id", "xinxin_iv_del_account"));
				holder.xinxin_iv_account = (ImageView) convertView.findViewById(XxUtils.addRInfo("id",
						"xinxin_iv_account"));

				convertView.setTag(holder);

			} else {
				holder = (Holder) convertView.getTag();
			}

			if (holder != null) {
				convertView.setId(position);
				holder.setId(position);

				holder.accountTextView.setText(mList.get(position).getU());

				// The check mark shows only on the row whose account equals the text now in the
				// account field.
				if (account.equals(mET_Account.getText().toString())) {
					holder.image.setVisibility(View.VISIBLE);
				} else {
					holder.image.setVisibility(View.GONE);
				}

				holder.accountTextView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// Picking a row fills both fields. In local mode the account is deleted
						// and re-added so it becomes the latest login, and mList is reloaded so
						// the new order shows.
						pop.dismiss();

						mET_Account.setText(account);
						mET_PassWord.setText(password);

						if(XxConnectSDK.getInstance().isXinXin()){
							if(!isYybGuide){
								LoginInfoUtils.delAccountFormSDCard(account);

								LoginInfoUtils.addLoginInfoToSDCard(getContext(), account,
										password, true);
								// 获取登录历史
								initsetAccount();
							}
						}

						// pop is dismissed but not cleared, so the next arrow click re-shows the
						// same popup.
						isShow = false;
						mAdapter.notifyDataSetChanged();
					}
				});
				
				holder.iv_del_account.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The account is removed from storage and mList reloaded only in local
						// mode; if the deleted account is the one typed, compared after trimming,
						// both fields are cleared.
						if(XxConnectSDK.getInstance().isXinXin()){
							LoginInfoUtils.delAccountFormSDCard(account);
							initsetAccount();
						}
						
						if (account.equals(mET_Account.getText().toString().trim())) {
							mET_Account.setText("");
							mET_PassWord.setText("");
						}
						notifyDataSetChanged();
					}
				});

				// In YYB-guide mode each row's icon is chosen by the entry's YYB flag, 1 giving
				// the YYB icon and any other value the user icon.
				if(isYybGuide){
					if(null != holder.xinxin_iv_account){
						if(1 == mList.get(position).getIs_yyb()){
							holder.xinxin_iv_account.setImageResource(XxUtils.addRInfo("drawable", "xinxin_ic_account_yyb"));
						}else{
							holder.xinxin_iv_account.setImageResource(XxUtils.addRInfo("drawable", "xinxin_user"));
						}
					}
				}
				
				// The delete button shows only when isXinXin is true and not in YYB-guide mode; in
				// every other case it is hidden.
				if(XxConnectSDK.getInstance().isXinXin()){
					if(isYybGuide){
						holder.iv_del_account.setVisibility(View.GONE);
					}else{
						holder.iv_del_account.setVisibility(View.VISIBLE);
					}
				}else{
					holder.iv_del_account.setVisibility(View.GONE);
				}
				
			}

			return convertView;
		}

		/**
		 * Caches a row's child views in the convertView tag so reused rows skip findViewById;
		 * setId gives three of them the row position as id.
		 */
		class Holder {
			TextView accountTextView;
			ImageView image;
			ImageView iv_del_account;
			ImageView xinxin_iv_account;

			void setId(int position) {

				accountTextView.setId(position);

				image.setId(position);
				
				iv_del_account.setId(position);
			}
		}
	}
}

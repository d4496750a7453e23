/*
 * Screen for quick registration that asks the server for a generated username and password as soon
 * as it is built and fills the two fields with them. The user can fetch a new pair, show or hide
 * the password, open the agreement page, or submit. Submitting checks both fields and the
 * agreement box, then posts a "reg" request. On success the credentials and session id go to
 * ControlCenter; on failure a toast or a tip dialog is shown. Two icons pass their clicks to an
 * IClickCallback to switch to phone or account login.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.ControlCenter;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.dialog.XxCommomDialog;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.FastRegResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;

import android.content.Intent;

public class RegisterQuickView_qudao extends FrameLayout implements View.OnClickListener{
	Activity mActivity;
	private View mView;
	EditText mEtaccount_login_account;
	EditText mEtAccountLoginPassword;
	private ImageView iv_login_refurbish;
	private TextView tvAgreement;
	private Button mBtnAccountLoginRe;
	private CheckBox xinxin_cb_register_agreement;
	private CheckBox xinxin_cb_account_login_hide_show;
	private IClickCallback miIClickCallback;
	private ImageView mXinxin_phone_login;
	private ImageView mXinxin_account_login;
	
	public RegisterQuickView_qudao(Activity mActivity, AttributeSet attrs) {
		super(mActivity, attrs);
		// Inflated with this view as root, so the layout becomes its child; miIClickCallback is
		// never set by this constructor.
		mView = inflate(mActivity, XxUtils.addRInfo("layout", "xinxin_register_quick_qudao"), this);
		// mActivity is set before initView and initData run, because both use it for dialogs,
		// toasts and listeners.
		this.mActivity = mActivity;
		initView();
		initData();
	}
	/**
	 * The callback stored here is used only by onClick, to switch to the phone or account login
	 * screens.
	 */
	public RegisterQuickView_qudao(Activity mActivity,IClickCallback callback) {
		super(mActivity);
		this.mActivity = mActivity;
		mView = inflate(mActivity, XxUtils.addRInfo("layout", "xinxin_register_quick_qudao"), this);
		miIClickCallback = callback;
		initView();
		initData();
	}
	
	/**
	 * 获取快速注册的账号和密码
	 */
	final void initData() {
		// Both onError and onNext cancel this loading dialog, so it closes whichever way the
		// request ends.
		XxLoadingDialog.showDialogForLoading(mActivity, "账号获取中", true);
		XxHttpUtils.getInstance()
		.postBASE_URL()
		.addDo("get_reg_user")
		.addParams("cplaceid", "cplaceid")
		.addParams("appid", XxBaseInfo.gAppId)
		.addParams("adid", "")
		.addParams("server_id", "1")
		.addParams("reg_type", "1")
		.build()
		.execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {					
			@Override
			protected void onError(int code, String msg) {
				XxLoadingDialog.cancelDialogForLoading();
				ToastUtils.toastShow(mActivity, msg);
			}
			@Override
			protected void onNext(FastRegResult result) {
				XxLoadingDialog.cancelDialogForLoading();
				// The filled fields stay editable; initRegister reads whatever they hold when the
				// button is pressed.
				mEtaccount_login_account.setText(result.getUname());
				mEtAccountLoginPassword.setText(result.getPwd());
			}
		});
	}
	
	private void initView() {
		mEtaccount_login_account = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"));
		mEtAccountLoginPassword = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"));
		tvAgreement = (TextView) mView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
		mBtnAccountLoginRe = (Button) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_reg"));
		mBtnAccountLoginRe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initRegister();
			}
		});
		tvAgreement.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//新开一个activity页面显示
				mActivity.startActivity(new Intent(mActivity, XxCommonWebActivity.class)
						.putExtra("url", BaseService.USER_AGREEMENTURL));
			}
		});
		iv_login_refurbish = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "iv_login_refurbish"));
		iv_login_refurbish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports interval event "50" and then runs the fetch again, which overwrites both
				// fields with a new pair.
				DataReportUtils.getDefault().onIntervalReport("50");
				initData();
			}
		});
		xinxin_cb_register_agreement = (CheckBox) mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));
		xinxin_cb_account_login_hide_show = (CheckBox) mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_account_login_hide_show"));
		xinxin_cb_account_login_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// When checked, the password is shown as plain text; when unchecked, it is
					// masked again.
					mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// Moves the cursor back to the end of the text after the display mode changes.
				mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());
			}
		});
		mXinxin_phone_login = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "iv_phone_login"));
		mXinxin_account_login = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "iv_register"));
		// Both icons share this view's onClick, which tells them apart by comparing object
		// references.
		mXinxin_phone_login.setOnClickListener(this);
		mXinxin_account_login.setOnClickListener(this);
	}
	
	/**
	 * 注册新用户
	 */
	protected void initRegister() {
		// The checks run in order and only the first failure is shown; for example, an empty
		// account with the box unchecked shows only "未获取账号".
		if (TextUtils.isEmpty(mEtaccount_login_account.getText())) {
			ToastUtils.toastShow(mActivity, "未获取账号");
		} else if(TextUtils.isEmpty(mEtAccountLoginPassword.getText())) {
			ToastUtils.toastShow(mActivity, "未获取密码");
		}else if(!xinxin_cb_register_agreement.isChecked()) {
			ToastUtils.toastShow(mActivity, "请先同意协议");
		} else {
			// Interval event "60" is reported only after all three checks pass.
			DataReportUtils.getDefault().onIntervalReport("60");
			XxHttpUtils.getInstance()
					.postBASE_URL()
					.addDo("reg")
					.addParams("uname", mEtaccount_login_account.getText().toString().trim())
					.addParams("pwd",mEtAccountLoginPassword.getText().toString().trim())
					.addParams("cplaceid", "")
					.addParams("adid", "")
					.addParams("server_id", "1")
					.addParams("reg_type", "1")
					.isShowprogressDia(true, mActivity)
					.build()
					.execute(new CallBackAdapter<LoginReturn>(LoginReturn.class){
						@Override
						protected void onNext(LoginReturn lr) {
							LogReportUtils.getDefault().onRegisterSuccReport(lr);
							ControlCenter.getInstance().registerSuccess(mActivity, mEtaccount_login_account.getText().toString().trim(), mEtAccountLoginPassword.getText().toString().trim(), lr.getSessionid(), true);
						}
						@Override
						protected void onError(int code,String msg) {
							ToastUtils.toastShow(getContext(), msg);
							LogReportUtils.getDefault().onRegisterErrorReport(code, msg);
						}
						@Override
						public void onFailWithTip(int errorCode, String failMsg) {
							// The default tip handling runs first, then a "Register_error" point
							// is recorded. The method returns early if the activity is gone or
							// finishing, since the dialog needs its FragmentManager.
							super.onFailWithTip(errorCode, failMsg);
							PointUtils.getBurialPonit("Register_error", "");
							if ((mActivity == null) || mActivity.isFinishing()) {
								return;
							}
							final XxCommomDialog mDialog = new XxCommomDialog();
							// With errorCode 1001 and failMsg "x", the message has three lines:
							// the greeting, "错误码：1001" and "x".
							String msg = "亲爱的玩家，您好！注册异常，如有需要请联系客服\n错误码："+errorCode+"\n"+failMsg;
							// Both dialog buttons only dismiss the dialog, so the user stays on
							// this screen.
							mDialog.setConfig("登录提示", msg,true, new OnClickListener() {
								@Override
								public void onClick(View v) {
									mDialog.dismiss();								
								}
							},new OnClickListener() {
								@Override
								public void onClick(View v) {
									mDialog.dismiss();
								}
							});
							mDialog.setCancelable(true);
							// The dialog is newly created, so these checks pass and it is added
							// under the tag "onRegisterTip". commitAllowingStateLoss lets the add
							// go through even after the activity has saved its state, where
							// commit() would throw.
							if (!mDialog.isAdded() && !mDialog.isVisible() && !mDialog.isRemoving() && mDialog.getTag() == null) {
								FragmentManager manager = mActivity.getFragmentManager();
								FragmentTransaction ft = manager.beginTransaction();
								ft.add(mDialog, "onRegisterTip");
								ft.commitAllowingStateLoss();
							}
						}
					});
		}
	}
	@Override
	public void onClick(View v) {
		// Clicks from any other view are ignored; only the two login-switch icons are registered
		// here.
		if(v==mXinxin_phone_login){
			miIClickCallback.onClickPhoneLogin();
		}else if(v==mXinxin_account_login){
			miIClickCallback.onClickAcountLogin();
		}
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

}

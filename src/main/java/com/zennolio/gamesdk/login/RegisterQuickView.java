/*
 * A quick-registration screen that asks the server for a generated username and password, shows
 * them in two fields, and registers that pair once the user accepts the agreement. Construction
 * runs initView and then initData. initData shows a loading dialog and calls getRegUser, whose
 * callbacks close the dialog and fill the fields; the refresh icon repeats this. initRegister
 * posts the field contents to the reg action and, on success, passes the credentials and session
 * id to ControlCenter.registerSuccess. A "name already registered" error fetches a fresh pair
 * automatically, while onFailWithTip shows a dismiss-only dialog with the error code. Two links
 * hand off to phone or account login through the IClickCallback.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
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
import android.widget.LinearLayout;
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

public class RegisterQuickView extends FrameLayout implements View.OnClickListener {
    private View mView;
    EditText mEtaccount_login_account;
    EditText mEtAccountLoginPassword;
    private TextView tvAgreement;

    private Button mBtnAccountLoginRe;
    private CheckBox xinxin_cb_register_agreement;
    private CheckBox xinxin_cb_account_login_hide_show;

    private LinearLayout mXinxin_phone_login;
    private LinearLayout mXinxin_account_login;

    /**
     * Only the first constructor sets this; onClick uses it.
     */
    private IClickCallback miIClickCallback;

    Activity mActivity ;

    /**
     * Code "3" in XxBaseInfo.gXinxinLogo picks the ss_ layout and any other value picks the
     * default one. Because this is a switch on a String, a null value throws NullPointerException.
     * initView has to run before initData because getRegUser's callback writes into the fields
     * that initView looks up.
     */
    public RegisterQuickView(Activity activity, IClickCallback back) {
        super(activity);
        mActivity = activity;
        switch (XxBaseInfo.gXinxinLogo){
            case "3":
                mView = inflate(activity, XxUtils.addRInfo("layout", "ss_xinxin_register_quick"), this);
                break;
            default:
                mView = inflate(activity, XxUtils.addRInfo("layout", "xinxin_register_quick"), this);
                break;
        }
        miIClickCallback = back;
        initView();
        initData();
    }

    /**
     * Inflates and loads like the first constructor but does not set miIClickCallback.
     */
    public RegisterQuickView(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        switch (XxBaseInfo.gXinxinLogo){
            case "3":
                mView = inflate(activity, XxUtils.addRInfo("layout", "ss_xinxin_register_quick"), this);
                break;
            default:
                mView = inflate(activity, XxUtils.addRInfo("layout", "xinxin_register_quick"), this);
                break;
        }
        mActivity = activity;
        initView();
        initData();
    }

    /**
     * Sends fixed values: cplaceid as the literal "cplaceid", an empty adid, and "1" for both
     * server_id and reg_type. Both outcomes cancel the loading dialog, including when it is called
     * from initRegister's error path, where this code shows no dialog first.
     */
    final void getRegUser() {
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("get_reg_user")
                .addParams("cplaceid", "cplaceid")
                .addParams("appid", XxBaseInfo.gAppId)
                .addParams("adid", "")
                .addParams("server_id", "1")
                .addParams("reg_type", "1")
                .build()
                .execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
                    @Override
                    protected void onNext(FastRegResult t) {
                        XxLoadingDialog.cancelDialogForLoading();

                        // Overwrites whatever the user typed with the server's pair.
                        mEtaccount_login_account.setText(t.getUname());
                        mEtAccountLoginPassword.setText(t.getPwd());
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        XxLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(mActivity, msg);
                    }
                });
    }

    /**
     * Runs on construction and on every refresh tap, so each call records the show point again and
     * starts a new fetch.
     */
    final void initData(){
        PointUtils.getBurialPonit("XxRegisterQuickView_show", "");
        XxLoadingDialog.showDialogForLoading(mActivity, "账号获取中", true);
        getRegUser();
    }

    private void initView() {
        mEtaccount_login_account = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"));
        mEtAccountLoginPassword = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"));

        tvAgreement = (TextView) mView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));

        mBtnAccountLoginRe = (Button) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_reg"));

        mBtnAccountLoginRe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                initRegister();
            }
        });

        tvAgreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the phone login view, which uses a dialog, this screen opens the
                // agreement URL in XxCommonWebActivity through the "url" extra.
                mActivity.startActivity(new Intent(mActivity, XxCommonWebActivity.class).putExtra("url", BaseService.USER_AGREEMENTURL));
            }
        });
        iv_login_refurbish = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "iv_login_refurbish"));
        iv_login_refurbish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refreshing replaces both fields with a newly fetched pair.
                DataReportUtils.getDefault().onIntervalReport("50");
                initData();
            }
        });
        xinxin_cb_register_agreement = (CheckBox) mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));

        xinxin_cb_account_login_hide_show = (CheckBox) mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_account_login_hide_show"));

        xinxin_cb_account_login_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text and unchecked masks it.
                if (isChecked) {
                    //显示密码
                    mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码
                    mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end of the text after the transformation method
                // changes.
                mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());
            }
        });

        mXinxin_phone_login = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id", "xinxin_phone_login"));
        mXinxin_account_login = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login"));

        mXinxin_phone_login.setOnClickListener(this);
        mXinxin_account_login.setOnClickListener(this);
    }

    /**
     * Assigned in initView along with the other widgets.
     */
    private ImageView iv_login_refurbish;

    /**
     * Checks run in order: an empty account, then an empty password, then the agreement box. Only
     * the first failure is shown as a toast. Values are trimmed before they are sent; the progress
     * dialog comes from isShowprogressDia on the request builder.
     */
    protected void initRegister() {
        if (TextUtils.isEmpty(mEtaccount_login_account.getText())) {
            ToastUtils.toastShow(mActivity, "未获取账号");
        } else if (TextUtils.isEmpty(mEtAccountLoginPassword.getText())) {
            ToastUtils.toastShow(mActivity, "未获取密码");
        } else {
            if (!xinxin_cb_register_agreement.isChecked()) {
                ToastUtils.toastShow(mActivity, "请先同意协议");
            } else {
                DataReportUtils.getDefault().onIntervalReport("60");
                PointUtils.getBurialPonit("Register_click", "");
                XxHttpUtils.getInstance().postBASE_URL()
                        .addDo("reg")
                        .addParams("uname", mEtaccount_login_account.getText().toString().trim())
                        .addParams("pwd", mEtAccountLoginPassword.getText().toString().trim())
                        .addParams("cplaceid", "")
                        .addParams("adid", "")
                        .addParams("server_id", "1")
                        .addParams("reg_type", "1")
                        .isShowprogressDia(true, mActivity)
                        .build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                            @Override
                            protected void onNext(LoginReturn lr) {
                                LogReportUtils.getDefault().onRegisterSuccReport(lr);

                                // The fields are read and trimmed again when the reply arrives, so
                                // edits made while the request was pending are what get passed on.
                                ControlCenter.getInstance().registerSuccess(mActivity, mEtaccount_login_account.getText().toString().trim(),
                                        mEtAccountLoginPassword.getText().toString().trim(), lr.getSessionid(),true);

                                PointUtils.getBurialPonit("Register_success", "");
                            }

                            @Override
                            protected void onError(int code, String msg) {
                                // Both values must match exactly: code -100 together with that
                                // precise message. Only then is a new pair fetched into the
                                // fields, and the user must tap register again. Every error is
                                // still reported and logged afterwards.
                                if (code == -100 && "账号已被注册".equals(msg)) {
                                    ToastUtils.toastShow(getContext(), "账号已被注册,请重新注册");
                                    getRegUser();
                                } else {
                                    ToastUtils.toastShow(getContext(), msg);
                                }
                                LogReportUtils.getDefault().onRegisterErrorReport(code,msg);
                                PointUtils.getBurialPonit("Register_error", "");
                            }

                            @Override
                            public void onFailWithTip(int code, String msg) {
                                super.onFailWithTip(code, msg);
                                PointUtils.getBurialPonit("Register_error", "");
                                if (mActivity != null && !mActivity.isFinishing()) {
                                    final XxCommomDialog dialog = new XxCommomDialog();
                                    String message = "亲爱的玩家，您好！注册异常，如有需要请联系客服\n错误码：" + code +
                                            "\n" + msg;
                                    dialog.setConfig("登录提示", message, true, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.setCancelable(true);
                                    // The dialog instance is new each time, so these checks pass
                                    // on first use. commitAllowingStateLoss lets the dialog be
                                    // added even after the activity has saved its state, where a
                                    // plain commit would throw IllegalStateException.
                                    if (!dialog.isAdded() && !dialog.isVisible() && !dialog.isRemoving() && dialog.getTag() == null) {
                                        FragmentTransaction fragTransaction = mActivity.getFragmentManager().beginTransaction();
                                        fragTransaction.add(dialog, "onRegisterTip");
                                        fragTransaction.commitAllowingStateLoss();
                                    }
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference, and each link calls into miIClickCallback.
        if (v == mXinxin_phone_login) {
            miIClickCallback.onClickPhoneLogin();
        } else if (v == mXinxin_account_login) {
            miIClickCallback.onClickAcountLogin();
        }
    }

    /**
     * Adds nothing beyond the superclass call; all setup happens in the constructors.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }
}

/*
 * A FrameLayout screen for quick registration with a server-generated account. On creation it
 * inflates its layout, wires its widgets, and at once asks the server for a generated name and
 * password that fill the two fields; the refresh icon repeats this. The register button checks
 * that both fields are filled and the agreement box is ticked, then posts "reg" with the trimmed
 * values and passes the reply to RegisterCallback. That callback keeps a reference to the view:
 * success saves auto-login flags and hands the credentials to ControlCenter, a "name taken" error
 * fetches a new pair, and other failures show a toast or a tip dialog.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.graphics.Paint;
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
import com.zennolio.gamesdk.dialog.NoticeBeforeLoginDialog;
import com.zennolio.gamesdk.dialog.XxCommomDialog;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.FastRegResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;

import java.lang.reflect.Type;

public class RegisterQuickView_qudao_w extends FrameLayout implements View.OnClickListener {
    private ImageView iv_login_refurbish;
    /**
     * Package-private, like mEtaccount_login_account and mActivity, and read by RegisterCallback
     * when the register reply arrives.
     */
    EditText mEtAccountLoginPassword;
    EditText mEtaccount_login_account;
    private View mView;
    private CheckBox xinxin_cb_account_login_hide_show;
    private CheckBox xinxin_cb_register_agreement;
    /**
     * Receives the phone-login and account-login switch clicks; only the Activity-and-callback
     * constructor sets it.
     */
    private IClickCallback miIClickCallback;
    private Button mBtnAccountLoginRe;
    private ImageView mXinxin_phone_login, mXinxin_account_login;
    Activity mActivity;
    private TextView tvAgreement;

    /**
     * Inflates the layout into this view, then wires the widgets before initData so that the
     * request's reply finds both EditText fields already bound.
     */
    public RegisterQuickView_qudao_w(Activity activity, IClickCallback iClickCallback) {
        super(activity);
        mActivity = activity;
        mView = View.inflate(activity, XxUtils.addRInfo("layout", "xinxin_register_quick_qudao_w"), this);
        miIClickCallback = iClickCallback;
        initView();
        initData();
    }

    /**
     * Layout-style constructor; it runs the same inflate, wiring and first request, but sets no
     * click callback.
     */
    public RegisterQuickView_qudao_w(Activity activity, AttributeSet attributeSet) {
        super(activity, attributeSet);
        mView = View.inflate(activity, XxUtils.addRInfo("layout", "xinxin_register_quick_qudao_w"), this);
        mActivity = activity;
        initView();
        initData();
    }

    /**
     * Requests a generated name and password with "get_reg_user". Success fills both fields; an
     * error shows the server message. RegisterCallback also calls this when the name is already
     * taken.
     */
    final void getRegUser() {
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
                    protected void onNext(FastRegResult fastRegResult) {
                        XxLoadingDialog.cancelDialogForLoading();
                        mEtaccount_login_account.setText(fastRegResult.getUname());
                        mEtAccountLoginPassword.setText(fastRegResult.getPwd());
                    }

                    @Override
                    protected void onError(int errorno, String msg) {
                        XxLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(mActivity, msg);
                    }
                });

    }

    /**
     * Records the show point, then opens a loading dialog that getRegUser closes on both success
     * and error. Any call replaces the current name and password with a new pair.
     */
    final void initData() {
        PointUtils.getBurialPonit("XxRegisterQuickView_show", "");
        XxLoadingDialog.showDialogForLoading(mActivity, "账号获取中", true);
        getRegUser();
    }

    private void initView() {
        // 设置控件id
        mEtaccount_login_account = (EditText) mView.findViewById(XxUtils.addRInfo("id",
                "xinxin_account_login_account"));
        mEtAccountLoginPassword = (EditText) mView.findViewById(XxUtils.addRInfo("id",
                "xinxin_account_login_password"));
        tvAgreement = (TextView) mView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
        mBtnAccountLoginRe = (Button) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_reg"));
        // Registration runs only from this button; initRegister does all the checks.
        mBtnAccountLoginRe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initRegister();
            }
        });
        tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvAgreement.getPaint().setAntiAlias(true);//抗锯齿
        tvAgreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeBeforeLoginDialog noticeDialog = new NoticeBeforeLoginDialog();
                // Shows the user agreement dialog through the fragment manager of
                // XxBaseInfo.gContext, which is cast to Activity, rather than through mActivity.
                noticeDialog.show(((Activity) XxBaseInfo.gContext).getFragmentManager(), BaseService
                        .USER_AGREEMENTURL);
            }
        });
        iv_login_refurbish = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "iv_login_refurbish"));
        iv_login_refurbish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports interval code "50" before requesting a new generated pair.
                DataReportUtils.getDefault().onIntervalReport("50");
                initData();
            }
        });
        xinxin_cb_register_agreement = (CheckBox) mView.findViewById(XxUtils.addRInfo("id",
                "xinxin_cb_register_agreement"));
        xinxin_cb_account_login_hide_show = (CheckBox) mView.findViewById(XxUtils.addRInfo("id",
                "xinxin_cb_account_login_hide_show"));
        xinxin_cb_account_login_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked)
                    mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else
                    mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // Puts the cursor back at the end of the password after the transformation swap.
                mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());
            }
        });

        // 手机、账号登录切换
        mXinxin_phone_login = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "xinxin_phone_login"));
        mXinxin_account_login = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login"));
        mXinxin_phone_login.setOnClickListener(this);
        mXinxin_account_login.setOnClickListener(this);

    }

    /**
     * Checks run in order (name, then password, then agreement), and the first failure shows its
     * toast and stops, so nothing is sent. For example, an empty name with an unticked box shows
     * only the missing-account toast.
     */
    protected void initRegister() {
        if (TextUtils.isEmpty(mEtaccount_login_account.getText())) {
            ToastUtils.toastShow(mActivity, "未获取账号");
            return;
        } else if (TextUtils.isEmpty(mEtAccountLoginPassword.getText())) {
            ToastUtils.toastShow(mActivity, "未获取密码");
            return;

        } else if (!xinxin_cb_register_agreement.isChecked()) {
            ToastUtils.toastShow(mActivity, "请先同意协议");
            return;
        }
        //数据上传
        DataReportUtils.getDefault().onIntervalReport("60");
        PointUtils.getBurialPonit("Register_click", "");
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("reg")
                .addParams("uname", mEtaccount_login_account.getText().toString().trim())
                .addParams("pwd", mEtAccountLoginPassword.getText().toString().trim())
                .addParams("cplaceid", "")
                .addParams("adid", "")
                .addParams("server_id", "1")
                .addParams("reg_type", "1")
                .isShowprogressDia(true, mActivity)
                .build()
                .execute(new RegisterCallback(this, LoginReturn.class));
    }

    @Override
    public void onClick(View v) {
        if (v == mXinxin_phone_login) {
            miIClickCallback.onClickPhoneLogin();
        } else if (v == mXinxin_account_login) {
            miIClickCallback.onClickAcountLogin();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * A static nested class with an explicit view reference, so it does not capture an implicit
     * enclosing instance.
     */
    static class RegisterCallback
            extends CallBackAdapter<LoginReturn>
    {
        final RegisterQuickView_qudao_w registerView;

        RegisterCallback(RegisterQuickView_qudao_w registerView, Type type)
        {
            super(type);
            this.registerView = registerView;
        }

        protected void onError(int errorNo, String msg)
        {
            // 并发注册时账号可能已被占用，重新获取账号
            if ((errorNo == -100) && ("账号已被注册".equals(msg)))
            {
                ToastUtils.toastShow(registerView.getContext(), "账号已被注册,请重新注册");
                registerView.getRegUser();
            }
            else
            {
                ToastUtils.toastShow(registerView.getContext(), msg);
            }
            // Both branches end here, so every register error is logged and counted once.
            LogReportUtils.getDefault().onRegisterErrorReport(errorNo, msg);
            PointUtils.getBurialPonit("Register_error", "");
        }

        /**
         * Runs the adapter's default handling first, then adds a blocking tip dialog that shows
         * the error code and message.
         */
        public void onFailWithTip(int errorNo, String msg)
        {
            super.onFailWithTip(errorNo, msg);
            PointUtils.getBurialPonit("Register_error", "");
            // With no Activity, or one that is finishing, there is nothing to attach the dialog
            // to, so only the point above is recorded.
            if ((this.registerView.mActivity == null) || (this.registerView.mActivity.isFinishing())) {
                return;
            }
            String message = "亲爱的玩家，您好！注册异常，如有需要请联系客服" + "\n" + "错误码：" + errorNo + "\n" + msg;
            final XxCommomDialog dialog = new XxCommomDialog();
            // Both buttons only dismiss the dialog; there is no retry path.
            dialog.setConfig("登录提示", message, true, new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    dialog.dismiss();
                }
            }, new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(true);
            // Adds the dialog only while it is not yet attached, showing or being removed and has
            // no tag.
            if ((!dialog.isAdded()) && (!dialog.isVisible()) && (!dialog.isRemoving()) && (dialog.getTag() == null))
            {
                FragmentTransaction transaction = this.registerView.mActivity.getFragmentManager().beginTransaction();
                transaction.add(dialog, "onRegisterTip");
                // commitAllowingStateLoss lets the dialog be added even after the Activity has
                // saved its state, where commit would throw IllegalStateException.
                transaction.commitAllowingStateLoss();
            }
        }

        protected void onNext(LoginReturn loginReturn)
        {
            // Stores auto-login and save-password flags as true so later launches can reuse the
            // new account.
            SPUtils.put(this.registerView.mActivity, "isautologin", true);
            SPUtils.put(this.registerView.mActivity, "savepsd", true);
            LogReportUtils.getDefault().onRegisterSuccReport(loginReturn);
            // The name and password are read again from the fields when the reply arrives and
            // trimmed, then given with the session id to ControlCenter to finish registration.
            ControlCenter.getInstance().registerSuccess(this.registerView.mActivity, registerView.mEtaccount_login_account.getText().toString().trim(), registerView.mEtAccountLoginPassword.getText().toString().trim(), loginReturn.getSessionid(), true);
            PointUtils.getBurialPonit("Register_success", "");
        }
    }
}

/*
 * A phone-number login screen that works in two steps: first the user asks for a verification
 * code, then logs in with that code. The get-code button sends the typed phone number to
 * get_login_phone_code; on success it starts the button's countdown and stores the reply in
 * mResult. The login button only sends a request once mResult is set and the agreement box is
 * ticked. It posts mResult's session id and the typed code to check_login_phone_code, and on
 * success it publishes the LoginReturn globally, starts the float view service and reports the
 * login. Two image views hand off to the IClickCallback to switch to registration or account
 * login.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.dialog.DialogUtils;
import com.zennolio.gamesdk.dialog.NoticeBeforeLoginDialog;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;

public class LoginByPhoneNunView_qudao_w extends FrameLayout implements View.OnClickListener {
    private View mView;
    private EditText mET_PhoneNumInput;
    private EditText mET_VerificationCodeInput;
    private Button mBtn_LoginByPhoneNum;
    private TextView tvAgreement;
    private CheckBox xinxin_cb_register_agreement;
    private ImageView mXinxin_account_register;
    private ImageView mXinxin_account_alreadyhave;

    private IClickCallback mIClickCallback;
    /**
     * Set only by the first constructor, from the cast context; toasts and the loading dialog use
     * it.
     */
    Activity mActivity;

    CountDownTimerButton mBtn_GetVerificationCode;
    /**
     * Stays null until a code request succeeds and is replaced on each later success; doPhoneLogin
     * needs it because its session id ties the login to the code that was sent.
     */
    CommenHttpResult mResult;

    /**
     * The context must be an Activity, or the cast below throws ClassCastException. The layout is
     * inflated into this view as its root, and initView then finds and wires the widgets that
     * onClick compares against.
     */
    public LoginByPhoneNunView_qudao_w(Context context, IClickCallback back) {
        super(context);
        mActivity = (Activity) context;
        mView = inflate(context, XxUtils.addRInfo("layout", "xinxin_login_phonenum_qudao_w"), this);
        mIClickCallback = back;
        initView();
    }

    /**
     * This constructor inflates the layout without a parent and does not call initView or set the
     * callback or activity.
     */
    public LoginByPhoneNunView_qudao_w(Context context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context, XxUtils.addRInfo("layout", "xinxin_login_phonenum_qudao_w"), null);
    }


    /**
     * Checks run in order. With no code requested yet, only the "get the code first" toast shows.
     * With a code requested but the box unticked, only the agreement toast shows. Only when both
     * hold does the login request go out.
     */
    private void doPhoneLogin() {
        if (mResult != null) {
            if (!xinxin_cb_register_agreement.isChecked()) {
                ToastUtils.toastShow(mActivity, "请先同意协议");
            } else {
                DataReportUtils.getDefault().onIntervalReport("90");
                XxLoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
                // The phone number is not sent again; the server matches the code through the
                // session id from the earlier get-code reply.
                XxHttpUtils.getInstance().postBASE_URL()
                        .addDo("check_login_phone_code")
                        .addParams("phpsessid", mResult.getSessionid())
                        .addParams("code", mET_VerificationCodeInput.getText().toString())
                        .build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                            @Override
                            protected void onNext(LoginReturn loginReturn) {
                                LogUtil.i("loginReturn:" + loginReturn.toString());
                                // The float view service is started with XxBaseInfo.gContext cast
                                // to Activity, not with mActivity.
                                XxBaseInfo.gSessionObj = loginReturn;
                                LoginControl.getInstance().startFloatViewService((Activity) XxBaseInfo.gContext, loginReturn.getUname(), loginReturn.getP(),true);

                                LogReportUtils.getDefault().onLoginReport(loginReturn);
                                DataReportUtils.getDefault().onLoginReport(loginReturn);
                            }

                            @Override
                            protected void onError(int code, String msg) {
                                ToastUtils.toastShow(mActivity, msg);
                            }

                            @Override
                            public void onErrorBySm(LoginReturn loginReturn) {
                                // The anti-addiction dialog appears only when getIs_sm_pop() is
                                // exactly 1; any other value shows nothing here.
                                if (loginReturn.getIs_sm_pop() == 1) {
                                    DialogUtils.getDefault().showPreventIndulgenceTipsDialog(mActivity, loginReturn.getSm_buttons(), loginReturn.getSm_message());
                                }
                            }
                        });
            }

        } else {
            ToastUtils.toastShow(mActivity, "请先获取验证码");
        }

    }

    private void getVerificationCode() {
        DataReportUtils.getDefault().onIntervalReport("80");
        XxLoadingDialog.showDialogForLoading(mActivity, "验证码发送中", true);
        // The raw phone text goes out with no local format check, so an empty or malformed number
        // reaches the server, and any error comes back through onError as a toast.
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("get_login_phone_code")
                .addParams("phone", mET_PhoneNumInput.getText().toString())
                .build()
                .execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {

                    @Override
                    protected void onNext(CommenHttpResult t) {
                        // The countdown starts only after the server accepts, so a failed request
                        // lets the user retry at once.
                        mBtn_GetVerificationCode.startTimer();
                        mResult = t;
                        ToastUtils.toastShow(mActivity, "发送验证码成功");
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        ToastUtils.toastShow(mActivity, msg);
                    }
                });
    }

    /**
     * Resource ids are looked up by name at runtime through XxUtils.addRInfo, so the layout must
     * contain views with these exact names.
     */
    private void initView() {
        mET_PhoneNumInput = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_phonenum_input"));
        mET_VerificationCodeInput = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_verificationcode_input"));
        mBtn_GetVerificationCode = (CountDownTimerButton) mView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_getverificationcode"));
        mBtn_LoginByPhoneNum = (Button) mView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_phonenum"));


        mBtn_GetVerificationCode.setOnClickListener(this);
        mBtn_LoginByPhoneNum.setOnClickListener(this);

        mXinxin_account_register = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_register"));
        mXinxin_account_alreadyhave = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_alreadyhave"));
        mXinxin_account_register.setOnClickListener(this);
        mXinxin_account_alreadyhave.setOnClickListener(this);

        tvAgreement = (TextView) mView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));

        // setFlags replaces every paint flag with underline alone, so anti-aliasing is switched
        // back on in the next step.
        tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAgreement.getPaint().setAntiAlias(true);

        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement opens in a dialog on the fragment manager of the global
                // XxBaseInfo.gContext, not of mActivity.
                new NoticeBeforeLoginDialog().show(((Activity) XxBaseInfo.gContext).getFragmentManager(), BaseService.USER_AGREEMENTURL);
            }
        });

        xinxin_cb_register_agreement = (CheckBox) mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));

    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference. The last two branches call mIClickCallback, which only
        // the first constructor sets.
        if (v == mBtn_GetVerificationCode) {
            getVerificationCode();
        } else if (v == mBtn_LoginByPhoneNum) {
            doPhoneLogin();
        } else if (v == mXinxin_account_register) {
            mIClickCallback.onClickRegister();
        } else if (v == mXinxin_account_alreadyhave) {
            mIClickCallback.onClickAcountLogin();
        }
    }
}

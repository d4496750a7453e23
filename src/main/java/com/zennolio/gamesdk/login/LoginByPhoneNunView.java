/*
 * Builds the phone-number login screen as a FrameLayout: the user asks for an SMS code, then
 * submits it to sign in. getVerificationCode posts the phone number and keeps the reply in
 * mResult, and doPhoneLogin needs that reply before it posts its session id with the typed code.
 * On success the login result becomes the global session and login reports are sent. The layout,
 * and whether an agreement checkbox must be ticked, depend on XxBaseInfo.gXinxinLogo being "3".
 * Register and account-login taps are passed on to the IClickCallback.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.dialog.DialogUtils;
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

/**
 * 手机号登陆的布局
 */

public class LoginByPhoneNunView extends FrameLayout implements View.OnClickListener {
    private View mView;
    private IClickCallback mIClickCallback;
    private Button mBtn_LoginByPhoneNum;
    private EditText mET_VerificationCodeInput;
    private EditText mET_PhoneNumInput;
    private LinearLayout mXinxin_account_register;
    private LinearLayout mXinxin_account_alreadyhave;
    private CheckBox xinxin_cb_register_agreement;
    private TextView tvAgreement;
    CountDownTimerButton mBtn_GetVerificationCode;
    /**
     * Reply from the last successful code request; null until one succeeds, and each later success
     * replaces it, so login uses the newest session id.
     */
    CommenHttpResult mResult;
    /**
     * Set only by the callback constructor, from its context; toasts, dialogs and the agreement
     * page use it.
     */
    Activity mActivity;

    /**
     * Only inflates the layout, with a null root so it is not added to this view; mActivity, the
     * callback and the widget fields stay unset, and no click listeners are registered on this
     * path.
     */
    public LoginByPhoneNunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Switching on a String throws NullPointerException if gXinxinLogo is null, so it must be
        // set before this view is built; "3" picks the ss_ layout, and any other value picks the
        // default one.
        switch (XxBaseInfo.gXinxinLogo) {
            case "3":
                mView = inflate(context, XxUtils.addRInfo("layout", "ss_xinxin_login_phonenum"), null);

                break;
            default:
                mView = inflate(context, XxUtils.addRInfo("layout", "xinxin_login_phonenum"), null);

                break;
        }
    }

    public LoginByPhoneNunView(Context context, IClickCallback mIClickCallback) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;
        switch (XxBaseInfo.gXinxinLogo) {
            case "3":
                // With this as root the layout is attached to this view and inflate returns this
                // view, so mView.findViewById searches the inflated children.
                mView = inflate(context, XxUtils.addRInfo("layout", "ss_xinxin_login_phonenum"), this);
                break;
            default:
                mView = inflate(context, XxUtils.addRInfo("layout", "xinxin_login_phonenum"), this);
                break;
        }
        this.mIClickCallback = mIClickCallback;
        // Runs last because it needs mView inflated and the callback stored, and it registers this
        // view as the click listener.
        initView();
    }

    /**
     * 手机号登陆
     */
    private void doPhoneLogin() {
        // mResult is non-null only after getVerificationCode has succeeded; until then the user is
        // told to request a code first and nothing is sent.
        if (mResult != null) {

            // The checkbox is looked up only for logo "3" (see initView); with other layouts it is
            // null and the agreement check is skipped.
            if (xinxin_cb_register_agreement != null && !xinxin_cb_register_agreement.isChecked()) {
                ToastUtils.toastShow(mActivity, "请先同意协议");
                return;
            }
            DataReportUtils.getDefault().onIntervalReport("90");
            XxLoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);

            // Sends the session id from the code reply and the code as typed, even when empty; the
            // phone number is not sent again.
            XxHttpUtils.getInstance().postBASE_URL()
                    .addDo("check_login_phone_code")
                    .addParams("phpsessid", mResult.getSessionid())
                    .addParams("code", mET_VerificationCodeInput.getText().toString())
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onError(int code, String msg) {
                            ToastUtils.toastShow(mActivity, msg);
                        }

                        @Override
                        protected void onNext(LoginReturn gSessionObj) {
                            LogUtil.i("loginReturn:" + gSessionObj.toString());
                            // Stores the login result as the process-wide session before the float
                            // view service starts with its user name and getP() value, then hands
                            // it to both reporters.
                            XxBaseInfo.gSessionObj = gSessionObj;
                            // XxBaseInfo.gContext, not mActivity, is cast here, so it must hold an
                            // Activity.
                            LoginControl.getInstance().startFloatViewService((Activity) XxBaseInfo.gContext, gSessionObj.getUname(), gSessionObj.getP(), true);
                            LogReportUtils.getDefault().onLoginReport(gSessionObj);
                            DataReportUtils.getDefault().onLoginReport(gSessionObj);
                        }

                        @Override
                        public void onErrorBySm(LoginReturn loginReturn) {
                            // The prevent-indulgence tips dialog appears only when is_sm_pop is 1;
                            // any other value shows nothing here.
                            if (loginReturn.getIs_sm_pop() == 1) {
                                DialogUtils.getDefault().showPreventIndulgenceTipsDialog(mActivity, loginReturn.getSm_buttons(), loginReturn.getSm_message());
                            }
                        }
                    });
        } else {
            ToastUtils.toastShow(mActivity, "请先获取验证码");
        }

    }

    /**
     * 获取验证码的网络请求
     */
    private void getVerificationCode() {
        DataReportUtils.getDefault().onIntervalReport("80");
        XxLoadingDialog.showDialogForLoading(mActivity, "验证码发送中", true);
        // The phone text is posted with no local check, so an empty or malformed number goes to
        // the server and any rejection arrives through onError.
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("get_login_phone_code")
                .addParams("phone", mET_PhoneNumInput.getText().toString())
                .build()
                .execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        ToastUtils.toastShow(mActivity, msg);
                    }

                    @Override
                    protected void onNext(CommenHttpResult result) {
                        // The countdown starts and mResult is replaced only on success, so a
                        // failed request leaves any earlier session id in place.
                        mBtn_GetVerificationCode.startTimer();
                        mResult = result;
                        ToastUtils.toastShow(mActivity, "发送验证码成功");
                    }
                });
    }

    private void initView() {
        mET_PhoneNumInput = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_phonenum_input"));

        mET_VerificationCodeInput = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_verificationcode_input"));
        mBtn_GetVerificationCode = (CountDownTimerButton) mView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_getverificationcode"));
        mBtn_LoginByPhoneNum = (Button) mView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_phonenum"));
        mBtn_GetVerificationCode.setOnClickListener(this);
        mBtn_LoginByPhoneNum.setOnClickListener(this);
        mXinxin_account_register = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_register"));
        mXinxin_account_alreadyhave = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_alreadyhave"));
        mXinxin_account_register.setOnClickListener(this);
        mXinxin_account_alreadyhave.setOnClickListener(this);
        // Only the "3" layout is searched for the agreement link and checkbox, so both fields stay
        // null for other logos.
        if ("3".equals(XxBaseInfo.gXinxinLogo)) {
            tvAgreement = (TextView) mView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
            tvAgreement.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the agreement page by passing BaseService.USER_AGREEMENTURL as the
                    // "url" extra.
                    mActivity.startActivity(new Intent(mActivity, XxCommonWebActivity.class)
                            .putExtra("url", BaseService.USER_AGREEMENTURL)
                    );
                }
            });


            xinxin_cb_register_agreement = (CheckBox) mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));
        }
    }


    @Override
    public void onClick(View v) {
        // Views are matched by reference to the fields set in initView; taps from any other view
        // do nothing.
        if (v == mBtn_GetVerificationCode) {
            getVerificationCode();
        } else if (v == mBtn_LoginByPhoneNum) {
            doPhoneLogin();
        } else if (v == mXinxin_account_register) {
            // These listeners are registered only by the constructor that stores mIClickCallback.
            mIClickCallback.onClickRegister();
        } else if (v == mXinxin_account_alreadyhave) {
            mIClickCallback.onClickAcountLogin();
        }
    }

}

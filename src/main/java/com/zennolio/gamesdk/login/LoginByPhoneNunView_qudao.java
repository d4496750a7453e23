/*
 * Builds a phone-number login screen as a FrameLayout with one fixed layout, image views for
 * switching to registration or account login, and no agreement checkbox. getVerificationCode posts
 * the phone number and keeps the reply in mResult; doPhoneLogin needs that reply and posts its
 * session id with the typed code. On success the login result becomes the global session, the
 * float view service starts and login reports are sent. Taps on the two image views are passed to
 * the IClickCallback.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.dialog.DialogUtils;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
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

public class LoginByPhoneNunView_qudao extends FrameLayout implements View.OnClickListener {
    private View mView;
    private IClickCallback mIClickCallback;
    private Button mBtn_LoginByPhoneNum;
    private EditText mET_VerificationCodeInput;
    private EditText mET_PhoneNumInput;
    private ImageView mXinxin_account_register;
    private ImageView mXinxin_account_alreadyhave;
    CountDownTimerButton mBtn_GetVerificationCode;
    /**
     * Reply from the last successful code request; null until one succeeds, and each later success
     * replaces it.
     */
    CommenHttpResult mResult;
    Activity mActivity;

    /**
     * Only inflates the layout with a null root, so it is not added to this view; fields stay
     * unset and no listeners are registered.
     */
    public LoginByPhoneNunView_qudao(Context context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context, XxUtils.addRInfo("layout", "xinxin_login_phonenum_qudao"), null);
    }

    public LoginByPhoneNunView_qudao(Context context, IClickCallback mIClickCallback) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;
        // With this as root the layout is attached and inflate returns this view, so
        // mView.findViewById finds the inflated children.
        mView = inflate(context, XxUtils.addRInfo("layout", "xinxin_login_phonenum_qudao"), this);

        this.mIClickCallback = mIClickCallback;
        initView();
    }

    /**
     * 手机号登陆
     */
    private void doPhoneLogin() {
        // Without a successful code request mResult is null, so the user is told to get a code
        // first; no agreement check is made before sending.
        if (mResult != null) {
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
                            // The login result becomes the process-wide session before the float
                            // view service starts with its user name and getP() value.
                            XxBaseInfo.gSessionObj = gSessionObj;
                            // XxBaseInfo.gContext, not mActivity, is cast here, so it must hold an
                            // Activity.
                            LoginControl.getInstance().startFloatViewService((Activity) XxBaseInfo.gContext, gSessionObj.getUname(), gSessionObj.getP(), true);
                            LogReportUtils.getDefault().onLoginReport(gSessionObj);
                            DataReportUtils.getDefault().onLoginReport(gSessionObj);
                        }

                        @Override
                        public void onErrorBySm(LoginReturn loginReturn) {
                            // The prevent-indulgence tips dialog appears only when is_sm_pop is 1.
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
        // The phone text is posted with no local check; any rejection comes back through onError.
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
                        // The countdown and the new mResult happen only on success, so a failed
                        // request keeps any earlier session id.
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
        // In this layout the register and account-login controls are the iv_register and
        // iv_account_login image views.
        mXinxin_account_register = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "iv_register"));
        mXinxin_account_alreadyhave = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "iv_account_login"));
        mXinxin_account_register.setOnClickListener(this);
        mXinxin_account_alreadyhave.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Views are matched by reference to the fields set in initView; other views are ignored.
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

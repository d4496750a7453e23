/*
 * Lets the user upgrade the current session's account to a chosen account name and password,
 * confirmed by a phone code, then logs in again and passes the new login to the SDK. onClick
 * checks the inputs, then calls doGetCode, which requests a code and starts the button countdown,
 * or setAccountUpgrade. A successful upgrade updates the local account file and the shared
 * XxBaseInfo session and posts an AccountUpgradeEvent. It then calls loginInBack, whose success
 * replaces the shared session object, and getLoginResult builds the JSON login result from that
 * session. Each request reads the token from XXSDK and the uid from XxBaseInfo.gSessionObj, so
 * both must be set before the dialog is used.
 */
package com.zennolio.gamesdk.dialog;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.model.UpdaMobileCode;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.mobile.eventbus.AccountUpgradeEvent;
import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 账号升级
 */
public class AccountUpgradeDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView xinxin_iv_close_dia;
    private EditText xinxin_account_input_account;
    EditText xinxin_et_ungraccount_password;
    private EditText xinxin_verificationcode_input;
    /**
     * Countdown button; startTimer is called only after a code request succeeds.
     */
    CountDownTimerButton xinxin_btn_getverificationcode;
    private Button xinxin_btn_upgrade_account;
    private CheckBox xinxin_cb_upgrade_hide_show;

    @Override
    public String getLayoutId() {
        // Any logo value other than "3" or "1" keeps this default layout.
        String layout = "xinxin_dialog_account_upgrade";
        switch (XxBaseInfo.gXinxinLogo) {
            case "3":
                layout = "ss_xinxin_dialog_account_upgrade";
                break;
            case "1":
                layout = "xinxin_dialog_account_upgrade_qudao";
                break;
        }
        return layout;
    }

    @Override
    public void initView(View view) {
        // Each view is looked up by resource type and name through XxUtils.addRInfo; every view
        // given a listener here must exist in whichever layout getLayoutId picked, or the
        // following call fails on null.
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_account_input_account = (EditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_account_input_account"));
        xinxin_et_ungraccount_password = (EditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_et_ungraccount_password"));
        xinxin_verificationcode_input = (EditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_verificationcode_input"));
        xinxin_btn_getverificationcode = (CountDownTimerButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_getverificationcode"));
        xinxin_btn_getverificationcode.setOnClickListener(this);
        xinxin_btn_upgrade_account = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_upgrade_account"));
        xinxin_btn_upgrade_account.setOnClickListener(this);
        xinxin_cb_upgrade_hide_show = (CheckBox) view.findViewById(XxUtils.addRInfo("id", "xinxin_cb_upgrade_hide_show"));
        xinxin_cb_upgrade_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //显示密码
                    xinxin_et_ungraccount_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码
                    xinxin_et_ungraccount_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the transformation changes.
                xinxin_et_ungraccount_password.setSelection(xinxin_et_ungraccount_password.length());
            }
        });

        // Back and outside taps do not close the dialog; only the close icon and the dismiss calls
        // after the re-login request do.
        setCancelable(false);
        // Reports that the view was inflated, tagged with this dialog's report code.
        addViewInflateFinishReport(view, "230");
    }

    @Override
    public void onClick(View v) {
        // Upgrade needs all three fields non-empty; the first empty one, in account, password,
        // code order, gets a toast and nothing is sent. Emptiness is checked on the raw text, so
        // input of only spaces passes and is sent trimmed to an empty string.
        if (v == xinxin_btn_upgrade_account) {
            if (TextUtils.isEmpty(xinxin_account_input_account.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入账号");

            } else if (TextUtils.isEmpty(xinxin_et_ungraccount_password.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入密码");

            } else if (TextUtils.isEmpty(xinxin_verificationcode_input.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入手机验证码");

            } else {
                setAccountUpgrade(xinxin_account_input_account.getText().toString().trim(), xinxin_et_ungraccount_password.getText().toString().trim(), xinxin_verificationcode_input.getText().toString().trim());
            }
        } else if (v == xinxin_btn_getverificationcode) {
            // Returns early when Util.isFastDoubleClick(300) reports a repeat, so the checks and
            // the code request below are skipped.
            if (Util.isFastDoubleClick(300)) {
                return;
            }
            // The code request needs account and password but not the code field.
            if (TextUtils.isEmpty(xinxin_account_input_account.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入账号");

            } else if (TextUtils.isEmpty(xinxin_et_ungraccount_password.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入密码");

            } else {
                // The report is sent before the request, so it counts taps even when the request
                // fails.
                DataReportUtils.getDefault().onIntervalReport("240");
                doGetCode(xinxin_account_input_account.getText().toString().trim(), xinxin_et_ungraccount_password.getText().toString().trim());

            }
        } else if (xinxin_iv_close_dia == v) {
            dismiss();
        }
    }
    /**
     * 获取验证码
     */
    private void doGetCode(final String uname, String pwd) {

        // Requests a phone code for the typed account and password, with a progress dialog shown
        // while it runs. On failure the server message is shown and the countdown does not start,
        // so the button stays usable.
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .isShowprogressDia(true, mContext, "正在获取验证码")
                .addDo("accountUpCode").addParams("log", "14")
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .addParams("uid", XxBaseInfo.gSessionObj.getUid())
                .addParams("uname", uname)
                .addParams("pwd", pwd)
                .build()
                .execute(new Callback<UpdaMobileCode>(UpdaMobileCode.class) {
                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        ToastUtils.toastShow(getActivity(), errorMsg);
                    }

                    @Override
                    protected void onNext(UpdaMobileCode info) {
                        //请求验证码成功启动倒计时
                        xinxin_btn_getverificationcode.startTimer();
                    }
                });
    }

    /**
     * 账号升级
     */
    private void setAccountUpgrade(final String uname, final String pwd, final String phoneCode) {
        // This guard runs after onClick's field checks, so a repeated tap still runs those checks
        // but does not send a second upgrade request.
        if (Util.isFastDoubleClick(500)) {
            return;
        }
        DataReportUtils.getDefault().onIntervalReport("250");

        // The typed name sent here becomes the session's account name once the upgrade succeeds.
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .isShowprogressDia(true,mContext,"正在升级账号")
                .addDo("accountUp")
                .addParams("type", "2")
                .addParams("uname", uname)
                .addParams("pwd", pwd)
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .addParams("phone_code", phoneCode)
                .addParams("uid", XxBaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {

                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        ToastUtils.toastShow(mContext, errorMsg);
                    }

                    @Override
                    protected void onNext(BaseData info) {
                        //升级成功后，将账户信息添加到本地账号记录文件
                        LoginInfoUtils.delAccountFormSDCard(XxBaseInfo.gSessionObj.getUname());
                        // Records the new account and password in the local account file.
                        LoginInfoUtils.addLoginInfoToSDCard(mContext, uname, pwd, true);

                        XxBaseInfo.isHaveAccountUpgrade = 0;
                        XxBaseInfo.gSessionObj.setUname(uname);

                        //通知账号已升级
                        AccountUpgradeEvent accountUpgradeEvent = new AccountUpgradeEvent(uname);
                        // Subscribers get the new name before the re-login request is sent, so
                        // they cannot count on the new session id yet.
                        EventBus.getDefault().post(accountUpgradeEvent);

                        //升级成功后，进行重新登陆获取token
                        loginInBack(uname, pwd);
                    }
                });
    }

    /**
     * 升级成功后重新登录获取新的token
     */
    protected void loginInBack(final String uname, final String pwd) {
        int type;
        // A 32-character password is sent with type 2 and any other length with type 1; an
        // 8-character typed password, for example, gives type 1.
        if (pwd.length() == 32) {
            type = 2;
        } else {
            type = 1;
        }

        // Logs in again with the upgraded credentials to get a new session. A failure only closes
        // the dialog, so no login result reaches the SDK, although the upgrade and the local
        // records above are already done.
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("login")
                .addParams("uname", uname)
                .addParams("pwd", pwd)
                .addParams("type", type + "")
                .isShowprogressDia(true, mContext)
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        dismiss();
                    }

                    @Override
                    protected void onNext(LoginReturn info) {
                        ToastUtils.toastShow(mContext, "账号升级成功");

                        // Replaces the whole shared session object; getLoginResult below reads the
                        // name and session id from it, so this must come first.
                        XxBaseInfo.gSessionObj = info;

                        dismiss();

                        getLoginResult(uname, pwd);
                    }
                });
    }

    /**
     * 把登陆结果返回给用户
     */
    protected void getLoginResult(String uname, String pwd) {
        // The callback is registered before the result is passed on. A false token result makes
        // the SDK report code 8 with a switch-login message; a true result does nothing here.
        XXSDK.getInstance().setGetToketResultCallBack(new com.zennolio.game.sdk.XXSDK.GetToketResultCallBack() {
            @Override
            public void getTokenResult(boolean success) {
                if (!success) {
                    XXSDK.getInstance().onResult(8, "账号升级,切换登录");
                }
            }
        });
        // Name and session id come from the session object that loginInBack just replaced. Device
        // params and the agent and site ids come from Util and CommonFunctionUtils.
        String result = getXinxinLoginParam(XxBaseInfo.gSessionObj.getUname(), XxBaseInfo.gSessionObj.getSessionid(),
                Util.getDeviceParams(mContext), CommonFunctionUtils.getAgentId(mContext), CommonFunctionUtils.getSiteId(mContext), "1");

        XXSDK.getInstance().onLoginResult(result);

    }

    /**
     * 生成json对象字符串
     */
    private String getXinxinLoginParam(String uname, String sessionid, String uuid,
                                       String agentId, String siteId, String platflag) {
        // Builds a flat JSON object with type fixed to "update". If a put throws, the trace is
        // printed and the string holds only the keys added before it.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("openid", uname);
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("uuid", uuid);
            jsonObject.put("agent_id", agentId);
            jsonObject.put("site_id", siteId);
            jsonObject.put("platflag", platflag);
            jsonObject.put("type", "update");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


}

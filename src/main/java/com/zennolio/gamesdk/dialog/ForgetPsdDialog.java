/*
 * Runs the forgot-password flow in two requests. The get-code button needs the user name and
 * phone, then asks the server to send a code. GetCodeCallback then starts the button's countdown
 * and stores the returned session id. The confirm button also needs the code and sends name, code,
 * phone and that session id for checking. On success, ChangePsdVerifyCallback calls actChangePsd,
 * which opens SetPsdDialog, and ChangePsdSucceedCallback closes this dialog once the new password
 * is set.
 */
package com.zennolio.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.logreport.DataReportUtils;

/**
 * 忘记密码PSD
 */
public class ForgetPsdDialog extends BaseDialogFragment implements View.OnClickListener {
    private EditText xinxin_input_account, xinxin_et_input_code;
    private Button xinxin_btn_bind_phone;
    private EditText xinxin_input_phone;
    private ImageView xinxin_iv_close_dia;

    /**
     * Picks the layout from gXinxinLogo: "1", "2" and "3" each have their own layout, and any
     * other value uses the default. The value must be non-null, because a switch on a String
     * throws on null.
     */
    @Override
    public String getLayoutId() {
        String logo = XxBaseInfo.gXinxinLogo;
        switch (logo) {
            case "1":
                return "xinxin_dialog_forget_psd_qudao";
            case "2":
                return "xinxin_dialog_forget_psd_qudao_w";
            case "3":
                return "ss_xinxin_dialog_forget_psd";
        }
        return "xinxin_dialog_forget_psd";
    }


    @Override
    public void initView(View view) {

        // The inputs are cast to CustomEditText but stored as EditText, since only getText is used
        // on them.
        xinxin_input_account = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_input_account"));
        xinxin_input_phone = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_input_phone"));
        xinxin_et_input_code = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_code"));
        xinxin_btn_get_code = (CountDownTimerButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_get_code"));
        xinxin_btn_get_code.setOnClickListener(this);
        xinxin_btn_bind_phone = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_bind_phone"));
        xinxin_btn_bind_phone.setOnClickListener(this);
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
    }

    /**
     * Session id from a successful get-code reply. It stays null until then and is sent unchanged
     * with the code check.
     */
    String sessionid;

    @Override
    public void onClick(View v) {
        // The empty checks run in order, so only the first missing field is reported. For example,
        // with both name and phone empty, only the name prompt appears.
        if (xinxin_btn_get_code == v) {
            if (TextUtils.isEmpty(xinxin_input_account.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入用户名");
            }
            //手机号为空
            else if (TextUtils.isEmpty(xinxin_input_phone.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入手机号");
            }
            //账号和手机号都已填写
            else {
                // Trimmed values are sent, so leading or trailing spaces never reach the server.
                toGetCode(xinxin_input_account.getText().toString().trim(), xinxin_input_phone.getText().toString().trim());
            }
        } else if (xinxin_btn_bind_phone == v) {
            if (TextUtils.isEmpty(xinxin_input_account.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入用户名");
            }
            //手机号为空
            else if (TextUtils.isEmpty(xinxin_input_phone.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入手机号");
            }
            //验证码为空
            else if (TextUtils.isEmpty(xinxin_et_input_code.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入验证码");
            }
            //正常验证码
            else {
                // Reached only when name, phone and code are all non-empty.
                toChangePsd();
            }
        } else if (v == xinxin_iv_close_dia) dismiss();
    }

    /**
     * Package-visible so that GetCodeCallback can start its countdown once a code has been sent.
     */
    CountDownTimerButton xinxin_btn_get_code;

    /**
     * Shows a progress dialog on mContext while the check runs. The reply goes to
     * ChangePsdVerifyCallback, which calls actChangePsd on success.
     */
    private void toChangePsd() {
        DataReportUtils.getDefault().onIntervalReport("120");
        XxHttpUtils.getInstance().postBASE_URL().addDo("getpwd_mobile_check")
                .addParams("uname", xinxin_input_account.getText().toString().trim())
                .addParams("code", xinxin_et_input_code.getText().toString().trim())
                .addParams("phone", xinxin_input_phone.getText().toString().trim())
                .addParams("phpsessid", sessionid)
                .isShowprogressDia(true, mContext)
                .build()
                .execute(new ChangePsdVerifyCallback(this, BaseData.class));
    }

    /**
     * 验证成功 打开更新密码界面
     */
    final void actChangePsd() {
        // The set-password dialog gets the trimmed user name, the stored session id and a callback
        // that dismisses this dialog when the change succeeds.
        SetPsdDialog setPsdDialog = new SetPsdDialog();
        setPsdDialog.setChangePsdCallBack(xinxin_input_account.getText().toString().trim(), sessionid, new ChangePsdSucceedCallback(this));
        setPsdDialog.show(getFragmentManager(), "xxSetPsdDialog");
    }

    //获得验证码接口
    private void toGetCode(String username, String mobile) {
        // On success, GetCodeCallback starts the countdown and saves the session id. On error, it
        // shows the server's message.
        XxHttpUtils.getInstance().postBASE_URL().addDo("getpwd_mobile_code")
                .addParams("uname", username)
                .addParams("phone", mobile)
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .build()
                .execute(new GetCodeCallback(this, CommenHttpResult.class));
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}

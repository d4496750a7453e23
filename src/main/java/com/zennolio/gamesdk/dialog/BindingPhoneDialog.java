/*
 * Dialog that binds a phone number to the logged-in account in two server calls. The get-code
 * button checks the phone field, requests a verification code and starts its countdown on success.
 * The bind button checks both fields and posts the code with the session user name and token. A
 * successful bind marks the session as bound, notifies XxConnectSDK, posts a BindPhoneEvent on the
 * EventBus and closes the dialog, while any error shows the server message. Report codes go out on
 * first display and before each request.
 */
package com.zennolio.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.mobile.eventbus.BindPhoneEvent;
import de.greenrobot.event.EventBus;

public class BindingPhoneDialog extends BaseDialogFragment implements View.OnClickListener {


    private CustomEditText xinxin_account_phone, xinxin_et_input_code;
    private Button xinxin_btn_bind_phone;
    private ImageView xinxin_iv_close_dia;
    /**
     * Countdown button whose timer starts only after the server has accepted a code request.
     */
    CountDownTimerButton xinxin_btn_get_code;//获取验证码的按钮


    @Override
    public String getLayoutId() {
        String layoutId;
        // Each known gXinxinLogo value maps to its own layout name, and any other value uses the
        // plain layout. Every one of these layouts must contain the ids that initView
        // dereferences.
        switch (XxBaseInfo.gXinxinLogo) {
            case "1":
                layoutId  = "xinxin_dialog_binding_phone_qudao";
                break;
            case "2":
                layoutId  = "xinxin_dialog_binding_phone_qudao_w";
                break;
            case "3":
                layoutId  = "ss_xinxin_dialog_binding_phone";
                break;
            default:
                layoutId  = "xinxin_dialog_binding_phone";
                break;
        }

        return layoutId;
    }

    @Override
    public void initView(View view) {

        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

        xinxin_account_phone = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_account_phone"));

        xinxin_et_input_code = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_code"));

        xinxin_btn_get_code = (CountDownTimerButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_get_code"));
        xinxin_btn_get_code.setOnClickListener(this);

        xinxin_btn_bind_phone = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_bind_phone"));
        xinxin_btn_bind_phone.setOnClickListener(this);

        // Queues report "310" for when the dialog first becomes visible and is laid out.
        addViewInflateFinishReport(view, "310");
    }

    @Override
    public void onClick(View v) {

        if (v == xinxin_btn_get_code) {
            // The hint text of an empty field doubles as the toast message, so the user is told
            // which field to fill.
            if (TextUtils.isEmpty(xinxin_account_phone.getText())) {
                ToastUtils.toastShow(mContext, xinxin_account_phone.getHint().toString());
            } else {
                getPhoneCode();
            }

        } else if (v == xinxin_btn_bind_phone) {
            if (TextUtils.isEmpty(xinxin_account_phone.getText())) {
                ToastUtils.toastShow(mContext, xinxin_account_phone.getHint().toString());
            } else if (TextUtils.isEmpty(xinxin_et_input_code.getText())) {
                ToastUtils.toastShow(mContext, xinxin_et_input_code.getHint().toString());
            } else {
                bindPhone();
            }
        } else if (v == xinxin_iv_close_dia) {
            // dismissAllowingStateLoss avoids an IllegalStateException if the fragment's state has
            // already been saved.
            BindingPhoneDialog.this.dismissAllowingStateLoss();
        }

    }

    //绑定手机号
    private void bindPhone() {
        // Report "330" goes out before the request, whatever its result.
        DataReportUtils.getDefault().onIntervalReport("330");

        // Posts action bind_phone with the session user name, the trimmed code and the login
        // token, showing a progress dialog during the call.
        XxHttpUtils.getInstance().postBASE_URL().addDo("bind_phone")
                .addParams("uname", XxBaseInfo.gSessionObj.getUname())
                .isShowprogressDia(true, mContext, "正在绑定手机...")
                .addParams("code", xinxin_et_input_code.getText().toString().trim())
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .build().execute(new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onError(int code, String msg) {
                ToastUtils.toastShow(mContext, msg);
                XxConnectSDK.getInstance().setBindPhoneFail(code,msg);
            }

            @Override
            protected void onNext(BaseData data) {
                // The cached session is updated first, so anything that reacts to the event
                // already sees the account as bound.
                XxBaseInfo.gSessionObj.setBindPhone("1");
                ToastUtils.toastShow(mContext, "手机绑定成功");
                XxConnectSDK.getInstance().setBindPhoneSucc(data.getRet(),data.getMsg());
                //绑定成功后的广播
                BindPhoneEvent bindPhoneEvent = new BindPhoneEvent(true);
                EventBus.getDefault().post(bindPhoneEvent);
                // Allowing state loss matters here because the response can arrive after the
                // activity has saved its state.
                BindingPhoneDialog.this.dismissAllowingStateLoss();
            }
        });
    }


    //获取手机验证码
    private void getPhoneCode() {

        DataReportUtils.getDefault().onIntervalReport("320");

        // Posts action bind_phone_code with the trimmed phone number, the user name and the token.
        XxHttpUtils.getInstance().postBASE_URL().addDo("bind_phone_code")
                .addParams("uname", XxBaseInfo.gSessionObj.getUname())
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .addParams("phone", xinxin_account_phone.getText().toString().trim())
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .build().execute(new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onError(int code, String msg) {
                ToastUtils.toastShow(mContext, msg);
            }

            @Override
            protected void onNext(BaseData data) {
                ToastUtils.toastShow(mContext, "验证码已发送");
                // The countdown starts only on success, so an error leaves the button idle.
                xinxin_btn_get_code.startTimer();

            }
        });
    }


}

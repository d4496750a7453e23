/*
 * Collects a new password twice and submits a reset request for the user and session handed in
 * through setChangePsdCallBack. onClick checks that both fields are non-empty and that their
 * trimmed texts match; toChangePsd then posts the getpwd_mobile_reset action with the user name,
 * the trimmed password and the session id, showing a progress dialog while it runs. On success it
 * shows a toast, notifies the optional ChangePsdCallBack and closes. On error it shows the
 * server's message and stays open.
 */
package com.zennolio.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zennolio.gamesdk.dialog.callback.ChangePsdCallBack;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;

public class SetPsdDialog extends BaseDialogFragment implements View.OnClickListener{
    private ImageView xinxin_iv_close_dia;
    private EditText xinxin_input_newpsd,xinxin_input_newpsd_again;
    private Button xinxin_btn_set_psd;
    private String uname, sessionid;
    ChangePsdCallBack psdCallBack;

    private void toChangePsd() {
        // Only the first field is sent; the second one is used only for the match check in
        // onClick.
        XxHttpUtils.getInstance().postBASE_URL()
                .isShowprogressDia(true, getActivity())
                .addDo("getpwd_mobile_reset")
                .addParams("uname",uname)
                .addParams("newpwd",xinxin_input_newpsd.getText().toString().trim())
                .addParams("phpsessid",sessionid)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        ToastUtils.toastShow(getActivity(),msg);
                    }

                    @Override
                    protected void onNext(BaseData baseData) {
                        ToastUtils.toastShow(getActivity(),"密码重置成功");
                        if (psdCallBack!=null)
                            psdCallBack.changePsdSucceed();
                        dismiss();
                    }
                });
    }

    @Override
    public String getLayoutId() {
        // The layout is chosen by XxBaseInfo.gXinxinLogo: the values 1, 2 and 3 each map to their
        // own layout, and any other value falls back to the default layout.
        switch (XxBaseInfo.gXinxinLogo){
            case "1": return "xinxin_dialog_set_psd_qudao";
            case "2": return "xinxin_dialog_set_psd_qudao_w";
            case "3": return "ss_xinxin_dialog_set_psd";
        }
        return "xinxin_dialog_set_psd";
    }

    @Override
    public void initView(View view) {
        xinxin_input_newpsd = view.findViewById(XxUtils.addRInfo("id", "xinxin_input_newpsd"));
        xinxin_input_newpsd_again = view.findViewById(XxUtils.addRInfo("id", "xinxin_input_newpsd_again"));
        xinxin_btn_set_psd = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_set_psd"));
        xinxin_btn_set_psd.setOnClickListener(this);
        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == xinxin_btn_set_psd) {
            //设置密码
            if (TextUtils.isEmpty(xinxin_input_newpsd.getText())) {
                // The empty field's hint text is reused as the toast message.
                ToastUtils.toastShow(getActivity(),xinxin_input_newpsd.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(xinxin_input_newpsd_again.getText())) {
                ToastUtils.toastShow(getActivity(),xinxin_input_newpsd_again.getHint().toString());
                return;
            }
            // Emptiness is tested on the raw text but the match on the trimmed text, so a
            // whitespace-only entry passes the empty checks.
            if (!xinxin_input_newpsd.getText().toString().trim().equals(xinxin_input_newpsd_again.getText().toString().trim())) {
                ToastUtils.toastShow(getActivity(),"您两次输入的密码不一致!");
            } else {
                toChangePsd();
            }
        } else if (view == xinxin_iv_close_dia) {
            dismiss();
        }
    }

    /**
     * Call this before the submit button is used, because uname and sessionid go straight into the
     * request. The callback itself may be null.
     */
    public void setChangePsdCallBack(String uname, String sessionid, ChangePsdCallBack callBack) {
        this.uname = uname;
        this.sessionid = sessionid;
        this.psdCallBack = callBack;
    }
}

/*
 * Lets a user delete their own account after proving ownership. Two flags are read from the
 * session: fcm "1" sets isRealName and bindPhone "1" sets isBindPhone, and showTip hides the
 * inputs a flag does not require. Submit checks the required fields, asks for confirmation, and
 * then posts "destroySelf"; on success it logs out and removes the saved login. With neither flag
 * set, both submit and get-code lead to the phone binding dialog. The dialog is registered on
 * EventBus from initView until onDestroyView, and a BindPhoneEvent updates isBindPhone and the
 * tip.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.mobile.eventbus.BindPhoneEvent;
import de.greenrobot.event.EventBus;

public class DelAccountDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView xinxin_iv_close_dia;
    private TextView tv_tip;
    private LinearLayout ll_phone_code;
    CountDownTimerButton xinxin_btn_get_code;
    private CustomEditText xinxin_et_name, xinxin_et_id_card, xinxin_et_input_code;
    private Button xinxin_btn_submit;
    /**
     * Both flags default to false. isRealName is set only in initView, while isBindPhone can also
     * change later through onEvent.
     */
    private boolean isRealName, isBindPhone;

    @Override
    public String getLayoutId() {
        String layoutId;
        String xinxinLogo = XxBaseInfo.gXinxinLogo;
        switch (xinxinLogo) {
            case "3":
                layoutId = "ss_xinxin_dialog_del_account";
                break;
            default:
                layoutId = "xinxin_dialog_del_account";
                break;
        }
        return layoutId;
    }

    @Override
    public void initView(View viewroot) {
        // This registration is paired with the unregister in onDestroyView. Without that pairing,
        // the bus would keep calling onEvent on a destroyed view.
        EventBus.getDefault().register(this);
        xinxin_iv_close_dia = (ImageView) viewroot.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        tv_tip = viewroot.findViewById(XxUtils.addRInfo("id", "tv_tip"));
        ll_phone_code = viewroot.findViewById(XxUtils.addRInfo("id", "ll_phone_code"));
        xinxin_et_name = (CustomEditText) viewroot.findViewById(XxUtils.addRInfo("id", "xinxin_et_name"));
        xinxin_et_id_card = (CustomEditText) viewroot.findViewById(XxUtils.addRInfo("id", "xinxin_et_id_card"));
        xinxin_et_input_code = (CustomEditText) viewroot.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_code"));
        xinxin_btn_submit = (Button) viewroot.findViewById(XxUtils.addRInfo("id", "xinxin_btn_submit"));
        xinxin_btn_submit.setOnClickListener(this);
        xinxin_btn_get_code = (CountDownTimerButton) viewroot.findViewById(XxUtils.addRInfo("id", "xinxin_btn_get_code"));
        xinxin_btn_get_code.setOnClickListener(this);
        if (XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getFcm() != null && XxBaseInfo.gSessionObj.getFcm().equals("1")) {
            isRealName = true;
        }
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getBindPhone()) && XxBaseInfo.gSessionObj.getBindPhone().equals("1")) {
            isBindPhone = true;
        }
        showTip();
    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_iv_close_dia) {
            dismiss();
        } else if (v == xinxin_btn_submit) {
            // Only when both flags are false is the user sent to bind a phone. A real-name-only
            // account can submit without a verification code.
            if (!isBindPhone && !isRealName) {
                showTipDialog(getActivity(), "您未绑定手机号码，为了账号安全，请先绑定号码再操作", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBindPhoneDialog();
                        xxCommomDialog.dismissAllowingStateLoss();
                    }
                });
            } else {
                // All three inputs are read even if hidden. Hidden fields yield empty strings and
                // are still sent to delAccount.
                final String realName = xinxin_et_name.getText().toString();
                final String idCard = xinxin_et_id_card.getText().toString();
                final String code = xinxin_et_input_code.getText().toString();
                if (isRealName) {
                    if (TextUtils.isEmpty(realName)) {
                        ToastUtils.toastShow(getActivity(), "请输入真实姓名");
                        return;
                    }
                    if (TextUtils.isEmpty(idCard)) {
                        ToastUtils.toastShow(getActivity(), "请输入身份证号码");
                        return;
                    }
                }
                if (isBindPhone) {
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.toastShow(getActivity(), "请输入验证码");
                        return;
                    }
                }
                // The values are captured as finals, so the request uses what was entered at
                // submit time. Deletion runs only from this dialog's OK button.
                showTipDialog(getActivity(), "此操作为删除账号,不可恢复,请确认操作.", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delAccount(realName, idCard, code);
                        xxCommomDialog.dismissAllowingStateLoss();
                    }
                });
            }

        } else if (v == xinxin_btn_get_code) {
            if (!isBindPhone && !isRealName) {
                showTipDialog(getActivity(), "您未绑定手机号码，为了账号安全，请先绑定号码再操作", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBindPhoneDialog();
                        xxCommomDialog.dismissAllowingStateLoss();
                    }
                });
            } else {
                // The code request is allowed when either flag is set, including real-name-only
                // accounts whose code row showTip has hidden.
                getPhoneCode();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus 2 finds this handler by the onEvent name and calls it on the posting thread. It
     * refreshes the tip text with the new binding state.
     */
    public void onEvent(BindPhoneEvent bindPhoneEvent) {
        if (bindPhoneEvent != null) {
            isBindPhone = bindPhoneEvent.isBindPhone();
            showTip();
        }
    }

    /**
     * Holds the most recently shown tip dialog. Both button listeners dismiss it through this
     * field, so each new showTipDialog call replaces the dialog they close.
     */
    XxCommomDialog xxCommomDialog;

    /**
     * A null or finishing activity makes this return without showing anything, so the pending
     * action never runs.
     */
    private void showTipDialog(Activity activity, String message, View.OnClickListener okListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        xxCommomDialog = new XxCommomDialog();
        xxCommomDialog.setConfig("重要提醒", message, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xxCommomDialog.dismiss();
            }
        }, okListener);
        // Not cancelable, so only the cancel or OK button closes the prompt.
        xxCommomDialog.setCancelable(false);
        if (!xxCommomDialog.isAdded() && !xxCommomDialog.isVisible() && !xxCommomDialog.isRemoving() && xxCommomDialog.getTag() == null) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // 使用提交方式不抛出异常
            fragmentTransaction.add(xxCommomDialog, "showTipDialog");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    void delAccount(String realName, String idCard, String code) {
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("destroySelf")
                .isShowprogressDia(true, getActivity(), "正在注销....")
                .addParams("true_name", realName)//真实姓名
                .addParams("id_card", idCard)//身份证号
                .addParams("code", code)//注销验证码
                .addParams("uid", "" + XXSDK.getInstance().getUser().getUserID())
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int errorCode, String message) {
                        ToastUtils.toastShow(getActivity(), message);
                    }

                    @Override
                    protected void onNext(BaseData baseData) {
                        // Logout runs first, then the saved login matching the current username is
                        // removed, and then this dialog closes without risking a state-loss
                        // exception.
                        XxConnectSDK.getInstance().sdkLogout(getActivity());
                        LoginInfoUtils.delAccountFormSDCard(XXSDK.getInstance().getUser().getUsername());
                        dismissAllowingStateLoss();
                    }
                });
    }

    /**
     * The countdown starts only after the server accepts the request, so a failed request leaves
     * the button free to retry at once.
     */
    private void getPhoneCode() {
        XxHttpUtils.getInstance().postBASE_URL().addDo("get_self_phone_code")
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int errorCode, String message) {
                        ToastUtils.toastShow(mContext, message);
                    }

                    @Override
                    protected void onNext(BaseData baseData) {
                        ToastUtils.toastShow(mContext, "验证码已发送");
                        xinxin_btn_get_code.startTimer();
                    }
                });
    }

    /**
     * The new dialog is added with commitAllowingStateLoss under the tag "XxBindingPhoneDialog".
     * It needs getActivity() to be non-null.
     */
    void showBindPhoneDialog() {
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        BindingPhoneDialog xxBindingPhoneDialog = new BindingPhoneDialog();
        if (!xxBindingPhoneDialog.isAdded() && !xxBindingPhoneDialog.isVisible() && !xxBindingPhoneDialog.isRemoving() && xxBindingPhoneDialog.getTag() == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // 使用提交方式不抛出异常
            fragmentTransaction.add(xxBindingPhoneDialog, "XxBindingPhoneDialog");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Four cases: both flags set keeps all inputs; real-name only hides the phone-code row; phone
     * only hides name and ID fields; neither sets an empty tip and hides nothing. Views are only
     * set to GONE here, never back to VISIBLE.
     */
    private void showTip() {
        String showTip = "";
        if (isRealName && isBindPhone) {
            showTip = "该账号已实名认证和绑定手机，请验证以下信息进行注销";
        } else if (isRealName) {
            ll_phone_code.setVisibility(View.GONE);
            showTip = "该账号已实名认证，请验证以下信息进行注销";
        } else if (isBindPhone) {
            xinxin_et_name.setVisibility(View.GONE);
            xinxin_et_id_card.setVisibility(View.GONE);
            showTip = "该账号已绑定手机，请验证以下信息进行注销";
        }
        tv_tip.setText(showTip);
    }
}

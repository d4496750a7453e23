/*
 * Collects a real name and an ID number and submits them to the server's setFcm action for the
 * current session. The "action" and "type" arguments set the inflate report code and decide
 * whether the dialog is forced. A forced dialog cannot be cancelled, and closing it logs the user
 * out. On success the shared session's fcm is set to "1", an AuthenticationEvent is posted and
 * XxConnectSDK gets the adult flag and message; on failure XxConnectSDK gets the error. onStart
 * sizes the window from the shorter screen side, except for logo "2".
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.AuthenticationBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.mobile.eventbus.AuthenticationEvent;
import de.greenrobot.event.EventBus;

public class AuthenticationDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView xinxin_iv_close_dia;
    private Button xinxin_btn_submit;
    /**
     * Stays 0 when there are no arguments or no "type" key, since both the field default and
     * Bundle.getInt's default are 0.
     */
    private int authenticationType;
    private String mAction;
    private CustomEditText xinxin_et_authentication;
    private CustomEditText xinxin_et_input_id;

    @Override
    public String getLayoutId() {
        String layout = "xinxin_dialog_authentication";

        switch (XxBaseInfo.gXinxinLogo){
            case "1":
                layout = "xinxin_dialog_authentication_qudao";
                break;
            case "2":
                layout = "xinxin_dialog_authentication_qudao_w";
                break;
            case "3":
                layout = "ss_xinxin_dialog_authentication";
                break;
            default:
                layout = "xinxin_dialog_authentication";
                break;
        }

        return layout;
    }

    @Override
    public void initView(View view) {
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_et_authentication = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_et_authentication"));
        xinxin_et_input_id = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_id"));
        xinxin_btn_submit = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_submit"));
        xinxin_btn_submit.setOnClickListener(this);

        //业务逻辑处理
        if (getArguments() != null) {
            mAction = getArguments().getString("action");
            authenticationType = getArguments().getInt("type");

            if (!TextUtils.isEmpty(mAction)) {
                addViewInflateFinishReport(view, mAction);
            }

            // Forced mode blocks back and outside taps; the call below needs getDialog() to be
            // non-null at this point.
            if (authenticationType == XxPreventIndulgenceTipsDialog.TYPE_AUTHENTICATION_FORCE) {
                setCancelable(false);
                getDialog().setCanceledOnTouchOutside(false);
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_iv_close_dia) {
            if (authenticationType == XxPreventIndulgenceTipsDialog.TYPE_AUTHENTICATION_FORCE) {
                // Logs out with the current activity, or with XxBaseInfo.gContext when detached;
                // the cast requires that context to be an Activity.
                Activity act = getActivity()==null?(Activity) XxBaseInfo.gContext:getActivity();
                XxAPI.getInstance().logout(act);
            }
            // Dismissing with state loss allowed avoids the exception a plain dismiss throws after
            // the host activity has saved its state.
            dismissAllowingStateLoss();
        } else if (v == xinxin_btn_submit) {
            // The toast shows the empty field's own hint, so every layout must give both fields a
            // hint. The name is checked before the ID.
            if (TextUtils.isEmpty(xinxin_et_authentication.getText())) {
                ToastUtils.toastShow(mContext, xinxin_et_authentication.getHint().toString());
            } else if (TextUtils.isEmpty(xinxin_et_input_id.getText())) {
                ToastUtils.toastShow(mContext, xinxin_et_input_id.getHint().toString());

            } else {
                // Sent before the request, so it counts submissions even when they fail.
                DataReportUtils.getDefault().onIntervalReport("360");
                // Name and ID are trimmed before sending; the user name comes from the shared
                // session and the token from XXSDK.
                XxHttpUtils.getInstance().postBASE_URL()
                        .addDo("setFcm")
                        .addParams("uname", XxBaseInfo.gSessionObj.getUname()).isShowprogressDia(true, mContext)
                        .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                        .addParams("idcard", xinxin_et_input_id.getText().toString().trim())
                        .addParams("truename", xinxin_et_authentication.getText().toString().trim()).build()
                        .execute(new Callback<AuthenticationBean>(AuthenticationBean.class) {

                            @Override
                            protected void onError(int errorCode, String errorMsg) {
                                // The dialog stays open after a failure so the user can submit
                                // again.
                                XxConnectSDK.getInstance().setAuthenticationFail(errorCode, errorMsg);
                                ToastUtils.toastShow(mContext, errorMsg);
                            }

                            @Override
                            protected void onNext(AuthenticationBean info) {
                                // The session's fcm value is updated before the event is posted,
                                // so subscribers already read "1".
                                XxBaseInfo.gSessionObj.setFcm("1");
                                EventBus.getDefault().post(new AuthenticationEvent());
                                // info.getData() is read without a null check, so a success
                                // response must carry data.
                                XxConnectSDK.getInstance().setAuthenticationSucc(info.getData().getAdult(), info.getMsg());
                                ToastUtils.toastShow(mContext, "认证成功");
                                dismissAllowingStateLoss();
                            }
                        });
            }
        }
    }

    @Override
    public void onStart() {
        // Width is 0.8 of the base side, raised to 0.9 for logo "3". Logo "2" returns before any
        // resize and keeps the layout's own size.
        double widthProportion = 0.8;
        super.onStart();
        switch (XxBaseInfo.gXinxinLogo){
            case "1":
                break;
            case "3":
                widthProportion = 0.9;
                break;
            default:
                break;
        }
        if("2".equals(XxBaseInfo.gXinxinLogo)){
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (getDialog() == null || getDialog().getWindow() == null) return;
        // The shorter screen side is the base. With 0.8, a 1920x1080 landscape screen gives 1080 *
        // 0.8 = 864 pixels, and a 1080x1920 portrait screen also gives 864. Height wraps the
        // content.
        if (metrics.widthPixels > metrics.heightPixels) {
            getDialog().getWindow().setLayout((int) (metrics.heightPixels * widthProportion) , ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getDialog().getWindow().setLayout((int) (metrics.widthPixels * widthProportion), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}

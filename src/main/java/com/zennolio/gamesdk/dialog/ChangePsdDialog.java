/*
 * Dialog that changes the account password. The submit button checks that the old, new and
 * repeated fields are filled and that the two new entries match after trimming, then posts the old
 * and new passwords with the session user name and token. On success it turns off auto-login,
 * stores the new credentials, logs out through XxAPI, posts an AccountChangeEvent and dismisses
 * itself, so the user has to sign in again. On error it shows the server message. The layout
 * choice follows XxBaseInfo.gXinxinLogo.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.mobile.eventbus.AccountChangeEvent;
import de.greenrobot.event.EventBus;

/**
 * Description: 修改密码的Dialog
 */
public class ChangePsdDialog extends BaseDialogFragment implements View.OnClickListener {

    private CustomEditText xinxin_old_psd, xinxin_new_psd, xinxin_again_new_psd;
    private Button xinxin_btn_login_account;
    private ImageView xinxin_iv_close_dia;

    @Override
    public String getLayoutId() {
        String layoutId;
        // The values "1", "2" and "3" pick variant layouts, and anything else picks the default.
        // Each layout must hold the ids bound in initView.
        switch (XxBaseInfo.gXinxinLogo) {
            case "1":
                layoutId  = "xinxin_dialog_changepsd_qudao";
                break;
            case "2":
                layoutId  = "xinxin_dialog_changepsd_qudao_w";
                break;
            case "3":
                layoutId  = "ss_xinxin_dialog_changepsd";
                break;
            default:
                layoutId  = "xinxin_dialog_changepsd";
                break;
        }

        return layoutId;
    }


    @Override
    public void initView(View view) {
        xinxin_old_psd = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_old_psd"));
        xinxin_new_psd = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_new_psd"));
        xinxin_again_new_psd = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_again_new_psd"));
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

        xinxin_btn_login_account = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_account"));
        xinxin_btn_login_account.setOnClickListener(this);


        // Queues report "280" for the first visible layout pass.
        addViewInflateFinishReport(view, "280");

    }



    @Override
    public void onClick(View v) {

        if (v == xinxin_btn_login_account) {

            // Fields are checked in screen order, and only the first empty one is reported, using
            // its hint as the message.
            if (TextUtils.isEmpty(xinxin_old_psd.getText())) {
                ToastUtils.toastShow(getActivity(), xinxin_old_psd.getHint().toString());
            } else if (TextUtils.isEmpty(xinxin_new_psd.getText())) {
                ToastUtils.toastShow(getActivity(), xinxin_new_psd.getHint().toString());
            } else if (TextUtils.isEmpty(xinxin_again_new_psd.getText())) {
                ToastUtils.toastShow(getActivity(), xinxin_again_new_psd.getHint().toString());
            } else {
                // Kept as finals so the response callback can store newPsd, even if the fields
                // change while the request is in flight.
                final String oldPsd = xinxin_old_psd.getText().toString().trim();
                final String newPsd = xinxin_new_psd.getText().toString().trim();
                // The comparison uses trimmed text, so entries that differ only by surrounding
                // spaces count as equal.
                if (!newPsd.equals(xinxin_again_new_psd.getText().toString().trim())) {
                    ToastUtils.toastShow(getActivity(), "您两次输入的密码不一致!");
                } else {
                    // Returns without sending a request when Util.isFastDoubleClick(300L) is true
                    // for this tap.
                    if (Util.isFastDoubleClick(300L)) {
                        return;
                    }
                    // Report "290" goes out before the request, whatever its result.
                    DataReportUtils.getDefault().onIntervalReport("290");//修改密码
                    XxHttpUtils.getInstance().postBASE_URL().addDo("password")
                            .isShowprogressDia(true, getActivity(), "密码修改中...")
                            .addParams("uname", XxBaseInfo.gSessionObj.getUname())
                            .addParams("pwd", oldPsd)
                            .addParams("newpwd", newPsd)
                            .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                            .build().execute(new Callback<BaseData>(BaseData.class) {
                        @Override
                        protected void onError(int code, String msg) {
                            ToastUtils.toastShow(getActivity(), msg);
                        }

                        @Override
                        protected void onNext(BaseData data) {
                            ToastUtils.toastShow(getActivity(), "修改密码成功,请重新登录");
                            // Auto-login is switched off and the new password is handed to
                            // LoginInfoUtils before logout, so the stored login data follows the
                            // change.
                            SPUtils.put(mContext,"isautologin",false);
                            LoginInfoUtils.addLoginInfoToSDCard(mContext,XxBaseInfo.gSessionObj.getUname(), newPsd, true);
                            // XxBaseInfo.gContext is cast directly, so it must hold an Activity
                            // when this callback runs.
                            XxAPI.getInstance().logout((Activity) XxBaseInfo.gContext);
                            // The user name falls back to an empty string when no session object
                            // remains at this point.
                            AccountChangeEvent accountChangeEvent=new AccountChangeEvent(XxBaseInfo.gSessionObj==null?"":XxBaseInfo.gSessionObj.getUname());
                            EventBus.getDefault().post(accountChangeEvent);
                            ChangePsdDialog.this.dismissAllowingStateLoss();
                        }
                    });

                }
            }


        } else if (xinxin_iv_close_dia == v) {
            dismiss();
        }

    }


}

/*
 * Shows an account-center dialog whose entries (change password, bind phone, real-name check,
 * account upgrade, logout, close) are picked in initView from the global session in XxBaseInfo and
 * the channel check isXinxin(). Each tap in onClick opens another dialog or starts a request.
 * initView registers with EventBus and onDestroyView unregisters, so the onEvent handlers can
 * refresh entry visibility, or close the dialog on an account change, only in that window. Logout
 * on the isXinxin() channel posts an unlogin request and on success turns auto-login off; other
 * channels hand logout to XinxinUser. Five taps on the top title run a device-id match and report.
 */
package com.zennolio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.dialog.callback.LogOutListern;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.CheckBindPhonesBean;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.AccountChangeEvent;
import com.zennolio.mobile.eventbus.AccountUpgradeEvent;
import com.zennolio.mobile.eventbus.AuthenticationEvent;
import de.greenrobot.event.EventBus;

public class AccountDialog_qudao extends BaseDialogFragment implements View.OnClickListener{

    private ImageView xinxin_iv_close_dia;
    private TextView xinxin_change_psd;
    private TextView xinxin_tv_binding_phone;
    private TextView xinxin_tv_registration;
    private TextView xinxin_tv_unsubscribe;
    private TextView xinxin_tv_account_upgrade;
    private ImageView xinxin_tv_top_title;

    /**
     * Taps on the top title since the last trigger; it is reset to 0 on reaching 5, so every fifth
     * tap runs simulatePayReport.
     */
    private int titleClickCount;
    /**
     * Called once after a successful unlogin request on the isXinxin() channel; the other logout
     * path never calls it.
     */
    LogOutListern logOutListern;

    /**
     * Android recreates fragments through a public no-arg constructor. A dialog built this way has
     * no logout listener set, and logout then skips it.
     */
    public AccountDialog_qudao(){};
    /**
     * Lint flags this because a fragment recreated by the system uses the no-arg constructor, so a
     * listener passed here is lost after recreation; the annotation only silences the warning.
     */
    @SuppressLint("ValidFragment")
    public AccountDialog_qudao(LogOutListern logOutListern){
        this.logOutListern=logOutListern;
    }

    @Override
    public String getLayoutId() {
        // The layout is given by name, matching how initView finds each view from a name passed to
        // XxUtils.addRInfo.
        return "xinxin_dialog_account_qudao";
    }

    @Override
    public void initView(View view) {
        // Paired with the unregister in onDestroyView, which bounds when the onEvent handlers
        // below can run.
        EventBus.getDefault().register(this);

        xinxin_change_psd=view.findViewById(XxUtils.addRInfo("id", "xinxin_change_psd"));
        xinxin_change_psd.setOnClickListener(this);

        xinxin_tv_top_title = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_top_title"));
        xinxin_tv_top_title.setOnClickListener(this);

        xinxin_tv_binding_phone  = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_binding_phone"));
        xinxin_tv_binding_phone.setOnClickListener(this);

        xinxin_tv_registration = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_registration"));
        xinxin_tv_registration.setOnClickListener(this);

        xinxin_tv_unsubscribe = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_unsubscribe"));
        xinxin_tv_unsubscribe.setOnClickListener(this);

        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

        xinxin_tv_account_upgrade = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_account_upgrade"));
        xinxin_tv_account_upgrade.setOnClickListener(this);
        // The upgrade entry shows only when the global flag is exactly 1; any other value hides
        // it, and the channel check further down can hide it again.
        if(XxBaseInfo.isHaveAccountUpgrade == 1){
            //显示升级控件，
            xinxin_tv_account_upgrade.setVisibility(View.VISIBLE);
        }else{
            xinxin_tv_account_upgrade.setVisibility(View.GONE);
        }

        // A null session or an empty fcm shows the real-name entry; only the value "1" hides it,
        // so "0" or any other string keeps it visible.
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getFcm())) {
            //判断是否已实名认证，0未验证，1已验证
            if (XxBaseInfo.gSessionObj.getFcm().equals("1")) {
                xinxin_tv_registration.setVisibility(View.GONE);
            } else {
                xinxin_tv_registration.setVisibility(View.VISIBLE);
            }
        } else {
            xinxin_tv_registration.setVisibility(View.VISIBLE);
        }

        // Same rule as the real-name entry: only a bindPhone of "1" hides the binding entry, and a
        // null session or empty value shows it.
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getBindPhone())) {
            //是否绑定手机号 0未验证  1验证
            if (XxBaseInfo.gSessionObj.getBindPhone().equals("1")) {
                xinxin_tv_binding_phone.setVisibility(View.GONE);
            } else {
                xinxin_tv_binding_phone.setVisibility(View.VISIBLE);
            }
        } else {
            xinxin_tv_binding_phone.setVisibility(View.VISIBLE);
        }

        // Runs after the checks above so it overrides them: on other channels change password,
        // bind phone, real-name and upgrade are all hidden, leaving logout, close and the title
        // tap.
        if (!XxConnectSDK.getInstance().isXinxin()) {
            //普通渠道
            xinxin_change_psd.setVisibility(View.GONE);
            xinxin_tv_binding_phone.setVisibility(View.GONE);
            xinxin_tv_registration.setVisibility(View.GONE);
            xinxin_tv_account_upgrade.setVisibility(View.GONE);
        }
        // Reports that the view finished inflating under code 200; the upgrade tap reports code
        // 210.
        addViewInflateFinishReport(view, "200");
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the fields stored in initView; a click on any
        // other view does nothing.
        if (xinxin_change_psd == view) {
            ChangePsdDialog changePsdDialog = new ChangePsdDialog();
            changePsdDialog.show(getFragmentManager(), "xxUserCenterDialog");
        } else if (xinxin_iv_close_dia == view) {
            dismiss();
        } else if (view == xinxin_tv_binding_phone) {//绑定手机
            BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();
            bindingPhoneDialog.show(getFragmentManager(), "xxBindingPhoneDialog");
        } else if (view == xinxin_tv_registration) {//实名验证

            AuthenticationDialog authenticationDialog = new AuthenticationDialog();
            authenticationDialog.show(getFragmentManager(), "xxAuthenticationDialog");
        } else if (view == xinxin_tv_unsubscribe) {//注销账号

            // The network check comes first, so an offline tap only shows a toast and neither
            // logout path runs.
            if (!CommonFunctionUtils.isNetWorkAvailable(mContext)) {
                ToastUtils.toastShow(mContext,"网络错误");
            } else {
                if (XxConnectSDK.getInstance().isXinxin()) {
                    XxLoadingDialog.showDialogForLoading(getActivity(), "正在注销", true);
                    XxHttpUtils.getInstance().postBASE_URL()
                            .addDo("unlogin")
                            .build()
                            .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                                @Override
                                protected void onError(int code, String msg) {
                                    // On failure the loading dialog is closed and the server
                                    // message is shown, and this dialog stays open.
                                    XxLoadingDialog.cancelDialogForLoading();

                                    ToastUtils.toastShow(mContext, msg);
                                }

                                @Override
                                protected void onNext(LoginReturn loginReturn) {
                                    // Order on success: notify the SDK result, call the logout
                                    // listener if any, turn off auto-login, then close the dialog.
                                    XXSDK.getInstance().onResult(8, "logout success");
                                    if (logOutListern != null) {
                                        logOutListern.logOut();
                                    }
                                    // Stored false so a later read of isautologin sees auto-login
                                    // turned off after this logout.
                                    SPUtils.put(mContext, "isautologin", false);
                                    dismiss();
                                }
                            });
                } else {
                    // Other channels send no request here and leave logout to XinxinUser;
                    // dismissAllowingStateLoss closes the dialog without throwing even if the
                    // activity state was already saved.
                    XinxinUser.getInstance().logout();
                    dismissAllowingStateLoss();

                }
            }
        } else if (view == xinxin_tv_account_upgrade) {

            DataReportUtils.getDefault().onIntervalReport("210");

            // checkAccountUpgrade only delegates to checkBindPhone, so every upgrade tap starts
            // with the phone-binding check.
            checkAccountUpgrade();

        } else if (view == xinxin_tv_top_title) {
            titleClickCount++;
            // Example: taps 1 to 4 only count; tap 5 resets the count to 0 and runs the report,
            // and tap 10 runs it again.
            if (titleClickCount >= 5) {
                titleClickCount = 0;
                simulatePayReport();
            }
        }
    }

    /**
     * 检查账号升级
     */
    private void checkAccountUpgrade(){
        checkBindPhone();
    }

    private void checkBindPhone() {
        XxLoadingDialog.showDialogForLoading(mContext, "正在加载", false);
        // Sends the user token and session uid; gSessionObj is read without a null check, so this
        // path expects a logged-in session.
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("checkBindPhones")
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .addParams("uid", XxBaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<CheckBindPhonesBean>(CheckBindPhonesBean.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        XxLoadingDialog.cancelDialogForLoading();
                        // Code -16 is handled the same whether it arrives here as an error or in
                        // onNext as a body code.
                        if (code == -16) {
                            //未绑定手机号必须先去绑定
                            AccountUpgradeHintDialog dialog = new AccountUpgradeHintDialog();
                            dialog.show(getFragmentManager(), "xxAccountUpgradeHintDialog");
                        } else {
                            ToastUtils.toastShow(getActivity(), msg);
                        }
                    }

                    @Override
                    protected void onNext(CheckBindPhonesBean checkBindPhonesBean) {
                        // A successful response still carries its own code: 1 opens the upgrade
                        // dialog, -16 the hint dialog, and anything else shows the server msg.
                        if (checkBindPhonesBean.getCode() == 1) {
                            //绑定手机号模式
                            AccountUpgradeDialog dialog = new AccountUpgradeDialog();
                            dialog.show(getFragmentManager(), "xxAccountUpgradeDialog");
                        } else if (checkBindPhonesBean.getCode() == -16) {
                            //未绑定手机号必须先去绑定
                            AccountUpgradeHintDialog dialog = new AccountUpgradeHintDialog();
                            dialog.show(getFragmentManager(), "xxAccountUpgradeHintDialog");
                        } else {
                            ToastUtils.toastShow(getActivity(), checkBindPhonesBean.getMsg());
                        }
                    }
                });
    }



    //上报支付仿真工具
    private void simulatePayReport() {
        String deviceId = "";
        // On Android 10 (Q) and later the OAID held in XxBaseInfo is used as the device id;
        // earlier versions read it through Util.getDeviceId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = XxBaseInfo.gOAId;
        } else {
            deviceId = Util.getDeviceId(mContext);
        }

        Log.i("xinxin", "deviceId: " + deviceId);

        if (TextUtils.isEmpty(deviceId)) {
            ToastUtils.toastShow(mContext, "获取设备id失败");
        } else if (XxBaseInfo.gImeis != null && XxBaseInfo.gImeis.length > 0) {
            String toutiaoId = "";
            try {
                // An exception while reading the metadata is printed and leaves toutiaoId empty,
                // as does a value of 0 or less; both end in the failure toast.
                int id = XXHttpUtils.getIntFromMateData(mContext, "TOUTIAO_ID");
                if (id > 0) {
                    toutiaoId = id + "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(toutiaoId)) {
                ToastUtils.toastShow(mContext, "获取头条id失败");
            } else {
                boolean isSimulate = false;
                // Matching is by substring and stops at the first hit, e.g. deviceId "ab123cd"
                // matches entry "123"; an empty entry would match any id, since contains("") is
                // true.
                for (int i = 0; i < XxBaseInfo.gImeis.length; i++) {
                    if (deviceId.contains(XxBaseInfo.gImeis[i])) {
                        isSimulate = true;
                        break;
                    }
                }

                if (isSimulate) {
                    // Only the device id is sent, with true; toutiaoId is checked for presence but
                    // not passed here.
                    LogReportUtils.getDefault().onSimulatePayReport(deviceId, true);
                } else {
                    ToastUtils.toastShow(mContext, "没有匹配到设备id");
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops the event handlers from reaching views of a destroyed layout.
        EventBus.getDefault().unregister(this);
    }


    /**
     * eventbus订阅账号升级
     * @param event
     */
    public void onEvent(AccountUpgradeEvent event) {
        // Same rule as initView: shown when isHaveAccountUpgrade is 1, and only on the Xinxin
        // channel.
        if(XxBaseInfo.isHaveAccountUpgrade == 1 && XxConnectSDK.getInstance().isXinxin()){
            //显示升级控件，
            xinxin_tv_account_upgrade.setVisibility(View.VISIBLE);
        }else{
            xinxin_tv_account_upgrade.setVisibility(View.GONE);
        }
    }



    /**
     * eventbus订阅实名认证
     * @param event
     */
    //实名认证回调刷新
    public void onEvent(AuthenticationEvent event) {
        // Unlike initView, a missing session or an empty fcm leaves the current visibility
        // unchanged. Other channels keep the entry hidden.
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getFcm())) {
            //判断是否已实名认证，0未验证，1已验证
            if (XxBaseInfo.gSessionObj.getFcm().equals("1")) {
                xinxin_tv_registration.setVisibility(View.GONE);
            } else if (XxConnectSDK.getInstance().isXinxin()) {
                xinxin_tv_registration.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * eventbus订阅切换账号
     * @param event
     */
    public void onEventMainThread(AccountChangeEvent event) {
        // onEventMainThread delivers on the main thread, where dismiss must run; the catch
        // swallows a failing dismiss, such as one after state was saved, so an account change
        // never throws out of the event bus.
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

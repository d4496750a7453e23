/*
 * Builds the account management dialog. initView registers this fragment with the default
 * EventBus, binds each clickable view by resource name, and sets the verification and
 * phone-binding entries from the session flags and the channel. onClick routes each tap to a child
 * dialog, a logout, account deletion or a title tap counter. On the isXinxin channel, logout goes
 * through a server unlogin call whose success notifies the SDK, the listener and preferences;
 * other channels log out locally. The registration made in initView is released in onDestroyView,
 * so the event handlers only run between those two calls.
 */
package com.zennolio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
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
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.AccountChangeEvent;
import com.zennolio.mobile.eventbus.AuthenticationEvent;
import de.greenrobot.event.EventBus;

/**
 * 账号管理弹窗
 */

public class AccountDialog_qudao_w extends BaseDialogFragment implements View.OnClickListener {

    //修改密码
    private TextView xinxin_change_psd;
    /**
     * Only the one-argument constructor sets this listener; a recreated dialog has none.
     */
    LogOutListern logOutListern;
    private ImageView xinxin_iv_close_dia;
    private TextView xinxin_tv_del_account;
    @SuppressLint("ValidFragment")
    public AccountDialog_qudao_w(LogOutListern logOutListern) {
        this.logOutListern = logOutListern;
    }

    /**
     * No-argument form used when the framework recreates the fragment; it leaves logOutListern
     * null, which the logout success path checks for.
     */
    public AccountDialog_qudao_w() {
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_account_qudao_w";
    }

    private TextView xinxin_tv_top_title;
    private TextView xinxin_tv_binding_phone;
    private TextView xinxin_tv_registration;
    private TextView xinxin_tv_unsubscribe;
    @Override
    public void initView(View view) {
        // Paired with the unregister in onDestroyView; both onEvent handlers below depend on this
        // registration.
        EventBus.getDefault().register(this);
        // Ids are resolved by passing a type and a name string to XxUtils.addRInfo rather than
        // through R constants, so the layout must define every one of these names.
        xinxin_change_psd = view.findViewById(XxUtils.addRInfo("id", "xinxin_change_psd"));
        xinxin_change_psd.setOnClickListener(this);
        xinxin_tv_top_title = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_top_title"));
        xinxin_tv_top_title.setOnClickListener(this);
        xinxin_tv_binding_phone = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_binding_phone"));
        xinxin_tv_binding_phone.setOnClickListener(this);
        xinxin_tv_registration = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_registration"));
        xinxin_tv_registration.setOnClickListener(this);
        xinxin_tv_unsubscribe = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_unsubscribe"));
        xinxin_tv_unsubscribe.setOnClickListener(this);
        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_tv_del_account = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_del_account"));
        xinxin_tv_del_account.setOnClickListener(this);
        //实名认证，是或否
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getFcm())){
            if (XxBaseInfo.gSessionObj.getFcm().equals("1")) {
                xinxin_tv_registration.setVisibility(View.GONE);
            } else {
                xinxin_tv_registration.setVisibility(View.VISIBLE);
            }
        }else {
            xinxin_tv_registration.setVisibility(View.VISIBLE);
        }
        //手机绑定，是或否
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getBindPhone())){
            if (XxBaseInfo.gSessionObj.getBindPhone().equals("1")) {
                xinxin_tv_binding_phone.setVisibility(View.GONE);
            } else {
                xinxin_tv_binding_phone.setVisibility(View.VISIBLE);
            }
        }else {
            xinxin_tv_binding_phone.setVisibility(View.VISIBLE);
        }

        // Runs after both flag checks, so on other channels it overrides them and all three
        // entries end hidden whatever the session says.
        if (!XxConnectSDK.getInstance().isXinxin()) {//鑫鑫渠道才需要显示
            xinxin_change_psd.setVisibility(View.GONE);
            xinxin_tv_binding_phone.setVisibility(View.GONE);
            xinxin_tv_registration.setVisibility(View.GONE);
        }

        // Placed last, so the report is sent only after every listener and visibility has been
        // set.
        addViewInflateFinishReport(view, "200");

    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields bound in initView.
        if (xinxin_change_psd == v) {
            new ChangePsdDialog().show(getFragmentManager(),
                    "xxUserCenterDialog");
        } else if (xinxin_iv_close_dia == v) {
            dismiss();
        } else if (v == xinxin_tv_binding_phone) {
            new BindingPhoneDialog().show(getFragmentManager(), "xxBindingPhoneDialog");
        } else if (v == xinxin_tv_registration) {
            new AuthenticationDialog().show(getFragmentManager(), "xxAuthenticationDialog");
        } else if (v == xinxin_tv_unsubscribe) {
            //判断网络是否连接
            if (!CommonFunctionUtils.isNetWorkAvailable(mContext)){
                // Checked before any loading dialog or request, so an offline tap only shows a
                // toast and the dialog stays open.
                ToastUtils.toastShow(mContext,"网络错误");
                return;
            }
            //登出sdk
            if (XxConnectSDK.getInstance().isXinxin()) {
                // The loading dialog shown here is cancelled explicitly in onError below.
                XxLoadingDialog.showDialogForLoading(getActivity(), "正在注销", true);
                //账号退出通知服务器
                XxHttpUtils.getInstance()
                        .postBASE_URL()
                        .addDo("unlogin")
                        .build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                            @Override
                            protected void onError(int code, String msg) {
                                // On failure the dialog stays open and the server message is
                                // shown, so the user can try again.
                                XxLoadingDialog.cancelDialogForLoading();
                                ToastUtils.toastShow(mContext, msg);
                            }

                            @Override
                            protected void onNext(LoginReturn result) {
                                // SDK result code 8 is sent before the listener (if any) runs,
                                // and the auto-login flag is cleared before the dialog closes.
                                XXSDK.getInstance().onResult(8, "logout success");
                                if (logOutListern != null) {
                                    logOutListern.logOut();
                                }
                                //更新是否自动登录状态
                                SPUtils.put(mContext, "isautologin", false);
                                dismiss();
                            }
                        });
            } else {
                //登出sdk
                XinxinUser.getInstance().logout();
                // The state-loss variant lets the close go through even if the activity has
                // already saved its state.
                dismissAllowingStateLoss();
            }

        } else if (v == xinxin_tv_top_title){
            //模拟支付上报
            titleClickCount++;
            // Each tap adds one, and the fifth resets the count to 0 before running the report, so
            // taps 5, 10, 15 and so on each trigger it.
            if (titleClickCount>=5) {
                titleClickCount=0;
                simulatePayReport();
            }
        } else if (v == xinxin_tv_del_account) {
            FragmentManager fm = getFragmentManager();
            DelAccountDialog dialog = new DelAccountDialog();
            if(!dialog.isAdded() && !dialog.isVisible() && !dialog.isRemoving() && dialog.getTag() == null){
                // Committed allowing state loss, then this dialog closes itself, so the deletion
                // dialog replaces it rather than stacking on top.
                fm.beginTransaction().add(dialog,"DelAccountDialog").commitAllowingStateLoss();
            }
            dismissAllowingStateLoss();
        }
    }

    /**
     * Starts at 0 for each new instance, so a recreated dialog loses any taps already counted.
     */
    private int titleClickCount;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here keeps EventBus from delivering events to a fragment whose views are
        // gone.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(AccountChangeEvent event) {
        try {
            // Exceptions from dismiss, such as one thrown after the state has been saved, are
            // printed instead of propagating back into EventBus.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-applies only the verification rule. A missing session or empty flag leaves the current
     * visibility unchanged, and other channels keep the entry hidden.
     */
    public void onEvent(AuthenticationEvent event) {
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getFcm())){
            if (XxBaseInfo.gSessionObj.getFcm().equals("1")) {
                xinxin_tv_registration.setVisibility(View.GONE);
            } else if (XxConnectSDK.getInstance().isXinxin()) {
                xinxin_tv_registration.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 升级账号
     */
    private void checkAccountUpgrade() {
        // Only delegates to checkBindPhone.
        checkBindPhone();
    }
    /**
     * 调用检查手机绑定接口
     */
    private void checkBindPhone() {
        // Reads the user token and the session uid without null checks, so both must be set before
        // this runs.
        XxLoadingDialog.showDialogForLoading(mContext, "正在加载", false);
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("checkBindPhones")
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .addParams("uid", XxBaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<CheckBindPhonesBean>(CheckBindPhonesBean.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        XxLoadingDialog.cancelDialogForLoading();
                        // Error code -16 opens the upgrade hint dialog, matching the -16 branch in
                        // onNext; any other code shows the server message.
                        if (code==-16) {
                            new AccountUpgradeHintDialog().show(getFragmentManager(),"xxAccountUpgradeHintDialog");
                        } else {
                            ToastUtils.toastShow(getActivity(), msg);
                        }
                    }

                    @Override
                    protected void onNext(CheckBindPhonesBean checkBindPhonesBean) {
                        // A body code of 1 opens the upgrade dialog; -16 leads to the same hint
                        // dialog as the error path; anything else shows the returned message.
                        if (checkBindPhonesBean.getCode() == 1) {
                            new AccountUpgradeDialog().show(getFragmentManager(),"xxAccountUpgradeDialog");
                        } else if (checkBindPhonesBean.getCode()==-16) {
                            new AccountUpgradeHintDialog().show(getFragmentManager(),"xxAccountUpgradeHintDialog");
                        } else {
                            ToastUtils.toastShow(getActivity(), checkBindPhonesBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 模拟支付上报
     */
    private void simulatePayReport() {
        // 获取OAID/Imei
        String deviceId;
        // From Android 10 (Q) on, the stored OAID is used; earlier versions read the id through
        // Util.getDeviceId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId  = XxBaseInfo.gOAId;
        } else {
            deviceId = Util.getDeviceId(mContext);
        }
        Log.i("xinxin", "deviceId: " + deviceId);
        // An empty id stops the report with a toast.
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtils.toastShow(mContext, "获取设备id失败");
            return;
        }
        // A missing or empty match list returns with no toast.
        if (XxBaseInfo.gImeis == null || XxBaseInfo.gImeis.length <= 0) {
            return;
        }
        String toutiaoId = "";
        try {
            // TOUTIAO_ID is read from manifest meta-data as an int, and only positive values are
            // kept. For example, 0, a negative value or a thrown exception all leave toutiaoId
            // empty, and the toast below fires.
            int appId = XXHttpUtils.getIntFromMateData(mContext, "TOUTIAO_ID");
            if (appId > 0) {
                toutiaoId = appId + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(toutiaoId)) {
            ToastUtils.toastShow(mContext,"获取头条id失败");
            return;
        }
        for (int i = 0; i < XxBaseInfo.gImeis.length; i++) {
            // Matching is by substring, not equality. For example, an id "abc123" matches an entry
            // "123". The first match sends the report and returns, so each run reports at most
            // once.
            if (deviceId.contains(XxBaseInfo.gImeis[i])) {//匹配到设备id
                LogReportUtils.getDefault().onSimulatePayReport(deviceId, true);
                return;
            }
        }
        // Reached only when no entry occurs inside the device id.
        ToastUtils.toastShow(mContext,"没有匹配到设备id");
    }
}

/*
 * Shows the account-center dialog, which offers password change, phone binding, real-name
 * registration, logout, account upgrade and account deletion. initView looks up each entry by
 * resource name, registers the dialog on EventBus and sets each entry's visibility from the global
 * state in XxBaseInfo and XxSdkConfig and from whether the login is xinxin. onClick routes every
 * tap: most entries open another dialog through the fragment manager, logout either posts
 * "unlogin" to the server or logs out locally, and upgrade first asks the server about phone
 * binding. EventBus events later re-apply the visibility rules or close the dialog, and
 * onDestroyView pairs the registration with an unregister. Five taps on the title run a hidden
 * device-report check.
 */
package com.zennolio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.XxSdkConfig;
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

/**
 * One listener serves every entry, and onClick tells the entries apart by comparing view
 * references.
 */
public class AccountDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Assigned in initView; onClick matches the clicked view against these references, so they
     * must be set before any click arrives.
     */
    private TextView xinxin_change_psd, xinxin_tv_top_title, xinxin_tv_binding_phone, xinxin_tv_registration, xinxin_tv_unsubscribe;
    private TextView xinxin_tv_account_upgrade;
    private ImageView xinxin_iv_close_dia;
    /**
     * Stays null unless the one-argument constructor was used; the logout success path checks for
     * null.
     */
    LogOutListern logOutListern;
    //    隐藏功能点击
    private int titleClickCount;
    /**删除账户*/
    private TextView xinxin_tv_del_account;
    /**
     * Leaves logOutListern null.
     */
    public AccountDialog() {
        super();
    }

    /**
     * Only this constructor sets logOutListern. A dialog the system recreates through the no-arg
     * constructor has none, and the xinxin unlogin success path then skips it.
     */
    @SuppressLint("ValidFragment")
    public AccountDialog(LogOutListern logOutListern) {
        super();
        this.logOutListern = logOutListern;
    }

    /**
     * 检查账号升级绑定手机号
     */
    private void checkAccountUpgrade() {
        /**检查是否绑定了手机号*/
        checkBindPhone();

    }


    /**检查是否绑定了手机号*/
    private void checkBindPhone() {
        XxLoadingDialog.showDialogForLoading(mContext, "正在加载", false);
        // Sends the user token and session uid. XxBaseInfo.gSessionObj must be non-null here,
        // otherwise getUid throws a NullPointerException before the request is built.
        XxHttpUtils.getInstance().postBASE_URL().addDo("checkBindPhones")
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .addParams("uid", XxBaseInfo.gSessionObj.getUid())
                .build().execute(new Callback<CheckBindPhonesBean>(CheckBindPhonesBean.class) {
            @Override
            protected void onError(int code, String msg) {
                XxLoadingDialog.cancelDialogForLoading();
                // An error with code -16 leads to the same hint dialog as a successful response
                // carrying -16, so both paths end alike.
                if (code == -16) {
                    new AccountUpgradeHintDialog().show(getFragmentManager(), "xxAccountUpgradeHintDialog");
                } else {
                    ToastUtils.toastShow(getActivity(), msg);
                }
            }

            @Override
            protected void onNext(CheckBindPhonesBean checkBindPhonesBean) {
                // Response code 1 opens the upgrade dialog, -16 opens the hint dialog, and any
                // other code shows the server message as a toast.
                if (checkBindPhonesBean.getCode() == 1) {
                    new AccountUpgradeDialog().show(getFragmentManager(), "xxAccountUpgradeDialog");
                } else if (checkBindPhonesBean.getCode() == -16) {
                    new AccountUpgradeHintDialog().show(getFragmentManager(), "xxAccountUpgradeHintDialog");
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
        String deviceId;
        // From Android Q on, the OAID held in XxBaseInfo is used as the device id; older versions
        // ask Util.getDeviceId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = XxBaseInfo.gOAId;
        } else {
            deviceId = Util.getDeviceId(mContext);
        }
        Log.i("xinxin", "deviceId: " + deviceId);

        // A null or empty id stops here with a toast, so the later contains calls never see null.
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtils.toastShow(mContext, "获取设备id失败");
            return;
        }

        // When gImeis is null or empty, the method ends here with no toast and no report.
        if (XxBaseInfo.gImeis != null && XxBaseInfo.gImeis.length > 0) {

            String toutiaoId = "";
            // Any exception while reading the TOUTIAO_ID meta-data is printed and swallowed, which
            // leaves toutiaoId empty. A value of 0 or below is also treated as missing, for
            // example ttId 0 keeps "" and leads to the toast below.
            try {
                int ttId = XXHttpUtils.getIntFromMateData(mContext, "TOUTIAO_ID");
                if (ttId > 0) {
                    toutiaoId = ttId + "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //ttId 是否存在
            if (TextUtils.isEmpty(toutiaoId)) {
                ToastUtils.toastShow(mContext, "获取头条id失败");
                return;
            }

            //判断 imei 是否匹配
            boolean isHave = false;
            // Matching is by substring: the first gImeis entry found inside deviceId sets isHave
            // and ends the loop. For example, deviceId "abc123" matches an entry "123".
            for (int i = 0; i < XxBaseInfo.gImeis.length; i++) {
                if (deviceId.contains(XxBaseInfo.gImeis[i])) {
                    //找到了
                    isHave = true;
                    break;
                }
            }

            if (isHave) {
                // Only a match sends the report, passing the device id and true.
                LogReportUtils.getDefault().onSimulatePayReport(deviceId, true);
            } else {
                ToastUtils.toastShow(mContext, "没有匹配到设备id");
            }

        }
    }

    @Override
    public String getLayoutId() {
        String layoutName;
        // A value of "3" selects the ss_ layout and every other value selects the default. Because
        // this is a switch on a String, a null gXinxinLogo throws a NullPointerException.
        switch (XxBaseInfo.gXinxinLogo) {
            case "3":
                layoutName = "ss_xinxin_dialog_account";
                break;
            default:
                layoutName = "xinxin_dialog_account";
                break;
        }

        return layoutName;
    }

    @Override
    public void initView(View view) {
        // Paired with the unregister in onDestroyView; while registered, the onEvent methods below
        // update this dialog's views.
        EventBus.getDefault().register(this);
        // Ids are resolved by name at runtime, so whichever layout getLayoutId picked must contain
        // every id used here. Otherwise findViewById returns null and the following
        // setOnClickListener throws.
        xinxin_change_psd = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_change_psd"));
        xinxin_change_psd.setOnClickListener(this);
        xinxin_tv_top_title = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_top_title"));
        xinxin_tv_top_title.setOnClickListener(this);
        xinxin_tv_binding_phone = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_binding_phone"));
        xinxin_tv_binding_phone.setOnClickListener(this);
        xinxin_tv_registration = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_registration"));
        xinxin_tv_registration.setOnClickListener(this);
        xinxin_tv_unsubscribe = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_unsubscribe"));
        xinxin_tv_unsubscribe.setOnClickListener(this);
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_tv_account_upgrade = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_account_upgrade"));
        xinxin_tv_account_upgrade.setOnClickListener(this);


        /**删除账户*/
        xinxin_tv_del_account = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_del_account"));
        xinxin_tv_del_account.setOnClickListener(this);

        // The upgrade entry shows only when isHaveAccountUpgrade is exactly 1.
        if (XxBaseInfo.isHaveAccountUpgrade == 1) {
            xinxin_tv_account_upgrade.setVisibility(View.VISIBLE);
        } else {
            xinxin_tv_account_upgrade.setVisibility(View.GONE);
        }

        // Registration is hidden only when fcm equals "1"; a null session or an empty fcm shows
        // it.
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getFcm())) {
            if (XxBaseInfo.gSessionObj.getFcm().equals("1")) {
                xinxin_tv_registration.setVisibility(View.GONE);
            } else {
                xinxin_tv_registration.setVisibility(View.VISIBLE);
            }
        } else {
            xinxin_tv_registration.setVisibility(View.VISIBLE);
        }

        // The phone-binding entry follows the same rule, using getBindPhone.
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getBindPhone())) {
            if (XxBaseInfo.gSessionObj.getBindPhone().equals("1")) {
                xinxin_tv_binding_phone.setVisibility(View.GONE);
            } else {
                xinxin_tv_binding_phone.setVisibility(View.VISIBLE);
            }
        } else {
            xinxin_tv_binding_phone.setVisibility(View.VISIBLE);
        }

        // Comparing with "1".equals tolerates a null DESTORY_WINDOW, which leaves deletion hidden.
        if ("1".equals(XxSdkConfig.DESTORY_WINDOW)) {
            xinxin_tv_del_account.setVisibility(View.VISIBLE);
        } else {
            xinxin_tv_del_account.setVisibility(View.GONE);
        }

        // This runs after the rules above, so for a non-xinxin login it overrides them for these
        // four entries. Unsubscribe, close and delete keep the visibility they already have.
        if (!XxConnectSDK.getInstance().isXinxin()) {
            xinxin_change_psd.setVisibility(View.GONE);
            xinxin_tv_binding_phone.setVisibility(View.GONE);
            xinxin_tv_registration.setVisibility(View.GONE);
            xinxin_tv_account_upgrade.setVisibility(View.GONE);
        }

        // Sent after every lookup and visibility rule has been applied.
        addViewInflateFinishReport(view, "200");
    }

    @Override
    public void onClick(View v) {
        if (xinxin_change_psd == v) {
            //修改密码
            DataReportUtils.getDefault().onIntervalReport("260");
            new ChangePsdDialog().show(getFragmentManager(), "xxUserCenterDialog");
        } else if (xinxin_iv_close_dia == v) {
            //退出
            dismiss();
        } else if (v == xinxin_tv_binding_phone) {
            //绑定手机
            DataReportUtils.getDefault().onIntervalReport("300");
            new BindingPhoneDialog().show(getFragmentManager(), "xxBindingPhoneDialog");
        } else if (v == xinxin_tv_registration) {
            //实名认证
            DataReportUtils.getDefault().onIntervalReport("340");
            // The authentication dialog receives its action value through the "action" argument.
            AuthenticationDialog authenticationDialog = new AuthenticationDialog();
            Bundle bundle = new Bundle();
            bundle.putString("action", "350");
            authenticationDialog.setArguments(bundle);
            authenticationDialog.show(getFragmentManager(), "xxAuthenticationDialog");
        } else if (v == xinxin_tv_unsubscribe) {
            //登出
            boolean netWorkAvailable = CommonFunctionUtils.isNetWorkAvailable(mContext);
            // Without a network, only a toast is shown: nothing is reported and no logout happens.
            if (!netWorkAvailable){
                ToastUtils.toastShow(mContext, "网络错误");
            }else {
                DataReportUtils.getDefault().onIntervalReport("370");
                // A xinxin login goes through the server "unlogin" call. Any other login logs out
                // locally through XinxinUser and closes at once, without calling logOutListern.
                if (XxConnectSDK.getInstance().isXinxin()) {
                    XxLoadingDialog.showDialogForLoading(getActivity(), "正在注销", true);
                    // The loading dialog shown just above is cancelled only in onError; onNext
                    // closes this dialog instead.
                    XxHttpUtils.getInstance().postBASE_URL().addDo("unlogin").build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                        @Override
                        protected void onError(int code, String msg) {
                            // On failure this dialog stays open, the listener is not called and
                            // the auto-login flag is unchanged.
                            XxLoadingDialog.cancelDialogForLoading();
                            ToastUtils.toastShow(mContext, msg);
                        }

                        @Override
                        protected void onNext(LoginReturn lr) {
                            // Order on success: report the result to the SDK, notify the listener if
                            // any, clear the auto-login flag, then close.
                            XXSDK.getInstance().onResult(8, "logout success");
                            if (logOutListern != null) {
                                logOutListern.logOut();
                            }
                            // Storing false under "isautologin" in SPUtils turns off automatic
                            // login for later sessions.
                            SPUtils.put(mContext, "isautologin", false);
                            dismiss();
                        }
                    });
                } else {
                    /**运营商登录 直接注销*/
                    XinxinUser.getInstance().logout();
                    // Allowing state loss lets this close even if the activity has already saved
                    // its state.
                    dismissAllowingStateLoss();
                }
            }
        } else if (v == xinxin_tv_account_upgrade) {
            //账号升级
            DataReportUtils.getDefault().onIntervalReport("210");
            checkAccountUpgrade();
        } else if (v == xinxin_tv_top_title) {
            //隐藏功能点击 ( 模拟支付上报 )
            titleClickCount++;
            // Taps 1 to 4 only count; the 5th resets the counter and runs the report, and the 10th
            // runs it again. The counter lives in this instance, so a new dialog starts at zero.
            if (titleClickCount >= 5) {
                titleClickCount = 0;
                simulatePayReport();
            }
        } else if (v == xinxin_tv_del_account) {
            //删除账户
            FragmentManager fm = getFragmentManager();
            // A fresh instance is added by a transaction under the tag "DelAccountDialog", and
            // then this dialog closes itself.
            DelAccountDialog delAccountDialog = new DelAccountDialog();
            if (!delAccountDialog.isAdded() && !delAccountDialog.isVisible() && !delAccountDialog.isRemoving()
                    && delAccountDialog.getTag() == null) {
                fm.beginTransaction()
                        .add(delAccountDialog, "DelAccountDialog")
                        .commitAllowingStateLoss();
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, events are no longer delivered, so the event handlers do not touch views of
        // a destroyed dialog.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Repeats the upgrade-entry rule from initView when an AccountUpgradeEvent arrives while
     * registered; a non-xinxin login keeps the entry hidden.
     */
    public void onEvent(AccountUpgradeEvent accountUpgradeEvent) {
        // Adds the isXinxin check to the initView rule, so a single test decides the upgrade
        // entry's visibility.
        if (XxBaseInfo.isHaveAccountUpgrade == 1 && XxConnectSDK.getInstance().isXinxin()) {
            xinxin_tv_account_upgrade.setVisibility(View.VISIBLE);
        } else {
            xinxin_tv_account_upgrade.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike initView, a null session or an empty fcm leaves the current visibility unchanged. A
     * non-xinxin login keeps the entry hidden.
     */
    public void onEvent(AuthenticationEvent authenticationEvent) {
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getFcm())) {
            if (XxBaseInfo.gSessionObj.getFcm().equals("1")) {
                xinxin_tv_registration.setVisibility(View.GONE);
            } else if (XxConnectSDK.getInstance().isXinxin()) {
                xinxin_tv_registration.setVisibility(View.VISIBLE);
            }
        }
    }

    /**收到切换账号成功的消息*/
    public void onEventMainThread(AccountChangeEvent accountChangeEvent) {
        // Any exception thrown by dismiss is printed and swallowed, so the event still counts as
        // handled.
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Drives the login flow. login either starts auto-login, when a remembered account and password
 * exist and the account is recorded on the SD card, or shows a login dialog whose variant is
 * picked by XxBaseInfo.gXinxinLogo. Both the timed-out auto-login and startAutoLogin post
 * credentials to the login action, store the returned LoginReturn in XxBaseInfo.gSessionObj and
 * then call startFloatViewService. That method closes the loading and login dialogs, saves the
 * credentials, fetches the login config for the float view and passes a JSON login result to
 * XXSDK. The login dialog instance is cached in loginDialog and reused across calls.
 */
package com.zennolio.gamesdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.dialog.DialogUtils;
import com.zennolio.gamesdk.dialog.LoginDialog;
import com.zennolio.gamesdk.dialog.LoginDialog_qudao;
import com.zennolio.gamesdk.dialog.LoginDialog_qudao_w;
import com.zennolio.gamesdk.dialog.RegisterQuickDialog;
import com.zennolio.gamesdk.dialog.RegisterQuickDialog_qudao;
import com.zennolio.gamesdk.dialog.RegisterQuickDialog_qudao_w;
import com.zennolio.gamesdk.dialog.SwiAccountLoadingDialog;
import com.zennolio.gamesdk.dialog.callback.SwiAccountCallBack;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.CommomCallBack;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.SystemService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.ss.dialog.LoginDialog_qudao_ss;
import com.zennolio.gamesdk.ss.dialog.RegisterQuickDialog_qudao_ss;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;

import org.json.JSONObject;

/**
 * 登录控制管理器
 * 
 */
public class LoginControl {

    private static final String TAG = "XxLoginControl";
    private static LoginControl mLoginControl = null;
    private static SystemService mSystemService;

    private String mAgentId;
    private String mSiteId;
    private String mDeviceId;
    private boolean issavePsd = true;

    private Fragment prev;
    /**
     * Cached dialog, created on the first login or account switch and reused afterwards, so the
     * variant chosen then stays for later calls. startFloatViewService dismisses it after a
     * successful login.
     */
    DialogFragment loginDialog;

    private LoginControl() {
        mSystemService = new SystemService();
    }

    /**
     * Posts the loginInitConfig action with the current user name, or an empty string when there
     * is no session or name, and hands the result to httpCallBack.
     */
    private void getConfig(CommomCallBack httpCallBack) {
        XxHttpUtils.getInstance().postDATAS_URL().addDo("loginInitConfig")
                .addParams("uname", XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getUname() != null ? XxBaseInfo.gSessionObj.getUname() : "").build()
                .execute(httpCallBack);
    }

    /**
     * Created on the first call; the private constructor also builds the shared SystemService.
     */
    public static LoginControl getInstance() {
        if (mLoginControl == null) {
            mLoginControl = new LoginControl();
        }
        return mLoginControl;
    }

    /**
     * Builds the JSON login result for XXSDK: account becomes openid, and uuid, agent_id and
     * site_id carry the device, agent and site ids. If a put throws, the error is printed and the
     * fields already added are still returned.
     */
    private String getXinxinLoginParam(String account, String sessionId, String uuid, String agentid, String siteid, String channel) {
        JSONObject resultInfo = new JSONObject();
        try {
            resultInfo.put("openid", account);
            resultInfo.put("sessionid", sessionId);
            resultInfo.put("uuid", uuid);
            resultInfo.put("agent_id", agentid);
            resultInfo.put("site_id", siteid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultInfo.toString();
    }

    private static Handler mHandler;

    public static Handler getmHandler() {
        return mHandler;
    }

    public static void setmHandler(Handler mHandler) {
        LoginControl.mHandler = mHandler;
    }

    private boolean isautologin;

    /**
     * Shows a SwiAccountLoadingDialog for the remembered account with two callbacks. swiAccount
     * abandons auto-login and opens the login dialog; timeOutLogin logs in with the stored
     * credentials. The loading dialog is added with the activity's simple class name as its tag.
     */
    private void initAutoLogin(final Activity activity) {
        SwiAccountLoadingDialog loadingDlg = new SwiAccountLoadingDialog();
        loadingDlg.setSwiAccountCallBack(new SwiAccountCallBack() {

            @SuppressLint("NewApi")
            @Override
            public void swiAccount() {
                FloatView.getInstance().onDestroyFloatView();

                FragmentManager fragmentManager = activity.getFragmentManager();
                // Same variant choice as in login: gXinxinLogo "1", "2" and "3" select the channel
                // dialogs, and any other value selects the default LoginDialog.
                if (loginDialog == null) {
                    switch (XxBaseInfo.gXinxinLogo) {
                    case "1":
                        loginDialog = new LoginDialog_qudao();
                        break;
                    case "2":
                        loginDialog = new LoginDialog_qudao_w();
                        break;
                    case "3":
                        loginDialog = new LoginDialog_qudao_ss();
                        break;
                    default:
                        loginDialog = new LoginDialog();
                        break;
                    }
                }
                // The add happens only when the fragment is not yet added, visible, being removed
                // or tagged, so repeated requests do not add the same dialog twice.
                if (!loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving() && loginDialog.getTag() == null) {
                    fragmentManager.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
                }
            }

            @Override
            public void timeOutLogin() {
                // Reads the remembered credentials from storage; login only takes this path when
                // both were found non-empty.
                final String account = XxUtils.getStringKeyForValue(activity, "xinxin_account");
                final String pwd = XxUtils.getStringKeyForValue(activity, "xinxin_password");
                int type = 1;
                // The type sent with the password is 2 for a 32-character value and 1 for any
                // other length, e.g. an 8-character password is sent as type 1.
                if (pwd.length() == 32) {
                    type = 2;
                }

                XxHttpUtils.getInstance().postBASE_URL().addDo("login").addParams("uname", account).addParams("pwd", pwd).addParams("type", "" + type).build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                            @Override
                            protected void onNext(LoginReturn loginReturn) {
                                // The session must be stored before startFloatViewService, which
                                // reads gSessionObj to build the login result.
                                XxBaseInfo.gSessionObj = loginReturn;
                                LogUtil.i("LoginReturn:" + loginReturn.toString()); // 记录登录信息
                                // The savepsd preference, true when unset, is passed on as the
                                // save-password flag for the stored login info.
                                startFloatViewService(activity, account, pwd, (Boolean) SPUtils.get(XxBaseInfo.gContext, "savepsd", true)); // 保存登录信息
                                LogReportUtils.getDefault().onLoginReport(XxBaseInfo.gSessionObj);
                                DataReportUtils.getDefault().onLoginReport(XxBaseInfo.gSessionObj);
                            }

                        });
            }
        }, XxUtils.getStringKeyForValue(activity, "xinxin_account"));
        if (!loadingDlg.isAdded() && !loadingDlg.isVisible() && !loadingDlg.isRemoving() && loadingDlg.getTag() == null) {
            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
            ft.add(loadingDlg, activity.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Always removes the current float view first; a new one is started by startFloatViewService
     * once login finishes.
     */
    @SuppressLint("NewApi")
    public void login(final Activity activity, boolean isNeedSwichAccount, String account) {
        FloatView.getInstance().onDestroyFloatView();
        // Auto-login needs four things: the isautologin preference set (false when unset), a
        // non-empty stored account and password, and the account found by LoginInfoUtils on the SD
        // card. Failing any of these shows the login dialog instead.
        if ((boolean) SPUtils.get(activity, "isautologin", false) && !TextUtils.isEmpty(XxUtils.getStringKeyForValue(activity, "xinxin_account"))
                && !TextUtils.isEmpty(XxUtils.getStringKeyForValue(activity, "xinxin_password")) && LoginInfoUtils.isHaveAccountFormSDCard(XxUtils.getStringKeyForValue(activity, "xinxin_account"))) {// 判断是否自动登录
            initAutoLogin(activity);
        } else {
            FragmentManager fragmentManager = activity.getFragmentManager();
            if (loginDialog == null) {
                switch (XxBaseInfo.gXinxinLogo) {
                case "1":
                    loginDialog = new LoginDialog_qudao();
                    break;
                case "2":
                    loginDialog = new LoginDialog_qudao_w();
                    break;
                case "3":
                    loginDialog = new LoginDialog_qudao_ss();
                    break;
                default:
                    loginDialog = new LoginDialog();
                    break;
                }
            }
            // The loginDialog_call point is recorded only when the dialog is actually added.
            if (!loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving() && loginDialog.getTag() == null) {
                PointUtils.getBurialPonit("loginDialog_call", "");
                fragmentManager.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
            }
        }
    }

    /**
     * Logs in with the given credentials and PHP session id. A null password throws at length()
     * and is caught below, so no request is sent. On success the returned session is stored, a
     * quick-register dialog is shown when isFristLogin is set, and then startFloatViewService and
     * the login reports run.
     */
    public void startAutoLogin(final Context context, final String account, final String password, String phpSessionid, final boolean isFristLogin) {
        try {
            int type = 1;
            if (password.length() == 32) {
                type = 2;
            }

            XxHttpUtils.getInstance().postBASE_URL().addDo("login").addParams("uname", account).addParams("pwd", password).addParams("phpsessid", phpSessionid)
                    .addParams("type", "" + type).build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                        @Override
                        protected void onError(int code, String errorMsg) {
                            XxLoadingDialog.cancelDialogForLoading();
                            ToastUtils.toastShow(XxBaseInfo.gContext, errorMsg);
                        }

                        @Override
                        public void onErrorBySm(LoginReturn loginReturn) {
                            // The tips dialog appears only when the response's is_sm_pop is 1.
                            if (loginReturn.getIs_sm_pop() == 1) {
                                DialogUtils.getDefault().showPreventIndulgenceTipsDialog(context, loginReturn.getSm_buttons(), loginReturn.getSm_message());
                            }
                        }

                        @Override
                        protected void onNext(LoginReturn loginReturn) {
                            XxBaseInfo.gSessionObj = loginReturn;
                            LogUtil.i("LoginReturn:" + loginReturn.toString());

                            // First login shows the quick-register dialog variant matching
                            // gXinxinLogo. The dialog gets the account and password and is added
                            // under the tag SignDialog to the activity held in
                            // XxBaseInfo.gContext.
                            if (isFristLogin) {
                                switch (XxBaseInfo.gXinxinLogo) {
                                case "1":
                                    RegisterQuickDialog_qudao registerQuickDialog_qudao = new RegisterQuickDialog_qudao();
                                    registerQuickDialog_qudao.setData(context, account, password);
                                    FragmentTransaction ft1 = ((Activity) XxBaseInfo.gContext).getFragmentManager().beginTransaction();
                                    ft1.add(registerQuickDialog_qudao, "SignDialog");
                                    ft1.commitAllowingStateLoss();
                                    break;
                                case "2":
                                    RegisterQuickDialog_qudao_w registerQuickDialog_qudao_w = new RegisterQuickDialog_qudao_w();
                                    registerQuickDialog_qudao_w.setData(context, account, password);
                                    FragmentTransaction ft2 = ((Activity) XxBaseInfo.gContext).getFragmentManager().beginTransaction();
                                    ft2.add(registerQuickDialog_qudao_w, "SignDialog");
                                    ft2.commitAllowingStateLoss();
                                    break;
                                case "3":
                                    RegisterQuickDialog_qudao_ss registerQuickDialog_qudao_ss = new RegisterQuickDialog_qudao_ss();
                                    registerQuickDialog_qudao_ss.setData(context, account, password);
                                    FragmentTransaction ft3 = ((Activity) XxBaseInfo.gContext).getFragmentManager().beginTransaction();
                                    ft3.add(registerQuickDialog_qudao_ss, "SignDialog");
                                    ft3.commitAllowingStateLoss();
                                    break;
                                default:
                                    RegisterQuickDialog registerQuickDialog = new RegisterQuickDialog();
                                    registerQuickDialog.setData(context, account, password);
                                    FragmentTransaction ft = ((Activity) XxBaseInfo.gContext).getFragmentManager().beginTransaction();
                                    ft.add(registerQuickDialog, "SignDialog");
                                    ft.commitAllowingStateLoss();
                                    break;
                                }
                            }
                            // Runs for every successful login, first or not; gContext must be an
                            // Activity for this cast.
                            startFloatViewService((Activity) XxBaseInfo.gContext, account, password, (Boolean) SPUtils.get(XxBaseInfo.gContext, "savepsd", true));
                            LogReportUtils.getDefault().onLoginReport(loginReturn);
                            DataReportUtils.getDefault().onLoginReport(loginReturn);
                        }

                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes a login. It requires XxBaseInfo.gSessionObj to be set already, because its name and
     * session id are read below without a null check.
     */
    public void startFloatViewService(final Activity activity, final String account, String password, boolean savePassword) {
        mAgentId = CommonFunctionUtils.getAgentId(activity);
        mSiteId = CommonFunctionUtils.getSiteId(activity);
        mDeviceId = Util.getDeviceParams(activity);
        // Closes the loading and login dialogs before the float view and welcome toast appear.
        XxLoadingDialog.cancelDialogForLoading();
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        // Credentials are saved to the SD card only when both account and password are non-empty;
        // savePassword is passed through.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            LoginInfoUtils.addLoginInfoToSDCard(activity, account, password, savePassword);
        }
        // The float view starts in both outcomes: with a null config on error, or with the
        // returned data on success.
        getConfig(new CallBackAdapter<LoginConfigBean>(LoginConfigBean.class) {

            @Override
            protected void onError(int code, String errorMsg) {
                FloatView.getInstance().setConfig(null);
                FloatView.getInstance().startFloatView(activity);
                LogUtil.e("获取配置失败：" + errorMsg);
            }

            @Override
            protected void onNext(LoginConfigBean loginConfigBean) {
                FloatView.getInstance().setConfig(loginConfigBean.getData());
                FloatView.getInstance().startFloatView(activity);
                try {
                    // Copies the destroy-window setting, and the internal IMEI list only when it
                    // is a non-null, non-empty array. Any exception while reading the data is
                    // printed; the float view has already started by then.
                    XxSdkConfig.DESTORY_WINDOW = loginConfigBean.getData().getDestroy_window();
                    if (loginConfigBean.getData().getInternal_imeis() != null && loginConfigBean.getData().getInternal_imeis().length > 0) {
                        XxBaseInfo.gImeis = loginConfigBean.getData().getInternal_imeis();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            // SDK_INT above 25 means Android 8.0 (API 26) and later. On those versions a custom
            // toast with a welcome text for the account is shown at the top of the screen; older
            // versions show none.
            if (Build.VERSION.SDK_INT > 25) {
                View view = LayoutInflater.from(activity).inflate(XxUtils.addRInfo("layout", "xinxin_dialog_swiaccountloading"), null);
                TextView textView = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_loading_text"));
                textView.setText("亲爱的" + account + ",欢迎回来");
                Toast toast = new Toast(activity);
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.setView(view);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The login result JSON uses the session's user name and session id, plus the device,
        // agent and site ids fetched at the start of this method. It is delivered through
        // XXSDK.onLoginResult.
        String param = getXinxinLoginParam(XxBaseInfo.gSessionObj.getUname(), XxBaseInfo.gSessionObj.getSessionid(), mDeviceId, mAgentId, mSiteId, "1");
        XXSDK.getInstance().onLoginResult(param);
        // The prevent-indulgence tips dialog is shown here only when the session's sm_s login flag
        // is 1 and is_sm_pop is 1.
        if (XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getSm_s() != null && XxBaseInfo.gSessionObj.getSm_s().getLogin() == 1 && XxBaseInfo.gSessionObj.getIs_sm_pop() == 1) {
            DialogUtils.getDefault().showPreventIndulgenceTipsDialog(XxBaseInfo.gContext, XxBaseInfo.gSessionObj.getSm_buttons(), XxBaseInfo.gSessionObj.getSm_message());
        }
    }

}

/*
 * Builds and drives the right-side popup menu of the floating button. The constructor stores the
 * context, handler, button and login config, then inflates a layout picked by
 * XxBaseInfo.gXinxinLogo, wires the click and touch listeners and sets which items are visible
 * from the config. Each click reports an event code through DataReportUtils, then opens an
 * account, customer-service or gift dialog, opens a web page, or runs logout, and afterwards
 * dismisses the popup. Every dismissal posts message 10025 with obj false to the shared handler.
 * Instances register with EventBus, so a "redStatus" string posted on a gift click hides the red
 * dot on every registered menu.
 */
package com.zennolio.gamesdk.floatView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.dialog.AccountDialog;
import com.zennolio.gamesdk.dialog.AccountDialog_qudao;
import com.zennolio.gamesdk.dialog.ContactCustomerServicesDialog;
import com.zennolio.gamesdk.dialog.GiftBagDialog;
import com.zennolio.gamesdk.dialog.GiftBagDialog_qudao;
import com.zennolio.gamesdk.dialog.callback.LogOutListern;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import de.greenrobot.event.EventBus;

public class MenuRight extends PopupWindow implements View.OnClickListener, android.view.View.OnTouchListener {
    private View mMeunView;
    private RadioGroup mRGroup;
    private ImageView ivRedDot;
    private RadioButton mRbtnGif;
    private RadioButton mRbtnHomepage;
    private RadioButton mRbtnService;
    private RadioButton mRbtnWeb;
    private RadioButton mRblogout;
    private ImageButton mFloatView;
    Context mContext;
    Handler mHandler;
    /**
     * Server config, which may be null; in that case the red dot and the web button are hidden and
     * the web URL falls back to an empty string.
     */
    private LoginConfigBean.DataBean loginConfigBean;


    /**
     * Builds the whole menu at once. Most menu items later cast mContext to Activity to reach the
     * FragmentManager, so it must be an Activity.
     */
    public MenuRight(Context mContext, Handler mHandler, ImageButton mFloatView, LoginConfigBean.DataBean loginConfigBean) {
        this.mContext = mContext;
        this.mHandler = mHandler;
        this.mFloatView = mFloatView;
        this.loginConfigBean = loginConfigBean;
        initMenu();
    }

    // 根据不同渠道号选择不同布局
    private void initLayout() {
        // A switch on a null String throws NullPointerException, so gXinxinLogo must be set before
        // a menu is built. Values other than "1" and "3" use the default layout.
        switch (XxBaseInfo.gXinxinLogo) {
            case "1":
                mMeunView = LayoutInflater.from(mContext).inflate(XxUtils.addRInfo("layout", "xinxin_floatview_right_bg_qudao"), null, false);
                break;
            case "3":
                mMeunView = LayoutInflater.from(mContext).inflate(XxUtils.addRInfo("layout", "ss_xinxin_floatview_right_bg"), null, false);
                break;
            default:
                mMeunView = LayoutInflater.from(mContext).inflate(XxUtils.addRInfo("layout", "xinxin_floatview_right_bg"), null, false);
                break;

        }
    }

    private void initMenu() {
        initLayout();
        mRGroup = (RadioGroup) mMeunView
                .findViewById(XxUtils.addRInfo("id", "xinxin_rg_float_radiogroup_right"));
        mRbtnHomepage = (RadioButton) mMeunView
                .findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_account_right"));
        mRbtnService = (RadioButton) mMeunView
                .findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_service_right"));
        mRbtnGif = (RadioButton) mMeunView
                .findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_gif_right"));
        ivRedDot = (ImageView) mMeunView
                .findViewById(XxUtils.addRInfo("id", "xinxin_red_dot_right"));
        mRbtnWeb = (RadioButton) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_web_right"));

        // The logout button is only looked up and wired for logo "3". Otherwise mRblogout stays
        // null, and the logout branch in onClick can never match a clicked view.
        if ("3".equals(XxBaseInfo.gXinxinLogo)) {
            //判断渠道号，添加注销按钮
            mRblogout = (RadioButton) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_logout_right"));
            mRblogout.setOnClickListener(this);
        }

        setContentView(mMeunView);
        // The touch listener covers the whole radio group, so onTouch can close the menu when a
        // touch lands to the right of the float button.
        mRGroup.setOnTouchListener(this);
        mRbtnHomepage.setOnClickListener(this);
        mRbtnService.setOnClickListener(this);
        mRbtnGif.setOnClickListener(this);
        mRbtnWeb.setOnClickListener(this);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Tells the handler's owner that the menu closed. This runs on every dismiss path,
                // including the end of onClick and onTouch.
                Message message = mHandler.obtainMessage();
                message.what = 10025;
                message.obj = false;
                mHandler.sendMessage(message);
            }
        });
        //注册事件方法
        EventBus.getDefault().register(this);
        // Only an exact value of 1 shows the red dot or the web button; any other value, such as 0
        // or 2, hides it.
        if (loginConfigBean != null) {
            if (loginConfigBean.getRed_tip() == 1) {
                ivRedDot.setVisibility(View.VISIBLE);
            } else {
                ivRedDot.setVisibility(View.GONE);
            }
            if (loginConfigBean.getSwitch_official() == 1) {
                mRbtnWeb.setVisibility(View.VISIBLE);
            } else {
                mRbtnWeb.setVisibility(View.GONE);
            }
        }else {
            ivRedDot.setVisibility(View.GONE);
            mRbtnWeb.setVisibility(View.GONE);
        }

        DataReportUtils.getDefault().onIntervalReport("160");
    }

    private void startWeb(String web_url) {
        DataReportUtils.getDefault().onIntervalReport("380");
        // Opens the shared web activity with the URL and action code 390. An empty URL is still
        // passed through when there is no config.
        mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class).putExtra("url", web_url).putExtra("action", "390"));
    }

    @Override
    public void onClick(View v) {
        // Branches compare view identity against the stored buttons. The homepage, service, gift
        // and logout branches cast mContext to Activity, so a non-Activity context throws
        // ClassCastException there.
        if (v == mRbtnHomepage) {
            //数据上报
            DataReportUtils.getDefault().onIntervalReport("190");
            if (!"1".equals(XxBaseInfo.gXinxinLogo)) {
                // This listener lets the account dialog close this menu when the user logs out
                // from inside it.
                new AccountDialog(new LogOutListern() {
                    @Override
                    public void logOut() {
                        dismiss();
                    }
                }).show(((Activity) mContext).getFragmentManager(), "xxUserCenterDialog");
            } else {
                new AccountDialog_qudao(new LogOutListern() {
                    @Override
                    public void logOut() {
                        dismiss();
                    }
                }).show(((Activity) mContext).getFragmentManager(), "xxUserCenterDialog");
            }

        } else if (mRbtnService == v) {
            //数据上报
            DataReportUtils.getDefault().onIntervalReport("530");
            new ContactCustomerServicesDialog().show(((Activity) mContext).getFragmentManager(), "xxContactCustomerServicesDialog");
        } else if (mRbtnGif == v) {
            //数据上报
            DataReportUtils.getDefault().onIntervalReport("400");
            if (!"1".equals(XxBaseInfo.gXinxinLogo)) {
                new GiftBagDialog().show(((Activity) mContext).getFragmentManager(), "xxGiftBagDialog");
            } else {
                new GiftBagDialog_qudao().show(((Activity) mContext).getFragmentManager(), "xxGiftBagDialog");
            }
            // The dot is hidden here, on the floating button, and through the "redStatus" event
            // for other registered menus. This instance also receives the event, which only sets
            // GONE again.
            ivRedDot.setVisibility(View.GONE);
            FloatView.getInstance().hideRedDot();
            EventBus.getDefault().post("redStatus");
        } else if (mRbtnWeb == v) {
            startWeb(loginConfigBean == null ? "" : loginConfigBean.getOfficial_url());
        } else if (mRblogout == v) {//判断是否点击了注销按钮
            //判断网络是否可用
            if (!CommonFunctionUtils.isNetWorkAvailable(mContext)) {
                ToastUtils.toastShow(mContext, "网络错误");
                return;
            }
            //点击注销按钮进行数据上报
            DataReportUtils.getDefault().onIntervalReport("370");

            // isXinxin chooses between the server-side "unlogin" request shown with a loading
            // dialog and XinxinUser's own logout.
            if (XxConnectSDK.getInstance().isXinxin()) {
                XxLoadingDialog.showDialogForLoading((Activity) mContext, "正在注销", true);
                XxHttpUtils.getInstance().postBASE_URL().addDo("unlogin").build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                            @Override
                            protected void onError(int code, String message) {
                                //关闭加载框
                                XxLoadingDialog.cancelDialogForLoading();
                                //显示吐司信息
                                ToastUtils.toastShow(mContext, message);
                            }

                            @Override
                            protected void onNext(LoginReturn lr) {

                                // Reports code 8 with a fixed message to the SDK result callback
                                // before the saved login state is changed.
                                XXSDK.getInstance().onResult(8, "logout success");
                                //保存用户登录状态（自动登录状态）
                                SPUtils.put(mContext, "isautologin", false);
                                //关闭 View
                                MenuRight.this.dismiss();
                            }
                        });
            } else {
                XinxinUser.getInstance().logout();
            }
        }
        // Every branch except the offline logout ends here: the menu closes and FloatViewOntouch
        // is called with false and 10024.
        dismiss();
        FloatViewOntouch.getInstance().isFloatHint(false, 10024);
    }

    //获取到事件方法中的数据
    public void onEventMainThread(String message){
        // EventBus calls this on the main thread for each posted String. Only "redStatus" is acted
        // on, and the null checks keep a null message or a missing view from throwing.
        if (message!=null&&message.equals("redStatus")) {
            if (ivRedDot!=null) {
                ivRedDot.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // event.getX() is relative to the radio group, while getLeft() is the button's left edge
        // in its parent. With getLeft() at 20, a touch at x 35 dismisses the menu and one at x 10
        // does not. Returning false leaves the event unconsumed.
        if (event.getX() > mFloatView.getLeft()) {
            dismiss();
        }
        return false;
    }
}

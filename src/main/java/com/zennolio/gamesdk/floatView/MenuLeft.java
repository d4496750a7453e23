/*
 * A popup menu that opens from the floating button's left side. The constructor picks one of three
 * layouts by XxBaseInfo.gXinxinLogo, binds the radio buttons, shows the red dot and official-site
 * button according to the login config, registers with EventBus and reports event 160. Each click
 * opens a dialog, the web page or the logout flow, then dismisses the menu and sends 10024 through
 * FloatViewOntouch. Every dismissal sends 10025 with obj false through the Handler. The red dot is
 * cleared across components by posting the string "redStatus" on EventBus, which this class also
 * receives.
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
import android.view.WindowManager;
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

/**
 * 描述：浮点左侧主菜单
 */

public class MenuLeft extends PopupWindow implements View.OnClickListener, View.OnTouchListener {
    /**
     * Used only in onTouch, where its left edge is the horizontal limit for dismissing the menu.
     */
    private ImageButton mFloatView;
    private View mMeunView;
    private RadioButton mRbtnService, mRbtnGif, mRbtnHomepage, mRbtnWeb;
    private RadioGroup mRGroup;
    private RadioButton mRblogout;
    private ImageView ivRedDot;
    /**
     * It is cast to Activity whenever a dialog is shown or loading starts, so it must be an
     * Activity.
     */
    Context mContext;
    Handler mHandler;
    /**
     * May be null. In that case the red dot and web button stay hidden, and a web click would open
     * an empty URL.
     */
    private LoginConfigBean.DataBean loginConfigBean;

    //构造函数
    public MenuLeft(Context context, Handler mHandler, ImageButton mFloatView, LoginConfigBean.DataBean loginConfigBean) {
        this.mContext = context;
        this.mHandler = mHandler;
        this.mFloatView = mFloatView;
        this.loginConfigBean = loginConfigBean;
        initMenu();
    }

    private void initLayout() {
        // Value 1 selects the channel layout, 3 the layout with a logout button, and any other
        // value the default layout. initMenu looks up the same IDs in whichever is inflated.
        switch (XxBaseInfo.gXinxinLogo) {
            case "1"://渠道使用
                mMeunView = LayoutInflater.from(mContext).inflate(XxUtils.addRInfo("layout", "xinxin_floatview_left_bg_qudao"), null, false);
                break;
            case "3"://渠道专用,带注销按钮
                mMeunView = LayoutInflater.from(mContext).inflate(XxUtils.addRInfo("layout", "ss_xinxin_floatview_left_bg"), null, false);
                break;
            default: //默认
                mMeunView = LayoutInflater.from(mContext).inflate(XxUtils.addRInfo("layout", "xinxin_floatview_left_bg"), null, false);
                break;
        }
    }

    /**
     * The layout must be inflated first, because every lookup below reads from mMeunView.
     */
    private void initMenu() {

//        获取自定义布局文件的视图

        initLayout();

        mRGroup = (RadioGroup) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rg_float_radiogroup_left"));


        mRbtnHomepage = (RadioButton) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_account_left"));

        mRbtnService = (RadioButton) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_service_left"));

        mRbtnGif = (RadioButton) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_gif_left"));

        ivRedDot = (ImageView) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_red_dot_left"));

        mRbtnWeb = (RadioButton) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_web_left"));

        // The logout button is looked up only for value 3. Otherwise mRblogout stays null, and the
        // logout branch in onClick can never match a clicked view.
        if ("3".equals(XxBaseInfo.gXinxinLogo)) {
            mRblogout = (RadioButton) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_logout_left"));
            mRblogout.setOnClickListener(this);
        }


//        设置弹出窗体的View
        this.setContentView(mMeunView);

        // Touches on the group are checked in onTouch, which can dismiss the menu.
        mRGroup.setOnTouchListener(this);
        //账户设置
        mRbtnHomepage.setOnClickListener(this);
        //客服大厅
        mRbtnService.setOnClickListener(this);
        //礼包大厅
        mRbtnGif.setOnClickListener(this);
        mRbtnWeb.setOnClickListener(this);

//        设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

//        设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // Runs on every dismissal, whether it comes from a click, a touch or a dialog callback.
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                Message m = mHandler.obtainMessage();
                m.what = 10025;
                m.obj = false;//点击隐藏
                mHandler.sendMessage(m);
            }
        });
//注册EventBus
        EventBus.getDefault().register(this);
        // A value of 1 shows the red dot or the web button, and any other value hides it.
        if (loginConfigBean != null) {
            //左侧红点
            if(loginConfigBean.getRed_tip() == 1) {
                ivRedDot.setVisibility(View.VISIBLE);
            }else {
                ivRedDot.setVisibility(View.GONE);
            }

            //左侧官方网页
            if(loginConfigBean.getSwitch_official() == 1) {
                mRbtnWeb.setVisibility(View.VISIBLE);
            }else {
                mRbtnWeb.setVisibility(View.GONE);
            }
        }else{
            ivRedDot.setVisibility(View.GONE);
            mRbtnWeb.setVisibility(View.GONE);
        }

        //弹出浮标菜单的点击次数
        DataReportUtils.getDefault().onIntervalReport("160");
    }

    /**
     * Reports 380, then opens XxCommonWebActivity with the URL and the action code 390 as extras.
     */
    private void startWeb(String url) {
        //进入官方网页
        DataReportUtils.getDefault().onIntervalReport("380");
        mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class)
                .putExtra("url", url)
                .putExtra("action", "390"));
    }

    @Override
    public void onClick(View v) {

        // Branches compare the clicked view by identity. Every branch that does not return ends at
        // the shared dismiss and the 10024 message below.
        if (v == mRbtnHomepage) {

            //用户中心
            DataReportUtils.getDefault().onIntervalReport("190");
            if (!"1".equals(XxBaseInfo.gXinxinLogo)) {
                // The account dialog's logout callback also dismisses this menu.
                new AccountDialog(new LogOutListern() {
                    @Override
                    public void logOut() {
                        MenuLeft.this.dismiss();
                    }
                }).show(((Activity) mContext).getFragmentManager(), "xxUserCenterDialog");
            } else {//渠道使用
                new AccountDialog_qudao(new LogOutListern() {
                    @Override
                    public void logOut() {
                        MenuLeft.this.dismiss();
                    }
                }).show(((Activity) mContext).getFragmentManager(), "xxUserCenterDialog");
            }
        } else if (mRbtnService == v) {
            //客服大厅
            DataReportUtils.getDefault().onIntervalReport("530");
            new ContactCustomerServicesDialog().show(((Activity) mContext).getFragmentManager(), "xxContactCustomerServicesDialog");
        } else if (mRbtnGif == v) {
            //礼包大厅
            DataReportUtils.getDefault().onIntervalReport("400");
            if (!"1".equals(XxBaseInfo.gXinxinLogo)) {
                new GiftBagDialog().show(((Activity) mContext).getFragmentManager(), "xxGiftBagDialog");
            } else {//渠道使用
                new GiftBagDialog_qudao().show(((Activity) mContext).getFragmentManager(), "xxGiftBagDialog");
            }
            //红点消失
            ivRedDot.setVisibility(View.GONE);
            // The dot is cleared here, on the floating button, and through EventBus for any other
            // subscriber.
            FloatView.getInstance().hideRedDot();
            EventBus.getDefault().post("redStatus");
        } else if (mRbtnWeb == v) {
            startWeb(loginConfigBean == null ? "" : loginConfigBean.getOfficial_url());
        } else if (mRblogout == v) {
            //注销
            if (!CommonFunctionUtils.isNetWorkAvailable(mContext)) {
                // Without a network connection, this returns before the dismiss at the end, so the
                // menu stays open.
                ToastUtils.toastShow(mContext, "网络错误");
                return;
            }
            DataReportUtils.getDefault().onIntervalReport("370");
            // For the in-house account type, it shows a loading dialog and calls the unlogin
            // endpoint. On success it reports code 8 to XXSDK, turns off auto-login and dismisses.
            // On error it cancels the loading dialog and shows the error text. Other account types
            // hand logout to XinxinUser.
            if (XxConnectSDK.getInstance().isXinxin()) {
                XxLoadingDialog.showDialogForLoading((Activity) mContext, "正在注销", true);
                XxHttpUtils.getInstance().postBASE_URL().addDo("unlogin").build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onError(int code, String errorString) {
                        XxLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(mContext, errorString);
                    }

                    @Override
                    protected void onNext(LoginReturn loginReturn) {
                        XXSDK.getInstance().onResult(8, "logout success");
                        SPUtils.put(mContext, "isautologin", false);
                        MenuLeft.this.dismiss();
                    }
                });
            } else {
                XinxinUser.getInstance().logout();
            }
        }
        dismiss();
        FloatViewOntouch.getInstance().isFloatHint(false, 10024);
    }


    /**
     * An EventBus subscriber found by its method name. Only the string redStatus hides the dot,
     * including the one this menu posts itself.
     */
    public void onEventMainThread(String s) {
        if (s != null && s.equals("redStatus")) {
            if (ivRedDot != null) {
                ivRedDot.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getX is in the radio group's coordinates and is compared with the button's left edge.
        // Returning false lets the radio buttons still receive the touch.
        if (event.getX() > mFloatView.getLeft()) {
            dismiss();
        }
        return false;
    }


}

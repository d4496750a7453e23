/*
 * A login dialog with three tabs, register, account login and phone login, each a LinearLayout
 * holding a TextView. One child view at a time fills the content area: switching removes all
 * views, adds a new LoginByAccountView, LoginByPhoneNunView or RegisterQuickView, and showClickBg
 * highlights the matching tab. Tabs switch either through clicks on the tab layouts (onClick) or
 * through mIClickCallback, which each child view receives so it can switch tabs itself. initView
 * picks the first tab, and usage codes go to DataReportUtils when tabs open and when the dialog is
 * dismissed.
 */
package com.zennolio.gamesdk.ss.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.login.LoginByAccountView;
import com.zennolio.gamesdk.login.LoginByPhoneNunView;
import com.zennolio.gamesdk.login.RegisterQuickView;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LoginDialog_qudao_ss extends BaseDialogFragment implements View.OnClickListener {
    private LinearLayout ss_xinxin_ll_register;
    private LinearLayout ss_xinxin_ll_login;
    private LinearLayout ss_xinxin_ll_phone;

    private TextView ss_xinxin_tv_register;
    private TextView ss_xinxin_tv_login;
    private TextView ss_xinxin_tv_phone;

    private TextView ss_xinxin_tv_title;

    /**
     * Content area; each show method only adds to it, so callers clear it first to keep a single
     * child.
     */
    LinearLayout mBaseChildView;

    private IClickCallback mIClickCallback;
    /**
     * Parallel to llViews by index: 0 register, 1 login, 2 phone; showClickBg pairs the two lists
     * by that index.
     */
    private List<TextView> tvViews;
    private List<View> llViews;


    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    final void showAccountLoginView() {
        ss_xinxin_tv_title.setText("账号登录");
        LoginByAccountView accountLoginView = new LoginByAccountView(mContext, mIClickCallback);
        // Hands code 30 to the base class's addViewInflateFinishReport for this view; the register
        // view uses 20 and the phone view gets no such report.
        addViewInflateFinishReport(accountLoginView, "30");
        mBaseChildView.addView(accountLoginView, getChildViewParams());
    }


    private void showClickBg(View view) {
        // Gives the entry equal to view the selected background and white text and resets the
        // other two; a view that is none of the three leaves all of them unselected.
        for (int j = 0; j < llViews.size(); j++) {
            if (view == llViews.get(j)) {
                llViews.get(j).setBackgroundResource(XxUtils.addRInfo("drawable", "ss_xinxin_login_dialog_text_bg_sel"));
                tvViews.get(j).setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color", "xinxin_white")));
            } else {
                llViews.get(j).setBackgroundResource(XxUtils.addRInfo("drawable", "ss_xinxin_login_dialog_text_bg_normal"));
                tvViews.get(j).setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color", "ss_xinxin_text_color_normal")));
            }
        }
    }

    private void showLoginView() {

        boolean isYYBLogin = XXHttpUtils.getBooleanFromMateData(mContext, XXCode.XINXIN_IS_YYB_GUIDE);
        LogUtil.i("XINXIN_IS_YYB_GUIDE:" + isYYBLogin);

        // Account login opens first when mLoginPlatformFlag is "1" and isXinXin() is false, or the
        // XINXIN_IS_YYB_GUIDE flag is true, or getLoginInfoFormSDCard() returns a non-empty list;
        // otherwise quick registration opens.
        if ((XxConnectSDK.getInstance().mLoginPlatformFlag.equals("1") && !XxConnectSDK.getInstance().isXinXin()) || isYYBLogin || (LoginInfoUtils.getLoginInfoFormSDCard() != null && LoginInfoUtils.getLoginInfoFormSDCard().size() > 0)) {
            showAccountLoginView();
            showClickBg(ss_xinxin_ll_login);
        } else {
            showRegisterQuickView();
            showClickBg(ss_xinxin_ll_register);
        }

    }

    final void showPhoneLoginView() {
        ss_xinxin_tv_title.setText("手机登录");
        LoginByPhoneNunView phoneLoginView = new LoginByPhoneNunView(mContext, mIClickCallback);
        mBaseChildView.addView(phoneLoginView, getChildViewParams());
    }

    final void showRegisterQuickView() {
        ss_xinxin_tv_title.setText("账号注册");
        RegisterQuickView quickView = new RegisterQuickView(mContext, mIClickCallback);
        addViewInflateFinishReport(quickView, "20");
        mBaseChildView.addView(quickView, getChildViewParams());
    }

    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 7 dp at density 1.5 gives
        // 10.5 + 0.5 = 11.0, so 11 px.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss does not throw when the dialog is closed after the activity has
        // saved its state.
        super.dismissAllowingStateLoss();
    }

    @Override
    public String getLayoutId() {
        return "ss_xinxin_login_child";
    }

    @Override
    public void initView(View view) {
        ss_xinxin_tv_title = (TextView) view.findViewById(XxUtils.addRInfo("id", "ss_xinxin_tv_title"));

        ss_xinxin_ll_register = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "ss_xinxin_ll_register"));
        ss_xinxin_ll_login = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "ss_xinxin_ll_login"));
        ss_xinxin_ll_phone = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "ss_xinxin_ll_phone"));

        ss_xinxin_tv_register = (TextView) view.findViewById(XxUtils.addRInfo("id", "ss_xinxin_tv_register"));
        ss_xinxin_tv_login = (TextView) view.findViewById(XxUtils.addRInfo("id", "ss_xinxin_tv_login"));
        ss_xinxin_tv_phone = (TextView) view.findViewById(XxUtils.addRInfo("id", "ss_xinxin_tv_phone"));

        ss_xinxin_ll_register.setOnClickListener(this);
        ss_xinxin_ll_login.setOnClickListener(this);
        ss_xinxin_ll_phone.setOnClickListener(this);

        tvViews = new ArrayList<>();
        tvViews.add(ss_xinxin_tv_register);
        tvViews.add(ss_xinxin_tv_login);
        tvViews.add(ss_xinxin_tv_phone);

        llViews = new ArrayList<>();
        llViews.add(ss_xinxin_ll_register);
        llViews.add(ss_xinxin_ll_login);
        llViews.add(ss_xinxin_ll_phone);


        mBaseChildView = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_logincontrol"));
        // Lets the child views switch tabs. It mirrors onClick, highlight included.
        mIClickCallback = new IClickCallback() {
            @Override
            public void onClickAcountLogin() {
                mBaseChildView.removeAllViews();
                //统计sdk相关使用 - 登录注册及功能
                DataReportUtils.getDefault().onIntervalReport("100");
                showAccountLoginView();
                showClickBg(ss_xinxin_ll_login);
            }

            @Override
            public void onClickPhoneLogin() {
                mBaseChildView.removeAllViews();

                //统计sdk相关使用 - 登录注册及功能
                DataReportUtils.getDefault().onIntervalReport("70");
                showPhoneLoginView();
                showClickBg(ss_xinxin_ll_phone);
            }

            @Override
            public void onClickRegister() {
                mBaseChildView.removeAllViews();
                showRegisterQuickView();
                showClickBg(ss_xinxin_ll_register);
            }
        };

        // Runs only after mIClickCallback is assigned, because the first child view receives that
        // callback in its constructor.
        showLoginView();

    }

    @Override
    public void onClick(View v) {
        // Register sends no interval report here, unlike login (100) and phone (70).
        if (v == ss_xinxin_ll_register) {
            mBaseChildView.removeAllViews();
            showRegisterQuickView();

        } else if (v == ss_xinxin_ll_login) {
            mBaseChildView.removeAllViews();

            //统计sdk相关使用 - 登录注册及功能
            DataReportUtils.getDefault().onIntervalReport("100");

            showAccountLoginView();

        } else if (v == ss_xinxin_ll_phone) {
            mBaseChildView.removeAllViews();

            //统计sdk相关使用 - 登录注册及功能
            DataReportUtils.getDefault().onIntervalReport("70");
            showPhoneLoginView();

        }
        // Highlights after the content is swapped; v is one of the three tab layouts, as only they
        // register this listener.
        showClickBg(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus both here and in onDismiss, so whichever runs first removes
        // the subscription.
        EventBus.getDefault().unregister(LoginDialog_qudao_ss.this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        //登录Fragment退出
        DataReportUtils.getDefault().onIntervalReport("40");

        EventBus.getDefault().unregister(LoginDialog_qudao_ss.this);
    }


    /**
     * Does not call super, so nothing is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        //设置显示宽度参数
        if (getDialog() != null && getDialog().getWindow() != null) {

            // Width is 90% of the shorter side, e.g. 972 px on a 1080x1920 screen in either
            // orientation; height wraps the content.
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }

        // Any exception from these settings is printed and otherwise ignored.
        try {
            if (null != getDialog()) {
                getDialog().setCanceledOnTouchOutside(false);
                // Touches outside never close the dialog; when getBooleanFromMateData returns true
                // for XINXIN_LOGINDIALOG, setCancelable(false) also stops the back key from
                // closing it.
                if (mContext != null && XXHttpUtils.getBooleanFromMateData(mContext, "XINXIN_LOGINDIALOG")) {
                    getDialog().setCancelable(false);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }
}

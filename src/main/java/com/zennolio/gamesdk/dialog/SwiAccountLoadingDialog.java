/*
 * Shows a full-height loading screen that greets the user by name and, unless the switch-account
 * button is tapped first, times out after about two seconds. A java.util.Timer ticks once a second
 * on its own thread and forwards each tick to mHandler. The handler decrements duration and, once
 * it drops below zero, stops the timer, dismisses the dialog and calls timeOutLogin. Tapping the
 * button stops the timer instead, calls swiAccount and dismisses. setSwiAccountCallBack must be
 * called before the view is built so that the name and callback are in place.
 */
package com.zennolio.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.callback.SwiAccountCallBack;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.NotchUtils;
import com.zennolio.gamesdk.utils.ScreenUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SwiAccountLoadingDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Remaining time in milliseconds, reduced by 1000 on each tick.
     */
    long duration = 2000;
    private Timer mTimer;
    private TimerTask mTask;
    private TextView xinxin_tv_loading_text;
    private Button xinxin_btn_swi_account;
    SwiAccountCallBack swiAccountCallBack;
    private String name;
    private LinearLayout ll_top;

    @Override
    public String getLayoutId() {
        if ("2".equals(XxBaseInfo.gXinxinLogo)) {
            return "xinxin_dialog_swiaccountloading_qudao_w";
        } else {
            return "xinxin_dialog_swiaccountloading";
        }
    }

    @Override
    public void initView(View view) {
        xinxin_btn_swi_account = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_swi_account"));
        ll_top = view.findViewById(XxUtils.addRInfo("id", "ll_top"));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_top.getLayoutParams();

        // In portrait on a notched screen the top bar is pushed below the status bar; otherwise it
        // keeps a fixed 16 pixel margin.
        if (mContext != null && ScreenUtils.getScreenOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT && NotchUtils.hasNotch(mContext)) {
            lp.topMargin = NotchUtils.getStatusBarHeight(mContext) + 16;
        } else {
            lp.topMargin = 16;
        }
        ll_top.setLayoutParams(lp);

        xinxin_btn_swi_account.setVisibility(View.VISIBLE);
        xinxin_btn_swi_account.setOnClickListener(this);
        xinxin_tv_loading_text = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_loading_text"));
        xinxin_tv_loading_text.setText("亲爱的" + name + "，登陆中");
        startTimer();
    }

    /**
     * Timer ticks arrive on a background thread; posting them here moves the countdown and the
     * dismissal onto the thread this Handler was created on.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            duration -= 1000;
            // Because the first tick comes with zero delay, duration goes 1000, 0, then -1000 on
            // the third tick, about two seconds after startTimer.
            if (duration < 0) {
                stopTimer();
                // dismissAllowingStateLoss does not throw if the host's state has already been
                // saved, which can happen when a tick lands after the activity is paused.
                dismissAllowingStateLoss();
                if (swiAccountCallBack != null) {
                    swiAccountCallBack.timeOutLogin();
                }
            }
        }
    };

    public void startTimer() {
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        mTimer.schedule(mTask, 0, 1000);
    }

    /**
     * Nulls both references, so a repeated call does nothing.
     */
    final void stopTimer() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onClick(View view) {
        stopTimer();
        swiAccountCallBack.swiAccount();
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //窗口宽度按横竖屏动态计算,高度占满屏幕
        if (dm.widthPixels > dm.heightPixels) {
            // A 1920×1080 landscape screen gives a 960×1080 window; portrait uses 80% of the
            // width, and both use the full screen height.
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.5), dm.heightPixels);
        } else {
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), dm.heightPixels);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    public void setSwiAccountCallBack(SwiAccountCallBack callBack, String name) {
        swiAccountCallBack = callBack;
        this.name = name;
    }
}

/*
 * Keeps one floating button popup over the game activity as a lazily created singleton.
 * startFloatView stores the activity, inflates the button and red dot, wires touches to
 * FloatViewOntouch and clicks to FloatMenuOnClick, shows the popup and starts a 100 ms timer.
 * After 30 ticks that timer swaps in the small image. All parts talk through mHandler on the main
 * looper, whose numeric messages show or hide the layout, set the menu side, start or stop the
 * timer and restore the normal image. onDestroyFloatView tears this down and resets the side to
 * left.
 */
package com.zennolio.gamesdk.floatView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends PopupWindow {
    ImageButton mFloatView;
    ImageView mFloatRedDot;
    FloatMenuOnClick mFloatViewOnClick;
    Activity mContext;
    private static FloatView mInstance;
    private View mParentView;
    boolean mIsFloatViewSmall;
    private Timer mTimer;
    /**
     * Tick count of the current timer run, reset to 0 whenever the timer starts or is cancelled.
     */
    int mCnt;
    View mFloatLayout;
    /**
     * Set by message 10020 and cleared by 10025. While true, every handled message ends by
     * stopping the timer.
     */
    boolean mIsPopMenuShow;
    private final int POSITIONLEFT = 10026;
    private final int POSITIONRIGHT = 10022;
    private int mPosition = POSITIONLEFT;//默认位置
    /**
     * Records the right side so shrinking and restoring can re-anchor the popup to the right
     * screen edge.
     */
    boolean isPopInRight = false;
    private LoginConfigBean.DataBean loginConfigBean;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10017://显示悬浮窗
                    // The timer restarts here only when the button is not flagged small.
                    if (!mIsFloatViewSmall)
                        startTimer();
                    mFloatLayout.setVisibility(View.VISIBLE);
                    // Passing false leaves the click handler's pop flag as is but still closes any
                    // open menu.
                    mFloatViewOnClick.setPopToHint(false);
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    break;

                case 10020:
                    mIsPopMenuShow = true;
                    FloatViewOntouch.getInstance().setIsPopShow(true);
                    cancelTimer();
                    break;

                case 10002:
                    mFloatLayout.setVisibility(View.GONE);
                    // Hiding the layout also closes any menu, and passing true clears the click
                    // handler's pop flag.
                    mFloatViewOnClick.setPopToHint(true);
                    break;

                case 10023:
                    cancelTimer();
                    break;

                case 10024:
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    break;

                case 10025:// 关闭弹窗
                    mIsPopMenuShow = false;

                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    startTimer();
                    break;

                case POSITIONRIGHT: // 右方弹出
                    isPopInRight = true;
                    mFloatViewOnClick.setPosition(POSITIONRIGHT);
                    startTimer();
                    break;

                case POSITIONLEFT: // 左方弹出
                    isPopInRight = false;
                    mFloatViewOnClick.setPosition(POSITIONLEFT);
                    startTimer();
                    break;

                case 10021:// 恢复悬浮窗普通图
                    // On the right side, the popup is moved back so its full width ends at the
                    // screen edge. The y stays at the value held by FloatViewOntouch, and -1 keeps
                    // the current size.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mFloatView.setBackgroundResource(XxUtils.addRInfo("drawable", getFloatNormal()));
                            mFloatRedDot.setImageResource(XxUtils.addRInfo("drawable", "xinxin_red_dot"));
                            if (isPopInRight)
                                update((int) XxUtils.getScreenWidth(mContext) - getContentView().getWidth(), FloatViewOntouch.getInstance().mScreenY, -1, -1);
                        }
                    });
                    mIsFloatViewSmall = false;
                    FloatViewOntouch.getInstance().setIsFloatSmall(false);
                    startTimer();
                    break;

                default:
                    break;
            }
            // Runs after every message, so a message that starts the timer, such as 10022, cannot
            // leave it running while a menu is open.
            if (mIsPopMenuShow)
                cancelTimer();
        }
    };

    /**
     * Created on first call, and later calls return the same object.
     */
    public static FloatView getInstance() {
        if (mInstance == null) {
            mInstance = new FloatView();
        }
        return mInstance;
    }


    public FloatView() {
        super();
    }

    private void initView() {
        // Inflated without a parent, because the popup window hosts it as content.
        mFloatLayout = LayoutInflater.from(mContext).inflate(XxUtils.addRInfo("layout", "xinxin_service_floatwindow"), null, false);
        mFloatView = mFloatLayout.findViewById(XxUtils.addRInfo("id", "img_floatwindows"));
        mFloatView.setBackgroundResource(XxUtils.addRInfo("drawable", getFloatNormal()));
        mFloatRedDot = mFloatLayout.findViewById(XxUtils.addRInfo("id", "xinxin_red_dot_float"));
        // The first child of the activity's decor view is the anchor for showAtLocation, and
        // showPop does nothing until it is set.
        ViewGroup decorView = (ViewGroup) mContext.getWindow().getDecorView();
        mParentView = decorView.getChildAt(0);

        mFloatViewOnClick = new FloatMenuOnClick(mContext, mHandler, mFloatView, mParentView, loginConfigBean);
        // The red dot shows only when the config has red_tip equal to 1. A missing config also
        // hides it.
        if (loginConfigBean != null) {
            if (loginConfigBean.getRed_tip() == 1) {
                mFloatRedDot.setVisibility(View.VISIBLE);
            } else {
                mFloatRedDot.setVisibility(View.GONE);
            }
        } else {
            mFloatRedDot.setVisibility(View.GONE);
        }
        FloatViewOntouch.getInstance().setTwFloatViewOntouch(mContext, mHandler, this);
        mFloatView.setOnTouchListener(FloatViewOntouch.getInstance());
        mFloatView.setOnClickListener(mFloatViewOnClick);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mFloatLayout);
        // Must follow setContentView, since showPop displays whatever content is set.
        showPop();
    }

    /**
     * Makes the first startTimer call skip notifying FloatViewOntouch that a timer started. Every
     * later call notifies it.
     */
    private boolean mIsFirLogin = true;

    @SuppressLint("NewApi")
    final void startTimer() {
        FloatViewOntouch.getInstance().setIsFloatSmall(false);
        mCnt = 0;
        if (mTimer != null)
            mTimer.cancel();

        if (!mIsFirLogin) {
            FloatViewOntouch.getInstance().isStartTimer(true);
        } else
            mIsFirLogin = false;

        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mCnt++;
                if (mCnt == 28) {

                    FloatViewOntouch.getInstance().setIsTimeGet(true);
                    FloatViewOntouch.getInstance().setIsFloatSmall(true);
                }
                if (mCnt >= 30) {

                    FloatViewOntouch.getInstance().setIsTimeGet(false);
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                            mFloatView.setBackgroundResource(XxUtils.addRInfo("drawable", getFloatNormalSmall()));
                            mFloatRedDot.setImageResource(XxUtils.addRInfo("drawable", "xinxin_red_dot_small"));
                            if (isPopInRight) {
                                getContentView().measure(0, 0);
                                // On the right side, the popup is shifted so that only 80/162 of
                                // its width stays on screen. For example, 162 px content on a 1080
                                // px screen lands at x = 1080 - 80 = 1000.
                                update((int) XxUtils.getScreenWidth(mContext) - getContentView().getWidth() * 80 / 162, FloatViewOntouch.getInstance().mScreenY, -1, -1);
                            }
                        }
                    });

                    // Stops the timer from inside its own task, so the small image is applied once
                    // per run.
                    cancelTimer();
                }
            }
        }, 0, 100);
    }

    /**
     * Cancels only if a timer was made, but always resets the tick count.
     */
    final void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mCnt = 0;
    }

    /**
     * 获取普通资源图
     */
    public String getFloatNormal() {
        // Image names follow the same logo mapping as the dialog layouts, and unlisted values get
        // the default image.
        switch (XxBaseInfo.gXinxinLogo) {
            case "1":
                return "xinxin_toolbar_normalbtn_qudao";
            case "2":
                return "xinxin_toolbar_normalbtn_qudao_w";
            case "3":
                return "ss_xinxin_toolbar_normalbtn";
            case "0":
            default:
                return "xinxin_toolbar_normalbtn";
        }
    }

    /**
     * 获取最小化资源图
     */
    public String getFloatNormalSmall() {
        switch (XxBaseInfo.gXinxinLogo) {
            case "1":
                return "xinxin_toolbar_normalbtn_left_qudao";
            case "2":
                return "xinxin_toolbar_normalbtn_left_qudao_w";
            case "3":
                return "ss_xinxin_toolbar_normalbtn_left";
            case "0":
            default:
                return "xinxin_toolbar_normalbtn_left";
        }
    }

    /**
     * 隐藏小红点
     */
    public void hideRedDot() {
        if (mFloatRedDot != null)
            mFloatRedDot.setVisibility(View.GONE);
    }

    public void onDestroyFloatView() {
        // Does nothing until startFloatView has stored an activity.
        if (mContext == null)
            return;
        if (mFloatViewOnClick != null)
            mFloatViewOnClick.destory();
        if (isShowing()) {

            try {
                // Dismiss runs through runOnUiThread. Any exception from posting it is printed,
                // and teardown continues.
                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Resets both this object and the click handler to the left side, so the next start opens
        // the left menu.
        if (mFloatViewOnClick != null)
            mFloatViewOnClick.setPosition(POSITIONLEFT);
        mPosition = POSITIONLEFT;
        FloatViewOntouch.getInstance().setIsPopShow(false);
        FloatViewOntouch.getInstance().onDestory();
        cancelTimer();
    }

    public void setConfig(LoginConfigBean.DataBean dataBean) {
        this.loginConfigBean = dataBean;
    }

    public void showPop() {
        // Nothing is shown until initView has found the anchor view.
        if (mParentView == null)
            return;

        if (!isShowing()) {
            int offset_x = 0;
            int offset_y = 0;
            // Position 2 starts the popup at the right edge, halfway down, and stores the same
            // coordinates in FloatViewOntouch.
            if (XxBaseInfo.gFloatViewPosition == 2) {
                offset_x = (int) XxUtils.getScreenWidth(mContext);
                offset_y = (int) XxUtils.getScreenHeight(mContext) / 2;
                FloatViewOntouch.getInstance().setmScreenX((int) XxUtils.getScreenWidth(mContext));
                FloatViewOntouch.getInstance().setmScreenY((int) XxUtils.getScreenHeight(mContext) / 2);
            }
            // On API 24 and later, unless the position is 1, the popup is placed by top-left
            // offsets. Otherwise it uses LEFT gravity with the computed x and y 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && XxBaseInfo.gFloatViewPosition != 1)
                showAtLocation(mParentView, Gravity.TOP | Gravity.LEFT, offset_x, offset_y);
            else
                showAtLocation(mParentView, Gravity.LEFT, offset_x, 0);

        }
    }


    public void startFloatView(Activity activity) {
        // Builds and shows the view only when the singleton is missing or not showing. A repeated
        // call while it is visible keeps the current activity and timer.
        if (mInstance == null || !mInstance.isShowing()) {
            mContext = activity;
            initView();
            startTimer();
        }
    }

    public void resumePop() {
        // Does nothing until initView has created the click handler.
        if (mFloatViewOnClick != null)
            mFloatViewOnClick.resumePop();
    }
}

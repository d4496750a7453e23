/*
 * Handles taps on the floating button. For logo value "2" it adds a single FloatViewDialog_qudao_w
 * fragment to the activity. Otherwise it toggles a MenuLeft or MenuRight popup beside the button,
 * picking the side from mPosition, which the owner sets through setPosition. Opening a menu sends
 * message 10020 on the shared handler, while destory, setPopToHint and resumePop close whichever
 * menu is showing.
 */
package com.zennolio.gamesdk.floatView;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.dialog.FloatViewDialog_qudao_w;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.NotchUtils;
import com.zennolio.gamesdk.utils.Rom;
import com.zennolio.gamesdk.utils.ScreenUtils;
import com.zennolio.logreport.DataReportUtils;

import java.util.Timer;
import java.util.TimerTask;

public class FloatMenuOnClick implements View.OnClickListener {
    private MenuRight mViewRight;
    private MenuLeft mViewLeft;
    ImageButton mFloatView;

    private Context mContext;
    private Handler mHandler;
    private View mParentView;

    private boolean mIsPopShow = false;
    private int[] v_XY;
    private Timer mResumeTimer;

    /**
     * These equal the handler codes FloatView uses for the right and left sides, and the menu side
     * starts at left.
     */
    private final int POSITIONLEFT = 10026;
    private final int POSITIONRIGHT = 10022;
    private int mPosition = POSITIONLEFT;
    private FloatViewDialog_qudao_w floatDialog;
    private LoginConfigBean.DataBean loginConfigBean;

    public FloatMenuOnClick(Context context, Handler handler, ImageButton mFloatView, View parentView, LoginConfigBean.DataBean loginConfigBean) {
        super();
        mContext = context;
        mHandler = handler;
        this.mFloatView = mFloatView;
        mParentView = parentView;
        this.loginConfigBean = loginConfigBean;
    }

    /**
     * Stores the button's on-screen position in v_XY. When ScreenUtils reports orientation 1 on a
     * notched screen without the android.notch_support metadata flag, the status bar height is
     * subtracted from y.
     */
    private void getPoint() {
        v_XY = new int[2];
        mFloatView.getLocationOnScreen(v_XY);
        boolean notch_support = XXHttpUtils.getBooleanFromMateData(mContext, "android.notch_support");
        if (ScreenUtils.getScreenOrientation(mContext) == 1) {
            if (NotchUtils.hasNotch(mContext) && !notch_support)
                v_XY[1] = v_XY[1] - NotchUtils.getStatusBarHeight(mContext);
        }
    }

    public void destory() {
        if (mViewLeft != null && mViewLeft.isShowing()) {
            mViewLeft.dismiss();
        }
        if (mViewRight != null && mViewRight.isShowing()) {
            mViewRight.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        //渠道弹窗独立处理
        if ("2".equals(XxBaseInfo.gXinxinLogo)) {
            // Reports on every tap in this branch, before checking whether the dialog is already
            // added.
            DataReportUtils.getDefault().onIntervalReport("150");
            if (floatDialog == null) {
                floatDialog = new FloatViewDialog_qudao_w();
            }
            // Adds the dialog only when it is not attached, visible, being removed or tagged, so
            // repeated taps do not add it twice. commitAllowingStateLoss lets the add go through
            // even after the activity saved its state.
            if (!floatDialog.isAdded() && !floatDialog.isVisible() && !floatDialog.isRemoving() && floatDialog.getTag() == null) {
                FragmentTransaction ft = ((Activity)mContext).getFragmentManager().beginTransaction();
                ft.add(floatDialog, "FloatViewDialog")
                        .commitAllowingStateLoss();
            }
            return;
        }

        getPoint();
        // Obtained up front and always sent at the end. When a tap only closes a menu, msg.what
        // stays 0.
        Message msg = mHandler.obtainMessage();
        switch (mPosition) {
            case POSITIONRIGHT:
                if (mViewRight == null) {

                    mViewRight = new MenuRight(mContext, mHandler, mFloatView, loginConfigBean);
                }

                // The menu exists by this point, so this toggles: a showing menu is closed,
                // otherwise it opens.
                if (mViewRight != null && mViewRight.isShowing()) {
                    mViewRight.dismiss();
                } else {
                    DataReportUtils.getDefault().onIntervalReport("150");
                    // Measuring with unspecified specs gives the content a measured width before
                    // it has been shown.
                    mViewRight.getContentView().measure(0, 0);
                    // Places the right menu half a button width in from the right edge. For
                    // example, a 1080 px screen, 400 px menu and 120 px button give x = 1080 - 400
                    // - 60 = 620.
                    int offsetx = (int) (ScreenUtils.getScreenWidth(mContext) - mViewRight.getContentView().getMeasuredWidth() - mFloatView.getWidth() / 2);
                    // In orientation 2 on a notched Vivo device, the status bar height is
                    // subtracted from x as well.
                    if (ScreenUtils.getScreenOrientation(mContext) == 2 && NotchUtils.hasNotch(mContext) && Rom.isVivo()) {
                        offsetx = (int) ScreenUtils.getScreenWidth(mContext) - mViewRight.getContentView().getMeasuredWidth() - mFloatView.getWidth() / 2 - NotchUtils.getStatusBarHeight(mContext);

                    }

                    mViewRight.showAtLocation(mParentView, Gravity.LEFT | Gravity.TOP, offsetx, v_XY[1]);

                    msg.obj = true;
                    msg.what = 10020;
                }
                break;
            case POSITIONLEFT:
                if (mViewLeft == null) {
                    mViewLeft = new MenuLeft(mContext, mHandler, mFloatView, loginConfigBean);
                }
                if (mViewLeft != null && mViewLeft.isShowing()) {
                    mViewLeft.dismiss();
                } else {
                    DataReportUtils.getDefault().onIntervalReport("150");
                    // The left menu opens half a button width from the left edge, at the button's
                    // y.
                    mViewLeft.showAtLocation(mParentView, Gravity.LEFT | Gravity.TOP, mFloatView.getWidth() / 2, v_XY[1]);
                    msg.obj = true;
                    msg.what = 10020;
                }
                break;
            default:
                break;
        }
        mHandler.sendMessage(msg);

    }

    /**
     * Closes any open menu and shows the button again. The timer posts an empty runnable after 100
     * ms and then cancels itself.
     */
    public void resumePop() {
        if (mFloatView != null) {
            if (mViewRight != null && mViewRight.isShowing()) {
                mViewRight.dismiss();
            }
            if (mViewLeft != null && mViewLeft.isShowing()) {
                mViewLeft.dismiss();
            }
            mFloatView.setVisibility(View.VISIBLE);
            mResumeTimer = new Timer();
            mResumeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    cancel();
                }
            }, 100);
        }
    }

    /**
     * A true argument also clears mIsPopShow, and either value closes any showing menu.
     */
    public void setPopToHint(boolean ispipshow) {
        if (ispipshow) {
            mIsPopShow = false;
        }
        if (mViewLeft != null && mViewLeft.isShowing()) {
            mViewLeft.dismiss();
        }
        if (mViewRight != null && mViewRight.isShowing()) {
            mViewRight.dismiss();
        }
    }

    public void setPosition(int position) {
        mPosition = position;
    }


}

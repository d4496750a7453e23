/*
 * Turns touches on the floating button into window moves and Handler messages. One shared instance
 * is wired with setTwFloatViewOntouch, which must run before any touch arrives, because onTouch
 * uses the Handler and the FloatView without null checks. On press it records the raw start point.
 * On move it adds the finger's offset to the stored rest position (mScreenX, mScreenY) and moves
 * the window. On release it snaps the window to the left or right edge, saves the new rest X, and
 * sends a message whose obj is false for a tap and true for a drag. Flags set from outside (small
 * mode, popup shown, timer started) decide which of these steps run.
 */
package com.zennolio.gamesdk.floatView;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.ScreenUtils;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 描述：浮点可移动的触摸事件类
 */

public class FloatViewOntouch implements View.OnTouchListener {
    private Context mContext;
    private Handler mHander;
    private int lastX, lastY;
    private int dx, dy;
    private boolean mIsFloatSmall = false;
    private boolean mIsPopShow = false; //popupwindow是否显示中
    private FloatView mFloatLayout;
    private boolean mIsStartTimer=false;
    private boolean mIsSendMsg=true;//是否能发送移动信息，不能发送当件移动了
    private static FloatViewOntouch instance = null;
    private boolean mIsTimeGet = false;//是否取出倒计时
    private int[] location = new int[2];
    public int mScreenY;
    private int mScreenX;

    /**
     * Creates the instance on the first call and returns that same one afterwards, so the rest
     * position and flags are shared by every caller.
     */
    public static FloatViewOntouch getInstance(){
        if (instance == null){
            instance = new FloatViewOntouch();
        }
        return instance;
    }


    /**
     * Sends the flag as obj with the given what code, and does nothing until a Handler has been
     * set.
     */
    public void isFloatHint(boolean isHint, int what) {
        if (mHander != null) {
            Message m = mHander.obtainMessage();
            m.obj = isHint;
            m.what = what;
            mHander.sendMessage(m);
        }
    }
    public void isStartTimer(boolean start) {
        mIsStartTimer = start;
    }
    /**
     * Clears the press point, offsets and rest position, so the next drag is measured from
     * position 0,0.
     */
    public void onDestory(){
        lastX = 0;
        lastY = 0;
        dx = 0;
        dy = 0;
        mScreenX = 0;
        mScreenY = 0;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        /**
         * 触发时机：onTouch ——> onTouchEvent ——> onClick ——> performClick ——> onClick 。
         * 滑动事件时，返回true，不继续向下传递，在向下也不会触发click事件
         */
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // In small mode a press only sends 10021 with obj false and clears mIsSendMsg,
                // which blocks moves until the next release. Returning true consumes the press, so
                // no click follows.
                if (mIsFloatSmall) {
                    Message m = mHander.obtainMessage();
                    m.what = 10021;
                    m.obj = false;
                    mHander.sendMessage(m);
                    mIsSendMsg = false;
                    return true;
                } else {
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                mIsSendMsg = true;
                // The last clamped vertical position becomes the rest Y, and both the next drag
                // and the edge snap start from it.
                mScreenY = dy;
                Message m = mHander.obtainMessage();
                // Snaps to an edge and sets what to 10026 for left or 10022 for right. Only obj is
                // filled in below.
                m = floatViewToGo(mFloatLayout.getContentView(), event, m);
                //移动少于10像素 作为点击事件
                if (Math.abs((int) event.getRawX() - lastX)<10
                        && Math.abs((int) event.getRawY() - lastY)<10) {
                    // A release within 10 px of the press on both axes counts as a tap, for
                    // example a press at (100,200) and a release at (105,208). Returning false
                    // then lets the view's click handling run.
                    m.obj = false;
                    mHander.sendMessage(m);
                    return false;
                }else{
                    m.obj = true;
                    mHander.sendMessage(m);
                    return true;
                }
            case MotionEvent.ACTION_MOVE:
                //判断浮标是响应，只相应一次（浮标显示状态）
                if (mIsStartTimer) {
                    // Message 10023 is sent only on the first move after isStartTimer(true),
                    // because the flag is cleared right after.
                    Message msg = mHander.obtainMessage();
                    msg.what = 10023;
                    mHander.sendMessage(msg);
                    mIsStartTimer = false;
                }
                if (!mIsSendMsg){//发送取消了
                    return false;
                }
                if (mIsPopShow ){//如果菜单PopupWindow显示，则浮于事件去不响应滑动
                    return false;
                }
                // The new position is the finger's offset from the press plus the rest position.
                // For example, rest X 0, press at raw X 300 and finger at 350 give dx 50.
                dx = (int) event.getRawX() - lastX + mScreenX;
                dy = (int) event.getRawY() - lastY + mScreenY;

                //7.0及以上限制纵向位置不超出屏幕
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && XxBaseInfo.gFloatViewPosition == 0) {
                    mFloatLayout.getContentView().measure(0,0);//Caculates mHeight
                    // With a view height of 80 on a 1920 px screen, dy 30 (below half the height)
                    // becomes 0, and dy 1900 is held at 1920 − 80 = 1840.
                    int halfHeight = mFloatLayout.getContentView().getHeight()/2;//浮动窗口高度
                    if(dy<halfHeight){//最上侧菜单不超出
                        dy=0;
                    }
                    if(dy> XxUtils.getScreenHeight(mContext)-halfHeight*2){//最小侧菜单不超出
                        dy=(int) (XxUtils.getScreenHeight(mContext)-halfHeight*2);
                    }
                }

                // Falls through into default, which only breaks, so a move always returns false.
                mFloatLayout.update(dx, dy, -1, -1);
            default:
                break;
        }
        return false;
    }

    /***
     * 方法描述：floatViewToGo方法（切换全屏时使用）
     * 切换屏幕仅切换到左，右侧（添加上下则需要再添加其他轴的开始坐标）
     */
    public void floatViewToGo() {
        // Snaps to the left or right edge at the current rest Y. It splits at half the screen
        // width when ScreenUtils reports orientation 1, and at half the height otherwise. Unlike
        // the private overload, it neither updates mScreenX nor builds a message.
        if (mFloatLayout != null) {
            //切换，全/半屏之间的切换，仅切换左/右侧。（按业务添加上下侧）
            int[] screenLocation = new int[2];
            mFloatLayout.getContentView().getLocationOnScreen(screenLocation);
            float screenSpan = ScreenUtils.getScreenOrientation(mContext) == 1 ?
                    ScreenUtils.getScreenWidth(mContext) :
                    ScreenUtils.getScreenHeight(mContext);
            //当前FLTGET的左上角与屏幕中心对比
            if (screenLocation[0] < (int) screenSpan >> 1) { //左侧 右移1位即除以2
                mFloatLayout.update(0, mScreenY, -1, -1);
            } else { //右侧
                //高自适应
                mFloatLayout.getContentView().measure(0, 0);//Caculates mHeight
                mFloatLayout.update((int) ScreenUtils.getScreenWidth(mContext) - mFloatLayout.getContentView().getWidth(), mScreenY, -1, -1);
            }
        }
    }
    /**
     * 方法描述：floatViewToGo方法
     * 切换屏幕仅切换到左，右侧（添加上下则需要再添加其他轴的开始坐标）
     *
     * @methodName: floatViewToGo
     */
    private Message floatViewToGo(View v, MotionEvent event, Message m) {
        //获取当前浮动按钮的坐标
        int[] screenLocation = new int[2];
        v.getLocationOnScreen(screenLocation);
        // The cast runs before the shift, so a 1080 px wide screen splits at 540. A view whose
        // left edge is at 600 goes right, to 1080 minus its width, for example 960 for a 120 px
        // view.
        if (screenLocation[0] < (int) XxUtils.getScreenWidth(mContext) >> 1) {
            mScreenX = 0;
            mFloatLayout.update(mScreenX, mScreenY, -1, -1);

            m.what = 10026;
        } else {
            //高自适应
            mFloatLayout.getContentView().measure(0, 0);//Caculates mHeight
            // Stores where the button rests, screen width minus its width, so the next drag's dx
            // starts from there.
            mScreenX = ((int) XxUtils.getScreenWidth(mContext)) - mFloatLayout.getContentView().getWidth();
            mFloatLayout.update((int) XxUtils.getScreenWidth(mContext) - mFloatLayout.getContentView().getWidth(), mScreenY, -1, -1);
            m.what = 10022;
        }
        return m;
    }

    public void setIsFloatSmall(boolean mIsFloatSmall) {
        this.mIsFloatSmall = mIsFloatSmall;
    }

    public void setIsTimeGet(boolean mIsTimeGet) {
        this.mIsTimeGet = mIsTimeGet;
    }

    public void setIsPopShow(boolean isPopShow){
        this.mIsPopShow = isPopShow;
    }

    /**
     * Must be called before any touch, since onTouch dereferences the Handler and the FloatView
     * directly.
     */
    public void setTwFloatViewOntouch(Context context, Handler handler,FloatView floatView){
        this.mHander = handler;
        this.mFloatLayout = floatView;
        this.mContext = context;
    }

    /**
     * Also sets dy, so a release with no move in between keeps this Y as the rest position.
     */
    public void setmScreenY(int mScreenY) {
        this.mScreenY = mScreenY;
        dy=mScreenY;
    }

    public void setmScreenX(int mScreenX) {
        this.mScreenX = mScreenX;
    }
}

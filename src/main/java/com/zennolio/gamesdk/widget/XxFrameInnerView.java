/*
 * Base for the content pages of a platform panel: subclasses supply the layout and setup through
 * the abstract hooks. This class builds the page once, refreshes it on each resume and keeps
 * tagged callbacks. initView calls getBaseView, then initVariable, then places the view, then
 * initChildView, and must run once before the page is shown. Callbacks live in a vector that the
 * first add creates; executeListener destroys them all for STATE_SHOWN and then informs
 * the invisibility listener. The back key hands navigation to XxChangeCenterView.
 */
package com.zennolio.gamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zennolio.gamesdk.log.Log;

import java.util.Vector;

/**
 * 平台界面基类
 * 
 */
public abstract class XxFrameInnerView extends LinearLayout {

    private static String TAG = "XxFrameInnerView";

    // 触发条件类型
    public final static int FLAG_DEFAULT = 0x00;

    // 不触发
    public final static int FLAG_NONE = 0x00;
    
    // 无类型
    public final static int MODE_NONE = 0;

    // 默认类型
    public final static int MODE_DEFAULT = 1;

    // 显示状态
    public final static int STATE_SHOWN = 1;

    // 隐藏状态
    public final static int STATE_HIDDEN = 2;

    // 暂停状态
    public final static int STATE_PAUSED = 3;

    // 恢复状态
    public final static int STATE_RESUMED = 4;

    // 销毁状态
    public final static int STATE_DESTROYED = 5;

    // 显示状态
    protected int mState = 0;

    // 判断是否需要放进滚动窗口
    protected boolean isScrollView = true;

    // 左边按钮是否显示
    protected boolean isTitleLeftVisible = false;

    // 右边按钮是否显示
    protected boolean isTitleRightVisible = false;

    // 是否显示title
    protected boolean isTitleVisible = false;

    // 左边按钮按钮显示的文本
    protected String mTitleLeftBtnText;

    // 右边按钮显示的文本
    protected String mTitleRightBtnText;

    // title 显示的文本
    protected String mTitleText;

    // 回调存储
    private Vector<XxCallback> mCallbackVector;

    protected OnClickListener mOnclickListener;

    // 是否已执行过initView加载
    private boolean mInitialized = false;

    // 是否已第一次加载过
    private boolean mHasResumed = false;
    
    // 是否竖屏
    private boolean mIsPortrait;

    // 辅助类
    protected XxPlatformPanelHelper mHelper;

    /**
     * Receives every state passed to executeListener, and is only called when non-null.
     */
    private OnInvisibleListener mOnInvisibleListener;
    
    /**
     * 更新中心界面监听器
     */
    public interface OnUpdateContentOuterFrameListener {
        void onUpdateStart();

        void onUpdateEnd();

        void onUpdateFinished(boolean needUpdate);
    }

    public interface OnInvisibleListener {
        void onVisibilityChanged(int state);
    }

    public XxFrameInnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XxFrameInnerView(Context context) {
        super(context);
    }

    /**
     * 添加回调
     * @param tag 回调的标签
     * @param listener 回调监听
     * @param isExclusive 是否只保留同标签的一个回调
     * @return 回调监听器
     */
    public final XxCallbackListener<?> AddCallBackListener(int tag, XxCallbackListener<?> listener, boolean isExclusive) {
        XxCallbackListener<?> xxCallbackListener;
        // A non-exclusive add defers to AddCallBackListenerNoSingle. An exclusive add destroys and
        // drops every stored callback with the same tag before storing the new one. A null
        // listener stores nothing and returns null on both paths.
        if (!isExclusive) {
            xxCallbackListener = AddCallBackListenerNoSingle(tag, listener);
        } else {
            if (listener == null) {
                xxCallbackListener = null;
            } else {
                // The first add on either path creates the vector; until then the lookup and
                // removal methods find no storage.
                if (mCallbackVector == null) {
                    mCallbackVector = new Vector<XxCallback>();
                }
                // 查询同类型回调做删除处理
                for (int i = 0, len = mCallbackVector.size(); i < len; i++) {
                    XxCallback xxCallback = mCallbackVector.elementAt(i);
                    if (xxCallback.mTag == tag) {
                        xxCallback.mCallbackListener.destroy();
                        // After remove, the next element slides into slot i, so i and len step
                        // back. With tags [3,3,5] and tag 3, both 3s are destroyed and removed and
                        // the loop ends with only 5 left.
                        mCallbackVector.remove(i);
                        i--;
                        len--;
                    }
                }
                mCallbackVector.add(new XxCallback(tag, listener));
                xxCallbackListener = listener;
            }
        }
        return xxCallbackListener;
    }

    /**
     *  添加回调
     * @param tag 回调的标签
     * @param listener 回调监听
     * @return 回调监听器
     */
    public final XxCallbackListener<?> AddCallBackListenerNoSingle(int tag, XxCallbackListener<?> listener) {
        XxCallbackListener<?> xxCallbackListener;
        if (listener == null) {
            xxCallbackListener = null;
        } else {
            // The first add on either path creates the vector.
            if (mCallbackVector == null) {
                mCallbackVector = new Vector<XxCallback>();
            }
            // 存储新的回调
            mCallbackVector.add(new XxCallback(tag, listener));
            xxCallbackListener = listener;
        }
        return xxCallbackListener;
    }

    /**
     * 通过标签获取回调
     * @param tag
     * @return 回调
     */
    public final XxCallbackListener<?> getCallBackListenerByTag(int tag) {
        XxCallbackListener<?> xxCallbackListener = null;
        if (mCallbackVector != null) {
            // Scanning from the end returns the most recently added callback when several share a
            // tag.
            for (int i = mCallbackVector.size() - 1; i >= 0; i--) {
                if (mCallbackVector.elementAt(i).mTag == tag) {
                    xxCallbackListener = mCallbackVector.get(i).mCallbackListener;
                    break;
                }
            }
        }
        return xxCallbackListener;
    }

    /**
     * 通过标签移除回调
     * @param tag
     * @return 移除的回调
     */
    public final XxCallbackListener<?> removeCallBackListenerByTag(int tag) {
        XxCallbackListener<?> xxCallbackListener = null;
        if (mCallbackVector != null) {
            // Walking backwards keeps indexes valid while removing. Every callback with the tag is
            // destroyed and removed, and the one returned is the latest added, already destroyed.
            for (int i = mCallbackVector.size() - 1; i >= 0; i--) {
                if (mCallbackVector.elementAt(i).mTag == tag) {
                    // 获取想要删除的对象，如果是移除所有相同类型的回调则只取第一个
                    if (xxCallbackListener == null) {
                        xxCallbackListener = mCallbackVector.get(i).mCallbackListener;
                    }
                    // 删除对应序号记录
                    mCallbackVector.get(i).mCallbackListener.destroy();
                    mCallbackVector.remove(i);
                }
            }
        }
        return xxCallbackListener;
    }

    /**
     * 关闭所有回调
     */
    public final void executeCallback() {
        if (mCallbackVector != null) {
            for (int i = mCallbackVector.size() - 1; i >= 0; i--) {
                // Each callback is destroyed before the vector is emptied; the vector itself is
                // kept, so later non-exclusive adds still have storage.
                mCallbackVector.get(i).mCallbackListener.destroy();
            }
            mCallbackVector.clear();
        }
    }

    /**
     * 系统回调执行
     * @param visibility
     */
    public void executeListener(int visibility) {
        // Only STATE_SHOWN tears down the stored callbacks; any other state just reaches the
        // listener.
        if (visibility == STATE_SHOWN) {
            executeCallback();
        }
        if (mOnInvisibleListener != null) {
            mOnInvisibleListener.onVisibilityChanged(visibility);
        }
    }

    protected abstract View getBaseView(LayoutInflater inflater);

    protected abstract void initVariable();

    protected abstract void initChildView(View view);

    /**
     * 页面恢复的时候调用
     * @param refreshViewContent
     */
    protected abstract void resume(boolean refreshViewContent, int entrancePlatform);

    /**
     * 暂停时调用
     */
    protected void pause() {
        Log.i("WdFrameInnerContent", "pause");
    };

    /*
     * @see android.view.ViewGroup#onKeyDown(int, android.view.KeyEvent) 按物理返回键时执行，如果返回true，则后面不再处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, not only back, is reported as handled, so none reaches later handlers; back
        // also asks XxChangeCenterView to go back.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                XxChangeCenterView.back(getContext());
                break;
        }
        Log.i("WdFrameInnerContent", "onKeyDown-----");
        return result;
    }

    public XxFrameInnerView getInstance(int tag) {
        return this;
    }

    public View getInstanceView() {
        return this;
    }

    /**
     * 加载界面，只执行一次
     */
    public void initView() {
        // The flag is set before the view is built, so a null from getBaseView still counts as
        // done and later calls will not retry.
        if (mInitialized) {
            return;
        }
        mInitialized = true;
        Context context = super.getContext();

        // 获取外部VIEW ,子类必须继承该方法,而且不能为空
        View view = getBaseView((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // 如果view 为null 不做处理
        if (view == null) {
            return;
        }
        // initVariable runs before isScrollView is read, so a subclass can turn the scroll wrapper
        // off there.
        initVariable();
        // Weight 1 with match_parent makes the page fill its parent; the same params object is
        // also given to the scroll wrapper.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        view.setLayoutParams(params);
        if (!isScrollView) {
            addView(view);
        } else {
            ScrollView scrollView = new ScrollView(context);
            // fillViewport stretches short content to the full height, and a zero fading edge
            // removes the scroll shadow.
            scrollView.setFillViewport(true);
            scrollView.setFadingEdgeLength(0);
            scrollView.setLayoutParams(params);
            addView(scrollView);
            scrollView.addView(view);
        }
        initChildView(view);
    }

    /**
     * 刷新content中的内容
     * @param entrancePlatform
     */
    public void resumeView(boolean refreshViewContent, int entrancePlatform) {
        boolean isFirstShow = refreshViewContent;
        // isFirstShow is true when a refresh is asked for or on the first resume. A first call
        // with false gives true, and later calls with false give false.
        if (!(refreshViewContent || mHasResumed)) {
            isFirstShow = true;
        }
        mHasResumed = true;
        resume(isFirstShow, entrancePlatform);
    }

    /**
     * 获取标题
     * @return
     */
    protected String getFormatTitle(int titleId) {

        // titleId must be a string resource; its text is placed after a fixed prefix.
        String format = getContext().getString(titleId);
        // 支付中心
        return String.format("支付中心 - %1$s", format);
    }

    public XxPlatformPanelHelper getmHelper() {
        return mHelper;
    }

    public void setmHelper(XxPlatformPanelHelper mHelper) {
        this.mHelper = mHelper;
    }

    public boolean getIsPortrait() {
        return mIsPortrait;
    }

    public void setIsPortrait(boolean isPortrait) {
        this.mIsPortrait = isPortrait;
    }

    

}

/*
 * Shows one XxFrameInnerView at a time inside a container ViewGroup. replaceFrameInnerContentView
 * notifies and pauses the current page, binds the new page to this helper and initialises it. It
 * then makes the new page the container's only full-size child and resumes it.
 */
package com.zennolio.gamesdk.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * 平台界面辅助：在框架容器中切换当前显示的页面
 */
public class XxPlatformPanelHelper {

    private ViewGroup mFrameView;

    private XxFrameInnerView mCurrentInnerView;

    public XxPlatformPanelHelper(ViewGroup frameView) {
        mFrameView = frameView;
    }

    public View getFrameView() {
        return mFrameView;
    }

    /**
     * 用目标页面替换当前页面
     * @param innerView 目标页面
     * @param isCalledByBackKey 是否由返回键触发（返回时不刷新页面内容）
     * @param transition 切换动画，此处不做动画
     */
    public void replaceFrameInnerContentView(XxFrameInnerView innerView, boolean isCalledByBackKey, int transition) {
        // Replacing a page with itself does nothing, so the page is not paused and initialised
        // again.
        if (mCurrentInnerView == innerView) {
            return;
        }
        if (mCurrentInnerView != null) {
            mCurrentInnerView.executeListener(XxFrameInnerView.STATE_HIDDEN);
            mCurrentInnerView.pause();
        }
        // Binding comes before initView, so the helper is already set while the page initialises.
        innerView.setmHelper(this);
        innerView.initView();
        // Clears the container so the new page is its only child.
        mFrameView.removeAllViews();
        mFrameView.addView(innerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCurrentInnerView = innerView;
        // The page is told to refresh only on forward navigation; a back-key switch passes false.
        innerView.resumeView(!isCalledByBackKey, 0);
    }
}

/*
 * Holds one XxFrameInnerView as a single page-stack entry; the reference is set once in the
 * constructor and is never replaced afterwards.
 */
package com.zennolio.gamesdk.widget;

/**
 * 页面堆栈中的一条记录
 */
public class XxStackInnerViewData {

    private XxFrameInnerView mFrameInnerView;

    public XxStackInnerViewData(XxFrameInnerView frameInnerView) {
        mFrameInnerView = frameInnerView;
    }

    public XxFrameInnerView getFrameInnerView() {
        return mFrameInnerView;
    }
}

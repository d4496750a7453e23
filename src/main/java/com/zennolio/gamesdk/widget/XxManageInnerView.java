/*
 * Keeps stacks of inner page records for a panel activity and shows, backs out of or tears down
 * those pages. Each index is registered with a tag that names its stack, and mIndex picks the
 * stack used by showBackView, getCurrentContentView and exit. Lookups fall back to a default
 * stack. Pages are shown through the panel helper after a short delay, and emptying a stack or
 * exiting finishes the activity.
 */
package com.zennolio.gamesdk.widget;

import android.annotation.SuppressLint;
import android.app.Activity;

import java.util.HashMap;
import java.util.Stack;

/**
 * 中心界面管理器
 * 
 */
@SuppressLint("UseSparseArrays")
public class XxManageInnerView {

    private static final String TAG = "XxManageInnerView";
    
    /** 当前使用的堆栈索引 */
    protected int mIndex = -1;
    
    /** 堆栈索引-堆栈名称 映射表 */
    protected HashMap<Integer, Integer> mIndexTagMap;
    
    /** 堆栈内容存储 */
    protected HashMap<Integer, Stack<XxStackInnerViewData>> mInnerViewStackMap;
    
    /** 默认堆栈 */
    protected Stack<XxStackInnerViewData> mInnerViewStack;
    
    /** 平台界面辅助 */
    protected XxPlatformPanelHelper mHelper;
    
    /** 页面对应的上下文 */
    protected Activity mActivity;
    

    public XxManageInnerView(Activity activity, XxPlatformPanelHelper helper) {
        mActivity = activity;
        mHelper = helper;
        mIndexTagMap = new HashMap<Integer, Integer>();
        mInnerViewStackMap = new HashMap<Integer, Stack<XxStackInnerViewData>>();
        mInnerViewStack = new Stack<XxStackInnerViewData>();
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * 退出时资源释放
     */
    public void exit() {
        // Before anything is released, the page on top destroys its callbacks and is paused.
        Stack<XxStackInnerViewData> innerViewStack = getInnerViewStack(mIndex);
        if (innerViewStack != null && !innerViewStack.isEmpty()) {
            XxStackInnerViewData viewData = innerViewStack.peek();
            viewData.getFrameInnerView().executeListener(XxFrameInnerView.STATE_SHOWN);
            viewData.getFrameInnerView().pause();
        }

        if (mIndexTagMap != null) {
            mIndexTagMap.clear();
        }
        // The maps and the default stack are set to null, so addElement must not be called after
        // exit, and getInnerViewStack then returns null.
        mIndexTagMap = null;

        if (mInnerViewStackMap != null) {
            mInnerViewStackMap.clear();
        }
        mInnerViewStackMap = null;

        if (mInnerViewStack != null) {
            mInnerViewStack.clear();
        }
        mInnerViewStack = null;
        mActivity.finish();
    }

    public XxPlatformPanelHelper getHelper() {
        return mHelper;
    }

    /**
     * 获取当前使用的堆栈名称
     * @return
     */
    public int getIndex() {
        return mIndex;
    }

    /**
     * 设置当前使用的堆栈名称
     * @param index
     */
    public void setIndex(int index) {
        mIndex = index;
    }

    /**
     *  添加堆栈记录
     * @param index 堆栈索引
     * @param tag   内部堆栈名称
     */
    public void addElement(int index, int tag) {
        mIndexTagMap.put(index, tag);
        // A fresh empty stack replaces any stack already stored under this tag.
        mInnerViewStackMap.put(tag, new Stack<XxStackInnerViewData>());
    }

    /**
     * 通过索引获取堆栈
     * @param index
     * @return 索引对应的堆栈
     */
    protected Stack<XxStackInnerViewData> getInnerViewStack(int index) {
        Stack<XxStackInnerViewData> innerViewStack;
        // The tag stored for index is used as the key into the stack map. When no tag is
        // registered, or no stack exists under that key, the default stack is used.
        // mInnerViewStackMap is checked first, so after exit mIndexTagMap is never read.
        if (mInnerViewStackMap != null && mIndexTagMap.get(index) != null) {
            int key = mIndexTagMap.get(index);
            innerViewStack = mInnerViewStackMap.get(key);
            if (innerViewStack == null) {
                innerViewStack = mInnerViewStack;
            }
        } else {
            innerViewStack = mInnerViewStack;
        }
        return innerViewStack;
    }

    protected void showView(final XxStackInnerViewData viewData, final int transition, final boolean isCalledByBackKey, int entrancePlatform) {

        // 中心界面Activity已不存在，不做任何处理
        if (XxChangeCenterView.getActivity() == null || mHelper == null || mHelper.getFrameView() == null) {
            return;
        }
        if (viewData == null || viewData.getFrameInnerView() == null) {
            return;
        }

        // The switch is posted 10 ms later on the frame view, and the activity is checked again
        // inside because it may be gone by then.
        mHelper.getFrameView().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                // 中心界面Activity已不存在，不做任何处理
                if (XxChangeCenterView.getActivity() == null) {
                    return;
                }
                // 显示目标界面
                mHelper.replaceFrameInnerContentView(viewData.getFrameInnerView(), isCalledByBackKey, transition);
            }
        }, 10);
    }

    /**
     * 显示回退的界面, 可能退到上一个界面堆栈
     */
    public void showBackView() {
        Stack<XxStackInnerViewData> innerViewStack = getInnerViewStack(mIndex);
        // 如果目标堆栈不为空 并且数量大于1
        if (innerViewStack != null && innerViewStack.size() > 1) {
            // 出栈掉当前要显示的界面
            innerViewStack.pop();
            // 显示回退的界面，没有内容显示时不做处理
            XxStackInnerViewData stackInnerViewData = innerViewStack.peek();
            if (stackInnerViewData != null) {
                // 显示回退的界面
                showView(stackInnerViewData, -1, false, 0);
            }
        } else if (innerViewStack != null && innerViewStack.size() == 1) {
            innerViewStack.pop();
            mActivity.finish();
        }
    }

    /**
     * 获取当前显示界面
     * @return
     */
    public XxFrameInnerView getCurrentContentView() {
        // 获取目标堆栈
        Stack<XxStackInnerViewData> innerViewStack = getInnerViewStack(mIndex);
        if (innerViewStack != null && !innerViewStack.isEmpty()) {
            // Returns the top record's page without removing it, or null for an empty or missing
            // stack.
            return innerViewStack.peek().getFrameInnerView();
        }
        return null;
    }
}

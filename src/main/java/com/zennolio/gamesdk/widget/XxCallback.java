/*
 * Pairs an integer tag with a listener in public fields, so callbacks can be stored and looked up
 * by tag.
 */
package com.zennolio.gamesdk.widget;

/**
 * 带标签的回调记录
 */
public class XxCallback {

    public int mTag;

    public XxCallbackListener<?> mCallbackListener;

    public XxCallback(int tag, XxCallbackListener<?> callbackListener) {
        mTag = tag;
        mCallbackListener = callbackListener;
    }
}

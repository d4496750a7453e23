/*
 * Declares the single cleanup method, destroy, for page callbacks held through XxCallback.
 */
package com.zennolio.gamesdk.widget;

/**
 * 页面回调，页面销毁或同标签回调被替换时调用 destroy
 */
public interface XxCallbackListener<T> {

    void destroy();
}

/*
 * Groups SDK listener interfaces. Here there is only the one fired when a game download is
 * confirmed.
 */
package com.zennolio.gamesdk;

/**
 * SDK内的监听接口
 */
public class XxListeners {

    /**
     * 确认下载游戏
     */
    public interface OnSureDownLoadListener {
        void onSureDownLoadListener();
    }
}

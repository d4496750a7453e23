/*
 * Single callback the exit dialog uses to report confirmation, carrying an int code.
 */
package com.zennolio.gamesdk.callback;

/**
 * 退出框点了退出
 */
public interface XxExitListener {

    void exitSuccess(int code);
}

/*
 * Holds the ret, error and msg status fields that the response models extending it share;
 * subclasses add their own payload fields.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 返回数据基类：ret 为 1 表示成功
 */
public class BaseData {
    private int ret;
    private int error;
    private String msg;

    public int getRet() {
        return ret;
    }

    /**
     * The only setter here, so the status can be overwritten after parsing while error and msg
     * stay read-only.
     */
    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }
}

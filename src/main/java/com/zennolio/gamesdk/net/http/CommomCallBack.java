package com.zennolio.gamesdk.net.http;

/**
 * 请求结果回调（原始字符串）
 */
public abstract class CommomCallBack {

    /**
     * 服务器返回 200 且有内容
     *
     * @param content 返回内容
     * @param md5     返回内容的 MD5
     * @param request 本次请求
     */
    public abstract void onSucceed(String content, String md5, XxHttpRequest request);

    /**
     * 请求失败：code 为 0 表示网络异常，其余为 HTTP 状态码或本地异常码
     */
    public abstract void onFailure(int code, String msg);
}

/*
 * Fluent builder that fills one ParamsBean with the url, form fields and loading-dialog settings.
 * build then wraps the bean, together with the file list, in a PostFormRequest.
 */
package com.zennolio.gamesdk.net.http;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Post 表单请求构建
 */
public class PostFormBuilder {

    private ParamsBean paramsBean = new ParamsBean();
    private List<FileInput> files = new ArrayList<>();

    public PostFormBuilder url(String url) {
        paramsBean.setUrl(url);
        return this;
    }

    /**
     * 接口名，表单字段 do
     */
    public PostFormBuilder addDo(String doName) {
        // do is an ordinary form field in the map, so a later addDo, or addParams with key "do",
        // overwrites it.
        paramsBean.getParams().put("do", doName);
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        paramsBean.getParams().put(key, value);
        return this;
    }

    /**
     * 请求时是否显示加载框
     */
    public PostFormBuilder isShowprogressDia(boolean show, Activity activity) {
        // Uses the default loading text.
        return isShowprogressDia(show, activity, "正在加载");
    }

    public PostFormBuilder isShowprogressDia(boolean show, Activity activity, String message) {
        paramsBean.setShowProgress(show);
        paramsBean.setActivity(activity);
        paramsBean.setMessage(message);
        return this;
    }

    public XxHttpRequest build() {
        // Every build call passes the same ParamsBean and list, so two requests built from one
        // builder share them.
        return new PostFormRequest(paramsBean, files);
    }

    /**
     * 文件消息
     */
    public static class FileInput {
    }
}

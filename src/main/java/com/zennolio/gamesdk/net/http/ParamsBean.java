/*
 * Carries everything one POST needs from PostFormBuilder to XxHttpRequest: the url, an ordered
 * form map, and whether and where to show a loading dialog with which message.
 */
package com.zennolio.gamesdk.net.http;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：地址、表单参数、加载框设置
 */
public class ParamsBean {
    private String url;
    /**
     * LinkedHashMap keeps insertion order, so the encoded body lists fields in the order they were
     * added. There is no setter, so callers add fields through getParams.
     */
    private Map<String, String> params = new LinkedHashMap<>();
    private boolean showProgress;
    private Activity activity;
    private String message;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

/*
 * Base for typed callbacks whose default error handlers only dismiss the shared loading dialog.
 * Subclasses override onError or onFailWithTip to add their own handling.
 */
package com.zennolio.gamesdk.net.http;

import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.widget.XxLoadingDialog;

import java.lang.reflect.Type;

/**
 * 带默认错误处理的回调
 */
public abstract class CallBackAdapter<T extends BaseData> extends Callback<T> {

    public CallBackAdapter(Type type) {
        super(type);
    }

    /**
     * 默认：关闭加载框
     */
    @Override
    protected void onError(int code, String msg) {
        // An override that does not call super leaves the loading dialog open.
        XxLoadingDialog.cancelDialogForLoading();
    }

    /**
     * 网络或服务器异常（需要提示用户时）。默认：关闭加载框
     */
    public void onFailWithTip(int code, String msg) {
        XxLoadingDialog.cancelDialogForLoading();
    }
}

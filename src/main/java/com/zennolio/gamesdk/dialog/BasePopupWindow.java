/*
 * Base popup that waits to inflate its content. After the subclass is built, initData inflates the
 * layout named by getLayoutId, sets it as the content and calls initView with it. initData must
 * therefore run before the popup is shown.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 弹窗基类：initData 时按 getLayoutId() 加载布局再调用 initView（构造时不加载，子类先设好数据）
 */
public abstract class BasePopupWindow extends PopupWindow {

    protected Activity activity;

    public BasePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void initData() {
        // getLayoutId returns a resource name, which XxUtils.addRInfo resolves to an id.
        View view = LayoutInflater.from(activity).inflate(XxUtils.addRInfo(activity, "layout", getLayoutId()), null);
        setContentView(view);
        initView(view);
    }

    public abstract String getLayoutId();

    public abstract void initView(View view);
}

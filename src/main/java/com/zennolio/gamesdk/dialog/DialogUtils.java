/*
 * Keeps one lazily created shared instance that shows the anti-addiction tip dialog and replaces
 * any copy still on screen. Both overloads end the same way: they put a HeartArrivedBean into the
 * arguments of a new XxPreventIndulgenceTipsDialog and show it with the activity's fragment
 * manager. The second overload first builds that bean from a button array and a message. The last
 * dialog shown is kept in a field, so the next call can dismiss it before showing another.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zennolio.gamesdk.net.model.HeartArrivedBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

public class DialogUtils {

    private static DialogUtils defaultInstance;

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static DialogUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (DialogUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new DialogUtils();
                }
            }
        }
        return defaultInstance;
    }

    private XxPreventIndulgenceTipsDialog preventIndulgenceTipsDialog;

    /**
     * Shows nothing unless data, its info and its message are all present and the message is
     * non-empty. A null activity falls back to the global context, which is later cast to Activity
     * to get the fragment manager.
     */
    public void showPreventIndulgenceTipsDialog(Context activity, HeartArrivedBean data) {
        //参数 activity 为null时使用全局 Context
        if (activity == null) activity = XxBaseInfo.gContext;
        //参数不为空
        if (data != null&&data.getInfo()!=null&&!TextUtils.isEmpty(data.getInfo().getSm_message())) {
            //不是第一次显示 要销毁
            if (preventIndulgenceTipsDialog != null && preventIndulgenceTipsDialog.getDialog() != null && preventIndulgenceTipsDialog.getDialog().isShowing())
                preventIndulgenceTipsDialog.dismissAllowingStateLoss();
            // A new dialog is built on each call, so its arguments always carry this call's data.
            preventIndulgenceTipsDialog = new XxPreventIndulgenceTipsDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable("HeartArrivedBean", data);
            preventIndulgenceTipsDialog.setArguments(bundle);
            preventIndulgenceTipsDialog.show(((Activity) activity).getFragmentManager(), "showPreventIndulgenceTipsDialog");
        }
    }

    //防沉迷提示
    public void showPreventIndulgenceTipsDialog(Context activity, String[] sm_buttons, String sm_message) {
        //当参数 activity 为null时使用全局 Context
        if (activity == null) activity = XxBaseInfo.gContext;
        //参数不为空
        if (sm_buttons != null && sm_buttons.length != 0) {
            // Here only a non-empty button array is required. The message is stored as given, even
            // when it is null or empty.
            HeartArrivedBean.InfoBean infoBean = new HeartArrivedBean.InfoBean();
            infoBean.setSm_buttons(sm_buttons);
            infoBean.setSm_message(sm_message);
            HeartArrivedBean data = new HeartArrivedBean();
            data.setInfo(infoBean);
            //不是第一次显示 要销毁
            if (preventIndulgenceTipsDialog != null && preventIndulgenceTipsDialog.getDialog() != null && preventIndulgenceTipsDialog.getDialog().isShowing())
                preventIndulgenceTipsDialog.dismissAllowingStateLoss();
            // Any tip still showing was dismissed just above, so a single tip dialog is visible at
            // a time.
            preventIndulgenceTipsDialog = new XxPreventIndulgenceTipsDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable("HeartArrivedBean", data);
            preventIndulgenceTipsDialog.setArguments(bundle);
            preventIndulgenceTipsDialog.show(((Activity) activity).getFragmentManager(), "showPreventIndulgenceTipsDialog");
        }
    }
}

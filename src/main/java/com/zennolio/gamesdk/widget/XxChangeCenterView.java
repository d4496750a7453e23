/*
 * Static navigation hub for the center screen. One XxManageInnerView is held in a static field,
 * and back and exitPlatform forward to it. Both do nothing when no manager is registered.
 */
package com.zennolio.gamesdk.widget;

import android.app.Activity;
import android.content.Context;

/**
 * 中心界面的导航：返回上一页、退出平台。中心界面打开时通过 setManageInnerView 登记其页面管理器。
 */
public class XxChangeCenterView {

    private static XxManageInnerView sManageInnerView;

    public static void setManageInnerView(XxManageInnerView manageInnerView) {
        sManageInnerView = manageInnerView;
    }

    /**
     * 中心界面 Activity，未打开或已退出时为 null
     */
    public static Activity getActivity() {
        Activity activity = sManageInnerView == null ? null : sManageInnerView.getActivity();
        // A finishing activity is reported as null, so callers do not show UI on it.
        return activity == null || activity.isFinishing() ? null : activity;
    }

    public static void back(Context context) {
        if (sManageInnerView != null) {
            sManageInnerView.showBackView();
        }
    }

    public static void exitPlatform() {
        if (sManageInnerView != null) {
            XxManageInnerView manageInnerView = sManageInnerView;
            // Cleared before exit(), so a call made during exit finds no manager and does nothing.
            sManageInnerView = null;
            manageInnerView.exit();
        }
    }
}

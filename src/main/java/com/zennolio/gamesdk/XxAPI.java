/*
 * Gives the splash screen and SDK screens one entry point that forwards to other singletons.
 * Permission requests go to SoulPermission, and launch and new intents go to ControlCenter as
 * deeplinks. Logout goes to XxConnectSDK, and exit shows XxExitDialog.
 */
package com.zennolio.gamesdk;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;

import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.callback.XxExitListener;
import com.zennolio.gamesdk.dialog.XxExitDialog;
import com.zennolio.gamesdk.utils.permissions.SoulPermission;
import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallback;

/**
 * 闪屏和SDK界面用到的入口：权限申请、deeplink、注销、退出框。
 */
public class XxAPI {

    private static XxAPI instance;

    private XxAPI() {
    }

    /**
     * Creates the single instance on the first call and returns that same one afterwards.
     */
    public static XxAPI getInstance() {
        if (instance == null) {
            instance = new XxAPI();
        }
        return instance;
    }

    /**
     * 申请权限，全部授予后回调 hasPermission()
     */
    public void requestPermissions(Activity activity, String[] permissions, XxPermissionCallback callback) {
        SoulPermission.getInstance().checkAndRequestPermissions(activity, permissions, callback);
    }

    /**
     * 闪屏创建：处理启动它的deeplink
     */
    public void onLauncherCreate(Activity activity) {
        // Passes on the intent that started the splash activity, so any deeplink in it is picked
        // up.
        ControlCenter.getInstance().setDeeplink(activity.getIntent());
    }

    public void onLauncherNewIntent(Intent intent) {
        // For a splash activity that is already running, hands the newer intent over the same way
        // as onLauncherCreate.
        ControlCenter.getInstance().setDeeplink(intent);
    }

    public void logout(Activity activity) {
        XxConnectSDK.getInstance().sdkLogout(activity);
    }

    /**
     * 显示退出框，点退出时回调 exitSuccess
     */
    public void exit(Activity activity, XxExitListener listener) {
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.add(new XxExitDialog(listener), "XxExitDialog");
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, where commit would throw. The dialog is then not part of any restored state.
        transaction.commitAllowingStateLoss();
    }
}

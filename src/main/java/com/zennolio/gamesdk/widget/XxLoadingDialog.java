/*
 * Keeps at most one loading dialog in a static field. showDialogForLoading always cancels the
 * previous dialog first. When the activity is usable, it inflates the loading layout by resource
 * name, sets the message and shows a titleless dialog with a transparent background.
 * cancelDialogForLoading cancels the dialog and clears the field.
 */
package com.zennolio.gamesdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 全局加载框，同一时间只显示一个
 */
public class XxLoadingDialog {

    private static Dialog mLoadingDialog;

    /**
     * 显示加载框（已有的先关闭）
     *
     * @param context    所在 Activity
     * @param msg        提示文字
     * @param cancelable 返回键能否关闭
     */
    public static void showDialogForLoading(Activity context, String msg, boolean cancelable) {
        // Runs before the activity check, so a call with a null or finishing activity still closes
        // any open dialog.
        cancelDialogForLoading();
        if (context == null || context.isFinishing()) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(XxUtils.addRInfo("layout", "xinxin_dialog_loading"), null);
        TextView loadingText = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_loadview_msg"));
        loadingText.setText(msg);

        mLoadingDialog = new Dialog(context);
        mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLoadingDialog.setContentView(view);
        Window window = mLoadingDialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the inflated layout visible, without the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mLoadingDialog.setCancelable(cancelable);
        // Touching outside never closes the dialog. When cancelable is true, only the back key
        // can.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
    }

    /**
     * 关闭加载框
     */
    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            try {
                // Cancelling can throw when the owning activity's window is already gone. That
                // exception is printed and not rethrown.
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even if cancel failed, so the next show starts fresh.
            mLoadingDialog = null;
        }
    }
}

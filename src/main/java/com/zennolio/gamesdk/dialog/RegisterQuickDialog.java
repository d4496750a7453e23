/*
 * Shows a newly registered account and password, saves a screenshot to the gallery once the dialog
 * is laid out, and closes itself after five seconds or when the close icon is tapped. setData must
 * run before the view is built, since initView copies account and psd into the text views. The
 * delayed dismiss is posted on a Handler, and both onDismiss and onDestroy remove it once the
 * dialog goes away.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.ScreenshotUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import java.io.IOException;

public class RegisterQuickDialog extends BaseDialogFragment implements View.OnClickListener {
    private String account;
    private String psd;
    private Context context;
    private TextView xinxin_account_hint;
    private TextView xinxin_psd_hint;
    ImageView xinxin_iv_close_dia;
    private Runnable runnable;
    private Handler handler;

    public RegisterQuickDialog() {
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_register_quick";
    }

    @Override
    public void initView(View view) {
        xinxin_account_hint = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_account_hint"));
        xinxin_account_hint.setText(account);
        xinxin_psd_hint = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_psd_hint"));
        xinxin_psd_hint.setText(psd);
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        ViewTreeObserver vto = xinxin_iv_close_dia.getViewTreeObserver();
        // The listener waits for layout so the screenshot has the dialog drawn, and it removes
        // itself so it runs only once. The cast needs gContext to be an Activity, and only
        // IOException is caught; the saved toast shows only when the save succeeds.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                try {
                    ScreenshotUtils.copytocustompicturelib((Activity) XxBaseInfo.gContext);
                    ToastUtils.toastShow(getActivity(), "截图已存至相册");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                xinxin_iv_close_dia.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        runnable = new Runnable() {
            public void run() {
                dismissAllowingStateLoss();
            }
        };

        // Handler() binds to the Looper of the thread running initView; the runnable fires 5,000
        // ms later.
        handler = new Handler();
        handler.postDelayed(runnable, 5 * 1000);
    }

    @Override
    public void onClick(View v) {
        // The close icon is the only view registered with this listener, so any click closes the
        // dialog.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // handler is still null if initView never ran. The catch absorbs that case, where
        // onDismiss uses a null check instead.
        try {
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        try {
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The values are only stored and reach the screen when initView runs, so a call after that has
     * no visible effect.
     */
    public void setData(Context context, String account, String psd) {
        this.account = account;
        this.psd = psd;
        this.context = context;
    }
}

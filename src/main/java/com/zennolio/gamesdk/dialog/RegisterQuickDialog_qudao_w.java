/*
 * Shows a newly registered account and password, and saves an image of the dialog's own view to
 * the gallery before it closes. That happens either when the login button is tapped or when a
 * countdown on the button runs out. The image comes from the view's drawing cache rather than a
 * screen capture, and is saved through ScreenshotUtils with the inherited mContext. A
 * java.util.Timer drives the countdown, and onDismiss, onDestroy and the button tap each cancel it
 * so no further ticks are scheduled.
 */
package com.zennolio.gamesdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zennolio.gamesdk.utils.ScreenshotUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterQuickDialog_qudao_w extends BaseDialogFragment {
    private String account;
    private String psd;
    private Context context;
    private TextView xinxin_account_hint;
    private TextView xinxin_psd_hint;
    Button xinxin_account_login_reg;
    private View view;


    @Override
    public String getLayoutId() {
        return "xinxin_dialog_register_quick_qudao_w";
    }

    /**
     * Created with the instance and started in initView; once cancelled, a Timer cannot schedule
     * tasks again.
     */
    Timer timer = new Timer();
    /**
     * Counts down the button label from 5 to 0 with one tick every 1,000 ms, at 0, 1,000 and on to
     * 5,000 ms. After the "(0)" tick the value is -1, which triggers the save and the dismiss.
     */
    int cnt = 5;

    @Override
    public void initView(View view) {
        xinxin_account_hint = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_account_hint"));
        xinxin_account_login_reg = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_reg"));
        xinxin_account_hint.setText(account);
        xinxin_psd_hint = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_psd_hint"));
        xinxin_psd_hint.setText(psd);
        this.view = view;
        // Tapping cancels the timer before saving, then saves the current view and dismisses
        // without waiting for the countdown.
        xinxin_account_login_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null) {
                    timer.cancel();
                }
                try {
                    view.setDrawingCacheEnabled(true);
                    view.buildDrawingCache();
                    Bitmap bitmap = view.getDrawingCache();
                    ScreenshotUtils.saveImageToGallery(mContext, bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissAllowingStateLoss();

            }
        });

        // Runs on the Timer's own thread, first at once and then every 1000 ms. Each tick is
        // posted to the view so the label, the counter, the image and the dismiss stay on the UI
        // thread; the tick that shows "(0)" also saves the image and closes.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                xinxin_account_login_reg.post(new Runnable() {
                    @Override
                    public void run() {
                        xinxin_account_login_reg.setText("进入游戏(" + cnt + ")");
                        cnt--;
                        if (cnt < 0) {
                            try {
                                view.setDrawingCacheEnabled(true);
                                view.buildDrawingCache();
                                Bitmap bitmap = view.getDrawingCache();
                                ScreenshotUtils.saveImageToGallery(mContext, bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // cnt is set to 3 before dismissing. Stopping the ticks is left to
                            // onDismiss and onDestroy, which cancel the timer.
                            cnt = 3;
                            dismissAllowingStateLoss();
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Stores the values for initView to show, so it must be called before the view is built.
     */
    public void setData(Context context, String account, String psd) {
        this.account = account;
        this.psd = psd;
        this.context = context;
    }

    /**
     * The width is 0.9 of the shorter screen side, so a 1080x2340 portrait screen gives 972 px.
     * The height wraps the content.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) ((0.9) * dm.heightPixels), WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (0.9 * dm.widthPixels), WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}

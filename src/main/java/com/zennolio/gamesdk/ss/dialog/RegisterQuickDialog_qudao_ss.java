/*
 * Shows the quick-registration account and password, then closes on a tap or after a four-second
 * countdown. setData must run before the view is built, because initView copies its fields into
 * the text views. On the button's first layout pass it saves a screenshot of the global activity
 * through ScreenshotUtils, so the player keeps a copy of the credentials. The timer is cancelled
 * in both onDismiss and onDestroy, so a late tick or onFinish cannot act on a dialog that is
 * already closed.
 */
package com.zennolio.gamesdk.ss.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.ScreenshotUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import java.io.IOException;

/**
 function: 快速注册dialog
 */

public class RegisterQuickDialog_qudao_ss extends BaseDialogFragment implements View.OnClickListener {


    private TextView xinxin_account_hint, xinxin_psd_hint;
    Button xinxin_btn_go;
    private String account;
    private String psd;
    /**
     * Created in delayClose and set to null after it is cancelled, so whichever of onDismiss or
     * onDestroy runs second skips the cancel.
     */
    private CountDownTimer countDownTimer;
    private Context context;

    @Override
    public String getLayoutId() {
        return "ss_xinxin_dialog_register_quick";
    }


    @Override
    public void initView(View rootView) {

        // Ids are resolved by resource name through XxUtils.addRInfo, and account and psd still
        // hold whatever setData stored before this point.
        xinxin_account_hint = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_hint"));
        xinxin_account_hint.setText(account);
        xinxin_psd_hint = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_psd_hint"));
        xinxin_psd_hint.setText(psd);
        xinxin_btn_go = (Button) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_go"));
        xinxin_btn_go.setOnClickListener(this);

        //截屏
        xinxin_btn_go.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // XxBaseInfo.gContext is cast to Activity for the capture, and an IOException
                    // is only logged, so the dialog still shows and counts down when saving fails.
                    ScreenshotUtils.copytocustompicturelib((Activity) XxBaseInfo.gContext);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Removing the listener limits the capture to the first layout pass; without this,
                // every later relayout, such as each countdown label change, could save another
                // picture.
                xinxin_btn_go.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        delayClose();
    }


    private void delayClose() {
        //4S 后继续游戏
        countDownTimer = new CountDownTimer(1000 * 4, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                xinxin_btn_go.setText("进入游戏(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                // dismissAllowingStateLoss lets the timer close the dialog even after the host has
                // saved its state, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        };
        countDownTimer.start();
    }


    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }

    /**
     * Must be called before the dialog is shown, since initView reads account and psd only once.
     */
    public void setData(Context context, String account, String psd) {
        this.account = account;
        this.psd = psd;
        this.context = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Also cancels here, because a tap or the timer closes the dialog by dismissing it, and
        // that can happen well before onDestroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}

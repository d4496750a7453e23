/*
 * Shows a newly registered account and password, saves a screenshot to the gallery after the first
 * layout, and counts down on the go button before closing itself. The countdown starts from
 * initView and dismisses the dialog when it finishes, while tapping the button dismisses at once.
 * setData must be called before the view is built for the texts to show.
 */
package com.zennolio.gamesdk.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.ScreenshotUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import java.io.IOException;
import android.app.Activity;

public class RegisterQuickDialog_qudao extends BaseDialogFragment implements View.OnClickListener {
    private String account;
    private String psd;
    private Context context;
    private TextView xinxin_account_hint;
    private TextView xinxin_psd_hint;
    Button xinxin_btn_go;

    /**
     * The label shows whole seconds left by integer division, so 3,999 ms reads as 3. onFinish
     * dismisses at about 4,000 ms.
     */
    private void delayClose() {
        new CountDownTimer(4 * 1000, 1000) {
            //停留4秒，每隔1秒执行一次onTick()
            @Override
            public void onTick(long millisUntilFinished) {
                xinxin_btn_go.setText("进入游戏(" + (millisUntilFinished / 1000) + ")");
            }

            @Override
            public void onFinish() {
                dismissAllowingStateLoss();
            }
        }.start();
    }

    public RegisterQuickDialog_qudao() {
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_register_quick_qudao";
    }

    @Override
    public void initView(View view) {
        xinxin_account_hint = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_account_hint"));
        xinxin_account_hint.setText(account);
        xinxin_psd_hint = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_psd_hint"));
        xinxin_psd_hint.setText(psd);
        xinxin_btn_go = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_go"));
        xinxin_btn_go.setOnClickListener(this);

        // The listener fires after layout and unregisters itself, so one screenshot is taken with
        // the dialog drawn. gContext must be an Activity for the cast, and any failure other than
        // IOException propagates.
        ViewTreeObserver vto = xinxin_btn_go.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                try {
                    ScreenshotUtils.copytocustompicturelib((Activity) XxBaseInfo.gContext);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                xinxin_btn_go.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        delayClose();
    }

    /**
     * The go button is the only view wired to this listener.
     */
    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }

    public void setData(Context context, String account, String psd) {
        this.account = account;
        this.psd = psd;
        this.context = context;
    }
}

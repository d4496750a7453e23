/*
 * Asks the player whether to leave the game, with the layout chosen from XxBaseInfo.gXinxinLogo.
 * The exit view reports an event, calls the listener given to the constructor and closes the
 * dialog. The continue view reports a different event and closes the dialog. onStart sizes the
 * window from the screen's shorter side.
 */
package com.zennolio.gamesdk.dialog;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.zennolio.gamesdk.callback.XxExitListener;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;

/**
 * @Describe 游戏退出
 */
public class XxExitDialog extends BaseDialogFragment {

    /**
     * Set only by the one-argument constructor. It stays null when the no-argument constructor is
     * used.
     */
    XxExitListener xxExitListener;
    private TextView tvExit;
    private TextView tvContinue;

    public XxExitDialog() {

    }

    public XxExitDialog(XxExitListener xxExitListener) {
        this.xxExitListener = xxExitListener;
    }

    @Override
    public String getLayoutId() {

        String layoutName = "";

        if ("2".equals(XxBaseInfo.gXinxinLogo)){
            layoutName = "xinxin_dialog_exit_qudao_w";
        }else {
            layoutName = "xinxin_dialog_exit";
        }

        return layoutName;
    }

    @Override
    public void initView(View view) {
        tvExit = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_lift"));
        tvContinue = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_right"));

        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no listener, tapping exit does nothing: no report, no callback and no
                // dismissal.
                if (xxExitListener != null) {
                    DataReportUtils.getDefault().onIntervalReport("660");
                    xxExitListener.exitSuccess(54);
                    dismiss();
                }

            }
        });

        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataReportUtils.getDefault().onIntervalReport("650");
                dismiss();
            }
        });

        // Hands the inflated view and a report code to the base-class helper after the listeners
        // are attached.
        addViewInflateFinishReport(view, "640");
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width is always 80 percent of the shorter side. Height is 80 percent, or 50 percent for
        // layout "2", so a 1080 px short side gives 864x864, or 864x540.
        double hScale = 0.8;

        if ("2".equals(XxBaseInfo.gXinxinLogo)){
            hScale = 0.5;
        }

        if (getDialog() != null&&getDialog().getWindow() != null) {
            if (displayMetrics.widthPixels>displayMetrics.heightPixels){
                getDialog().getWindow().setLayout((int)(displayMetrics.heightPixels*0.8), (int)(displayMetrics.heightPixels*hScale));
            }else {
                getDialog().getWindow().setLayout((int)(displayMetrics.widthPixels*0.8), (int)(displayMetrics.widthPixels*hScale));
            }
        }
    }
}

/*
 * Shows a real-name verification prompt whose layout depends on XxBaseInfo.gXinxinLogo. setTips
 * stores a mode, and onResume writes the matching message into tvTips, which initView has already
 * looked up. Cancel and the close icon dismiss the prompt, while submit opens AuthenticationDialog
 * with an "action" argument and then closes this prompt. onStart sizes the window to a share of
 * the screen's shorter side.
 */
package com.zennolio.gamesdk.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * @Describe 提示实名认证弹框
 */
public class XxAuthenticationTipsDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * These are the modes for setTips: 0 selects the registration message and 1 the payment
     * message.
     */
    public static final int MODEL_REG = 0;
    public static final int MODEL_PAY = 1;

    private Button xinxin_btn_cancel;
    private Button xinxin_btn_submit;
    private ImageView xinxin_iv_close_dia;
    /**
     * Defaults to 0, so without a setTips call the registration text is shown.
     */
    private int model;
    private TextView tvTips;

    @Override
    public String getLayoutId() {

        if ("1".equals(XxBaseInfo.gXinxinLogo)){
            return "xinxin_dialog_authenticationtips_qudao";
        }else if ("2".equals(XxBaseInfo.gXinxinLogo)){
            return "xinxin_dialog_authenticationtips_qudao_w";
        }else{
            return "xinxin_dialog_authenticationtips";
        }


    }

    @Override
    public void initView(View view) {

        xinxin_btn_cancel = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_cancel"));
        xinxin_btn_cancel.setOnClickListener(this);


        tvTips = view.findViewById(XxUtils.addRInfo("id", "tvTips"));

        xinxin_btn_submit = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_submit"));
        xinxin_btn_submit.setOnClickListener(this);

        // Only the "2" layout gets a close-icon listener. For other layouts this field stays null,
        // and the matching onClick branch never fires.
        if("2".equals(XxBaseInfo.gXinxinLogo)) {
            xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
            xinxin_iv_close_dia.setOnClickListener(this);
        }
    }

    public void setTips(int model) {
        this.model = model;
    }

    @Override
    public void onResume() {
        // This runs on every resume, so a setTips call made while the prompt is showing applies
        // the next time the fragment resumes. Values other than 0 and 1 leave the layout's own
        // text.
        switch (model) {
            case MODEL_REG:
                tvTips.setText("尊敬的用户，您好：\n根据文化部《互联网文化管理暂行规定》和《网络游戏管理暂行办法》相关规定，游戏用户需完成实名认证，请您尽快完善相关信息。");
                break;
            case MODEL_PAY:
                tvTips.setText("尊敬的用户，您好：\n根据文化部《互联网文化管理暂行规定》和《网络游戏管理暂行办法》相关规定，未完成实名认证的用户将不能在游戏中进行充值，请完成实名认证后再进行相关的充值操作。");
                break;
        }
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        if (view == xinxin_btn_cancel) {
            dismiss();
        } else if (view == xinxin_btn_submit) {

            AuthenticationDialog authenticationDialog = new AuthenticationDialog();
            Bundle bundle = new Bundle();
            bundle.putString("action", "130");
            authenticationDialog.setArguments(bundle);
            authenticationDialog.show(getFragmentManager(), "AuthenticationDialog");
            dismiss();
        } else if (view == xinxin_iv_close_dia){
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        double scale = 0.8 ;
        if ("2".equals(XxBaseInfo.gXinxinLogo)){
            scale = 0.9;
        }

        if (getDialog() != null&& getDialog().getWindow() != null) {

            // Width comes from the shorter side. A landscape 2340x1080 screen with scale 0.8 gives
            // 864 px, and a portrait 1080x2340 screen also gives 864 px. Height wraps the content.
            if (displayMetrics.widthPixels>displayMetrics.heightPixels){
                getDialog().getWindow().setLayout((int)(displayMetrics.heightPixels*scale), ViewGroup.LayoutParams.WRAP_CONTENT);
            }else {
                getDialog().getWindow().setLayout((int)(displayMetrics.widthPixels*scale), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}

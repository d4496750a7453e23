/*
 * Shows a gift's name, usage text and code, with a copy button and a close icon, in one fixed
 * layout. The three strings come from the arguments bundle when there is one.
 * CopyCodeQudaoListener reads the code field to copy it. In onStart, the window is sized to 90% of
 * the screen's shorter side, and its height wraps the content.
 */
package com.zennolio.gamesdk.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.utils.XxUtils;

public class GetGiftCodeDialog_qudao_w extends BaseDialogFragment implements View.OnClickListener {
    /**
     * The empty defaults leave the text views blank when no arguments are set. A bundle that lacks
     * a key still gives null for that field.
     */
    String code="";
    private TextView tv_gift_text;
    private ImageView xinxin_iv_close_dia;
    private TextView xinxin_giftname_detail;
    private TextView xinxin_tv_giftcode;
    private Button xinxin_getgiftcode_copy;
    private String gift_name="";
    private String usage="";

    @Override
    public String getLayoutId() {

            return "xinxin_dialog_getgift_code_qudao_w";

    }

    @Override
    public void initView(View view) {


        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_tv_giftcode = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_giftcode"));
         tv_gift_text = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_gift_text"));
         xinxin_giftname_detail = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_giftname_detail"));
        Bundle arguments = getArguments();
        // Without a bundle, all three fields keep their empty defaults.
        if (arguments!=null){
            code = arguments.getString("code");
            gift_name = arguments.getString("gift_name");
            usage = arguments.getString("usage");
        }
        xinxin_tv_giftcode.setText(code);
        xinxin_giftname_detail.setText(gift_name);
        tv_gift_text.setText(usage);

        xinxin_getgiftcode_copy = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_getgiftcode_copy"));
        xinxin_getgiftcode_copy.setOnClickListener(new CopyCodeQudaoListener(this));
    }

    /**
     * Only the close icon uses this listener, so any click dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The dialog window exists only once the dialog has been created, so the resize is skipped
        // while either one is null.
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The shorter side is used in either orientation. For example, a 2400x1080 landscape
            // screen gives a width of (int)(1080*0.9) = 972 pixels.
            if (metric.widthPixels > metric.heightPixels)
                getDialog().getWindow().setLayout((int) (metric.heightPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
            else
                getDialog().getWindow().setLayout((int) (metric.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

}

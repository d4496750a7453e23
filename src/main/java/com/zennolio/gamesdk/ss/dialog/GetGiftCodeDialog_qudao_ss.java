/*
 * Shows a gift code in a dialog fragment and lets the user copy it. The base class is given a
 * layout name; initView then finds the views, reads the code, gift name and usage text from the
 * fragment arguments, and shows them. The copy button puts the code on the clipboard, shows a
 * toast and closes, while the close icon only closes. onStart sizes the window from the screen's
 * shorter side.
 */
package com.zennolio.gamesdk.ss.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;

public class GetGiftCodeDialog_qudao_ss extends BaseDialogFragment implements View.OnClickListener {
    private ImageView xinxin_iv_close_dia;
    private TextView xinxin_tv_giftcode;
    private TextView tv_gift_text;
    private TextView xinxin_giftname_detail;

    private Button xinxin_getgiftcode_copy;
    /**
     * Starts empty, so the text view and the clipboard get an empty string when no arguments were
     * set.
     */
    String code = "";
    private String gift_name="";
    private String usage="";

    @Override
    public String getLayoutId() {
        return "ss_xinxin_dialog_getgift_code";
    }

    @Override
    public void initView(View view) {
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

        xinxin_tv_giftcode = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_giftcode"));
        tv_gift_text = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_gift_text"));
        xinxin_giftname_detail = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_giftname_detail"));
        // Without arguments the three fields keep their empty defaults; with arguments, a missing
        // key gives null from Bundle.getString.
        if (getArguments() != null) {
            code = getArguments().getString("code");
            gift_name= getArguments().getString("gift_name");
            usage= getArguments().getString("usage");
        }
        xinxin_tv_giftcode.setText(code);
        xinxin_giftname_detail.setText(gift_name);
        tv_gift_text.setText(usage);

        xinxin_getgiftcode_copy = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_getgiftcode_copy"));
        xinxin_getgiftcode_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is only a description; the copied text is the code read in
                // initView.
                ClipData clipData = ClipData.newPlainText("kkk", code);
                clipboardManager.setPrimaryClip(clipData);
                ToastUtils.toastShow(getActivity(), "复制成功!");
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        //设置显示宽高参数
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Both sides derive from the shorter screen side, e.g. 1920x1080 and 1080x1920 both
            // give a 972 by 918 pixel window.
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.9), (int) (dm.heightPixels * 0.85));
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.9), (int) (dm.widthPixels * 0.85));
            }
        }
    }
}

/*
 * Shows one gift code with a copy button and a close icon. The copy button uses CopyCodeListener,
 * and the close icon dismisses the dialog. The code comes in through the arguments bundle and is
 * read into the package-visible code field in initView, where the listener finds it.
 */
package com.zennolio.gamesdk.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

public class GetGiftCodeDialog extends BaseDialogFragment implements View.OnClickListener {
    String code;
    private ImageView xinxin_iv_close_dia;
    private TextView xinxin_tv_giftcode;
    private Button xinxin_getgiftcode_copy;

    /**
     * Shown only after arguments with a "code" entry are set, because initView reads the bundle
     * without a null check.
     */
    public GetGiftCodeDialog() {
    }

    /**
     * The code shown in the text view and copied by CopyCodeListener. It is kept in the arguments,
     * so a dialog the system recreates shows it too.
     */
    public GetGiftCodeDialog(String code) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        setArguments(bundle);
    }

    @Override
    public String getLayoutId() {
        // Any logo value other than "1", including null, selects the default layout. equals is
        // called on the literal, so a null value does not throw.
        boolean logo = !"1".equals(XxBaseInfo.gXinxinLogo);
        if (logo)
            return "xinxin_dialog_getgift_code";
        else
            return "xinxin_dialog_getgift_code_qudao";
    }

    @Override
    public void initView(View view) {
        // Read before the views are set up, so the text view and CopyCodeListener both see the
        // same value.
        code = getArguments().getString("code");
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_tv_giftcode = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_giftcode"));
        xinxin_tv_giftcode.setText(code);
        xinxin_getgiftcode_copy = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_getgiftcode_copy"));
        xinxin_getgiftcode_copy.setOnClickListener(new CopyCodeListener(this));
    }

    /**
     * Only the close icon is registered with this listener, so any click here closes the dialog.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}

/*
 * Shows an account upgrade prompt with an upgrade button and a close icon; back and outside taps
 * cannot dismiss it. The upgrade button opens BindingPhoneDialog and closes this prompt, and the
 * close icon only closes it. The layout depends on XxBaseInfo.gXinxinLogo, with separate variants
 * for "1" and "3".
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 账号升级提示
 */
public class AccountUpgradeHintDialog extends BaseDialogFragment implements View.OnClickListener {
    private Button xinxin_btn_upgrade_account;
    private ImageView xinxin_iv_close_dia;
    private TextView xinxin_tv_hint;

    @Override
    public String getLayoutId() {
        String layout;

        switch (XxBaseInfo.gXinxinLogo){
            case "1":
                layout = "xinxin_dialog_account_upgrade_hint_qudao";
                break;
            case "3":
                layout = "ss_xinxin_dialog_account_upgrade_hint";
                break;
            default:
                layout = "xinxin_dialog_account_upgrade_hint";
                break;
        }
        return layout;
    }

    @Override
    public void initView(View view) {

        xinxin_btn_upgrade_account = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_upgrade_account"));
        xinxin_btn_upgrade_account.setOnClickListener(this);
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_tv_hint = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_hint"));
        setCancelable(false);
        // Reports that the view was inflated, tagged with this prompt's report code.
        addViewInflateFinishReport(view, "220");
    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_btn_upgrade_account) {

            // Although the button is named for upgrading, it opens BindingPhoneDialog under the
            // tag "xxBindingPhoneDialog", shown before this prompt is dismissed.
            BindingPhoneDialog upgradeDialog = new BindingPhoneDialog();
            upgradeDialog.show(getFragmentManager(),"xxBindingPhoneDialog");
            dismiss();
        } else if (v == xinxin_iv_close_dia) {
            dismiss();
        }
    }
}

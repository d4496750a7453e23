/*
 * Shows a real-name verification tip dialog built from a HeartArrivedBean passed in the arguments.
 * initView reads its button codes and message, then picks which buttons show, their labels and a
 * dialog type. onClick acts on that type later: cancel either just closes or also logs out,
 * depending on btnCancelType. Submit opens AuthenticationDialog for the two authentication types
 * or logs out for TYPE_LOGOUT, and every path ends in dismiss. onStart sizes the window to a
 * fraction of the shorter screen side and blocks cancelling by back key or outside touch, so the
 * user must pick a button.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.net.model.HeartArrivedBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CustomEditText;

/**
 * 防沉迷都显示
 */
public class XxPreventIndulgenceTipsDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView xinxin_iv_close_dia;
    private Button xinxin_btn_cancel;
    private Button xinxin_btn_submit;
    private CustomEditText xinxin_et_input_id;
    private String[] smBtns;
    private TextView tvTips;
    private String msg;
    private HeartArrivedBean heartArrivedBean;
    /**
     * Defaults to 0, which equals MODEL_REG, so cancel only closes the dialog unless a
     * btn_submit_logout code sets MODEL_PAY.
     */
    private int btnCancelType;
    public static final int MODEL_REG = 0;//点击取消按钮仅关闭弹窗
    public static final int MODEL_PAY = 1;//点击取消按钮直接退出游戏
    public static final int TYPE_AUTHENTICATION = 34;//实名弹窗，可稍后实名
    public static final int TYPE_AUTHENTICATION_FORCE = 35;//立即实名弹窗
    /**
     * Both of these types are only chosen when there is a single button. TYPE_CLOSE_DIALOG has no
     * case in onClick, so submit then only dismisses.
     */
    private final int TYPE_CLOSE_DIALOG = 32;
    private final int TYPE_LOGOUT = 33;
    /**
     * Stays 0 when no button codes arrive or a code is not recognised. Since 0 matches no case in
     * onClick, submit then only dismisses.
     */
    private int type;

    @Override
    public String getLayoutId() {
        // Picks a layout resource name from the global logo value. Any value not listed, as well
        // as "0", gets the default layout.
        switch (XxBaseInfo.gXinxinLogo) {
            case "1":
                return "xinxin_dialog_authenticationtips_qudao";
            case "2":
                return "xinxin_dialog_authenticationtips_qudao_w";
            case "3":
                return "ss_xinxin_dialog_authenticationtips";
            case "0":
            default:
                return "xinxin_dialog_authenticationtips";
        }
    }

    @Override
    public void initView(View convertView) {
        // Views are resolved by resource type and name through XxUtils.addRInfo.
        xinxin_btn_cancel = convertView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_cancel"));
        xinxin_btn_cancel.setOnClickListener(this);

        tvTips = convertView.findViewById(XxUtils.addRInfo("id", "tvTips"));

        xinxin_btn_submit = convertView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_submit"));
        xinxin_btn_submit.setOnClickListener(this);
        // Default label, which the button-code switch below may overwrite.
        xinxin_btn_submit.setText("立即实名");
        // The close icon is looked up and hidden only for logo value "2". For other layouts the
        // field stays null, so the close branch in onClick never matches a clicked view.
        if("2".equals(XxBaseInfo.gXinxinLogo)){
            xinxin_iv_close_dia = convertView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
            xinxin_iv_close_dia.setVisibility(View.GONE);
        }
        if (getArguments() != null) {
            heartArrivedBean = (HeartArrivedBean) getArguments().getSerializable("HeartArrivedBean");
            smBtns = heartArrivedBean.getInfo().getSm_buttons();
            msg = heartArrivedBean.getInfo().getSm_message();
            // Concatenating an empty string turns the message into a String, so a null message
            // shows as the text null.
            tvTips.setText(msg + "");
        }
        if (smBtns != null) {
            // Only counts 1 and 2 are handled. Any other count leaves both buttons as inflated,
            // with type 0.
            switch (smBtns.length) {
                case 2:
                    xinxin_btn_cancel.setVisibility(View.VISIBLE);
                    xinxin_btn_submit.setVisibility(View.VISIBLE);
                    // Two buttons start as the deferrable type, and a btn_submit_logout code
                    // upgrades it to forced. For example, {btn_wait_autonym, btn_submit_logout}
                    // ends as TYPE_AUTHENTICATION_FORCE, with cancel labelled exit game and
                    // MODEL_PAY. The last matching code sets the cancel label.
                    type = TYPE_AUTHENTICATION;
                    for (String s : smBtns) {
                        switch (s) {
                            case "btn_wait_autonym":
                                xinxin_btn_cancel.setText("稍后实名");
                                btnCancelType = MODEL_REG;
                                break;
                            case "btn_submit_logout":
                                type = TYPE_AUTHENTICATION_FORCE;
                                xinxin_btn_cancel.setText("退出游戏");
                                btnCancelType = MODEL_PAY;
                                break;
                        }
                    }
                    break;

                case 1:
                    // With one button, cancel is hidden and the single code sets both the submit
                    // label and what submit does.
                    xinxin_btn_cancel.setVisibility(View.GONE);
                    switch (smBtns[0]) {
                        case "btn_autonym":
                            xinxin_btn_submit.setText("立即实名");
                            type = TYPE_AUTHENTICATION_FORCE;
                            break;
                        case "btn_submit_logout":
                            xinxin_btn_submit.setText("确认");
                            type = TYPE_LOGOUT;
                            break;
                        case "btn_submit_close_dialog":
                            xinxin_btn_submit.setText("确认");
                            type = TYPE_CLOSE_DIALOG;
                            break;
                    }
                    break;

            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_btn_cancel) {//按钮1
            // Only MODEL_PAY logs out before closing. It uses the current activity, or the global
            // context cast to Activity when the fragment is detached.
            if (btnCancelType == MODEL_PAY) {
                XxAPI.getInstance().logout(getActivity() == null ? (Activity) XxBaseInfo.gContext : getActivity());
            }
            dismiss();
        } else if (v == xinxin_btn_submit) {//按钮2，或者唯一的一个按钮
            switch (type) {

                case TYPE_AUTHENTICATION:
                case TYPE_AUTHENTICATION_FORCE:
                    // Both authentication types open AuthenticationDialog, passing an action
                    // string and this dialog's current type in its arguments.
                    AuthenticationDialog authenticationDialog = new AuthenticationDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("action", "130");
                    bundle.putInt("type", type);
                    authenticationDialog.setArguments(bundle);
                    authenticationDialog.show(getFragmentManager(), "AuthenticationDialog");
                    break;

                case TYPE_LOGOUT:
                    XxAPI.getInstance().logout((getActivity() == null ? (Activity) XxBaseInfo.gContext : getActivity()));
                    break;
            }
            // Runs after every submit path, so this dialog closes whether it opened the next
            // dialog, logged out or matched no case.
            dismiss();
        } else if (v == xinxin_iv_close_dia) {
            dismiss();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Width factor is 0.8 for logo values "0", "1" and unlisted ones, and 0.9 for "2" and
            // "3".
            double scale = 0.8;
            switch (XxBaseInfo.gXinxinLogo) {
                //当前横竖都为80%
                case "1":
                case "0":
                    break;
                case "2":
                case "3":
                    scale = 0.9;
                    break;

            }
            // The factor is applied to the shorter side, so portrait and landscape give the same
            // width. For example, 1920x1080 with 0.8 gives 864 px in both orientations.
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (scale * dm.heightPixels), WindowManager.LayoutParams.WRAP_CONTENT);

            } else {
                getDialog().getWindow().setLayout((int) (scale * dm.widthPixels), WindowManager.LayoutParams.WRAP_CONTENT);
            }
            getDialog().setCanceledOnTouchOutside(false); //外边点击不可取消dialog
            getDialog().setCancelable(false);//返回键点击不取消dialog

        }


    }


}

/*
 * Floating-menu dialog with three radio buttons and a close icon. The account, service and gift
 * buttons each open another dialog, and the gift button also clears the red dot here and on the
 * floating view. While the view is being built, the dialog registers with EventBus and requests
 * the login config, so that LoginConfigCallback can show or hide the red dot. It also fills in the
 * version label and the session's user name and id. It unregisters in onDestroyView, and any
 * AccountChangeEvent closes it.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.mobile.eventbus.AccountChangeEvent;
import de.greenrobot.event.EventBus;

/**
 * 悬浮窗对话框
 */
public class FloatViewDialog_qudao_w extends BaseDialogFragment implements View.OnClickListener {
    private RadioGroup mRGroup;
    private RadioButton mRbtnHomepage, mRbtnService, mRbtnGif;
    /**
     * Package-visible so that LoginConfigCallback can change its visibility when the config reply
     * arrives.
     */
    ImageView ivRedDot;
    private ImageView xinxin_iv_close_dia;
    private TextView xinxin_tv_version_code, tv_user_id, tv_user_name;
    private LoginConfigBean.DataBean loginConfigBean;

    /**
     * Sends an empty user name when there is no session or no name, so the request is still made
     * while logged out.
     */
    private void getConfig() {
        XxHttpUtils.getInstance().postDATAS_URL()
                .addDo("loginInitConfig").addParams("uname", XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getUname() != null? XxBaseInfo.gSessionObj.getUname() : "")
                .build().execute(new LoginConfigCallback(this, LoginConfigBean.class));
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_floatview_qudao_w";
    }

    @Override
    public void initView(View view) {
        // Registered here and unregistered in onDestroyView, so events reach this dialog only
        // while its view exists.
        EventBus.getDefault().register(this);
        mRGroup = (RadioGroup) view.findViewById(XxUtils.addRInfo("id", "xinxin_rg_float_radiogroup_left"));
        mRbtnHomepage = (RadioButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_account_left"));
        mRbtnService = (RadioButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_service_left"));
        mRbtnGif = (RadioButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_gif_left"));
        ivRedDot = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_red_dot_left"));
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_tv_version_code = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_version_code"));
        tv_user_id = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_user_id"));
        tv_user_name = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_user_name"));

        xinxin_iv_close_dia.setOnClickListener(this);
        mRbtnHomepage.setOnClickListener(this);
        mRbtnService.setOnClickListener(this);
        mRbtnGif.setOnClickListener(this);

        // The request is sent after ivRedDot is found above, so the callback always has a view to
        // update.
        getConfig();

        xinxin_tv_version_code.setText("版本：3.2.7");
        // The session may be null. The catch keeps that from breaking view setup, and the name and
        // id labels are simply left unset.
        try {
            tv_user_name.setText(XxBaseInfo.gSessionObj.getUname());
            tv_user_id.setText(XxBaseInfo.gSessionObj.getUid());
        } catch (Exception e) {
            e.printStackTrace();
        }

        addViewInflateFinishReport(view, "160");
    }

    @Override
    public void onClick(View v) {

        if (v == mRbtnHomepage) {
            DataReportUtils.getDefault().onIntervalReport("190");
            // LogOutCallback dismisses this menu whenever the account dialog calls its logOut.
            new AccountDialog_qudao_w(new LogOutCallback(this)).show(mContext.getFragmentManager(), "xxUserCenterDialog");
        }
        else if (mRbtnService == v) {
            new ContactCustomerServicesDialog().show(mContext.getFragmentManager(), "xxContactCustomerServicesDialog");
        }
        else if (mRbtnGif == v) {
            DataReportUtils.getDefault().onIntervalReport("400");
            new GiftBagDialog_qudao_w().show(mContext.getFragmentManager(), "xxGiftBagDialog");
            // The dot is hidden here and on the floating view, and the string "redStatus" is
            // posted on EventBus for any other subscribers.
            ivRedDot.setVisibility(View.GONE);
            FloatView.getInstance().hideRedDot();
            EventBus.getDefault().post("redStatus");
        } else if (xinxin_iv_close_dia == v) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread for each AccountChangeEvent. The try keeps a failing dismiss, such
     * as one after the state has been saved, from crashing the app.
     */
    public void onEventMainThread(AccountChangeEvent event) {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

/*
 * Shows a gift dialog whose content area holds two child fragments at once, with only one visible
 * at a time. onCreate calls initFragment, which creates and adds both fragments to the same
 * container, or finds them again by tag after recreation. initView wires the radio group and
 * checks the first button. onCheckedChanged then hides one fragment and shows the other.
 * onCheckedChanged depends on both fragment fields already being set when the first check fires.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;

/**
 *
 * description   : 礼包码界面
 */
public class GiftBagDialog extends BaseDialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup xinxin_rg_select_gift;
    private RadioButton xinxin_rb_select_gift;
    private RadioButton xinxin_rb_select_case_number;
    private ImageView xinxin_iv_close_dia;
    private FrameLayout xinxin_fl_gift_content;
    private GiftBagFragment giftBagFragment;
    private Fragment numberCaseFrgment;

    private void initFragment(Bundle savedInstanceState) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (savedInstanceState != null) {
            // After recreation the child fragment manager has already restored both fragments, so
            // they are looked up by the same tags used when adding them rather than added a second
            // time.
            giftBagFragment = (GiftBagFragment) getChildFragmentManager().findFragmentByTag("xxGiftBagFragment");
            numberCaseFrgment = getChildFragmentManager().findFragmentByTag("xxNumberCaseFrgment");

        } else {
            giftBagFragment = new GiftBagFragment();
            numberCaseFrgment = newNumberCaseFrgment();
            // Both fragments go into the same FrameLayout and stay visible together until
            // onCheckedChanged hides one.
            transaction.add(XxUtils.addRInfo("id", "xinxin_fl_gift_content"), giftBagFragment, "xxGiftBagFragment");
            transaction.add(XxUtils.addRInfo("id", "xinxin_fl_gift_content"), numberCaseFrgment, "xxNumberCaseFrgment");
        }
        // When restoring, the transaction holds no operations, so committing it changes nothing.
        transaction.commit();
    }

    /** 第二页“我的礼包” */
    Fragment newNumberCaseFrgment() {
        return new NumberCaseFrgment();
    }

    @Override
    public String getLayoutId() {
        String layoutId = "";
        // A value of "3" picks the alternate layout name; any other value falls to the default
        // name.
        switch (XxBaseInfo.gXinxinLogo) {
            case "3":
                layoutId = "ss_xinxin_dialog_gift_bag";
                break;
            default:
                layoutId = "xinxin_dialog_gift_bag";
        }
        return layoutId;
    }

    @Override
    public void initView(View view) {
        xinxin_rg_select_gift = (RadioGroup) view.findViewById(XxUtils.addRInfo("id", "xinxin_rg_select_gift"));
        // The listener is attached before setChecked(true) so that the initial check runs
        // onCheckedChanged and hides the second fragment from the start.
        xinxin_rg_select_gift.setOnCheckedChangeListener(this);
        xinxin_rb_select_gift = (RadioButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_rb_select_gift"));
        xinxin_rb_select_gift.setChecked(true);
        xinxin_rb_select_case_number = (RadioButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_rb_select_case_number"));
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_fl_gift_content = (FrameLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_fl_gift_content"));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (checkedId == xinxin_rb_select_gift.getId()) {
            transaction.hide(numberCaseFrgment);
            transaction.show(giftBagFragment);
            // Unlike commit(), this does not throw if the state is already saved, but this
            // hide/show may then be left out of the saved state.
            transaction.commitAllowingStateLoss();
        } else if (checkedId == xinxin_rb_select_case_number.getId()) {
            //日志统计
            DataReportUtils.getDefault().onIntervalReport("440");
            transaction.show(numberCaseFrgment);
            transaction.hide(giftBagFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        // The close icon is the only view registered with this listener.
        if (v == xinxin_iv_close_dia) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment(savedInstanceState);
    }
}

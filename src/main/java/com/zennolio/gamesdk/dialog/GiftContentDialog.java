/*
 * Shows one gift's details in a read-only dialog: its icon, name, remaining count, deadline,
 * content and usage, plus a close button. The gift is stored in the fragment arguments, and
 * initView reads it back from there before filling each view, so the dialog never needs a separate
 * field assignment from its caller.
 */
package com.zennolio.gamesdk.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.defineview.XxRoundCornerImageView;
import com.zennolio.gamesdk.net.image.ImageLoader;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.utils.XxUtils;

public class GiftContentDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView xinxin_tv_gift_getgift_detail;
    private TextView xinxin_tv_gift_content_detail;
    private TextView xinxin_tv_gift_deadline_detail;
    private TextView xinxin_tv_gift_surplus_detail;
    private TextView xinxin_tv_gift_name_detail;
    private GiftDatas giftDatas;
    private XxRoundCornerImageView xinxin_gift_gameicon_detail;
    private ImageView xinxin_iv_close_dia;

    /**
     * The system needs this public no-argument constructor to recreate the dialog, and the gift
     * then comes back through the saved arguments.
     */
    public GiftContentDialog() {
    }

    /**
     * The gift arrives through the constructor, which keeps it in the fragment arguments so a
     * dialog the system recreates shows it too.
     */
    public GiftContentDialog(GiftDatas giftDatas) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("giftDatas", giftDatas);
        setArguments(bundle);
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_gift_content";
    }

    @Override
    public void initView(View view) {
        // The cast relies on the constructor having stored a GiftDatas under this key; a dialog
        // made with the empty constructor and no arguments has none to read.
        giftDatas = (GiftDatas) getArguments().getSerializable("giftDatas");
        xinxin_gift_gameicon_detail = (XxRoundCornerImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_gift_gameicon_detail"));
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(giftDatas.getImg(), xinxin_gift_gameicon_detail,true);
        xinxin_tv_gift_name_detail = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_name_detail"));
        xinxin_tv_gift_name_detail.setText(giftDatas.getName());
        xinxin_tv_gift_surplus_detail = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_surplus_detail"));
        // Concatenation turns num into text whatever its type; a null value shows as "null".
        xinxin_tv_gift_surplus_detail.setText("" + giftDatas.getNum());
        xinxin_tv_gift_deadline_detail = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_deadline_detail"));
        xinxin_tv_gift_deadline_detail.setText(giftDatas.getE_date());
        xinxin_tv_gift_content_detail = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_content_detail"));
        xinxin_tv_gift_content_detail.setText(giftDatas.getContent());
        xinxin_tv_gift_getgift_detail = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_getgift_detail"));
        xinxin_tv_gift_getgift_detail.setText(giftDatas.getUsage());
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id","xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The close view is the only one given this listener, so any other click does nothing.
        if (v == xinxin_iv_close_dia){
            dismiss();
        }
    }
}

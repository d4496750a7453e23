/*
 * Shows one gift's details for style "1" and lets the user claim its code from the dialog. The
 * constructor stores the gift in the fragment arguments; initView reads it back, fills the views
 * and sets the claim button's text from the had flag and the remaining count. onClick either
 * closes the dialog or calls getGiftCode, which posts "get_gamecode" with the gift's hd value. On
 * success it posts the GiftDatas on EventBus, opens GetGiftCodeDialog with the code and closes
 * this dialog.
 */
package com.zennolio.gamesdk.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.defineview.XxRoundCornerImageView;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.image.ImageLoader;
import com.zennolio.gamesdk.net.model.GiftCodeJBean;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.XxUtils;
import de.greenrobot.event.EventBus;

public class GiftContentDialog_qudao extends BaseDialogFragment implements View.OnClickListener {

    private TextView xinxin_tv_gift_getgift_detail;
    private TextView xinxin_tv_gift_content_detail;
    private TextView xinxin_tv_gift_deadline_detail;
    private TextView xinxin_tv_gift_surplus_detail;
    private TextView xinxin_tv_gift_name_detail;
    private GiftDatas giftDatas;
    private XxRoundCornerImageView xinxin_gift_gameicon_detail;
    private ImageView xinxin_iv_close_dia;
    private Button xinxin_getgiftcode_copy;

    /**
     * Needed so the system can recreate the dialog; the gift then comes back through the saved
     * arguments.
     */
    public GiftContentDialog_qudao() {
    }

    /**
     * Storing the gift in the arguments rather than a field keeps it available when the system
     * recreates the dialog.
     */
    public GiftContentDialog_qudao(GiftDatas giftDatas) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("giftDatas", giftDatas);
        setArguments(bundle);
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_gift_content_qudao";
    }

    @Override
    public void initView(View view) {
        // Expects the GiftDatas put under this key by the constructor above.
        giftDatas = (GiftDatas) getArguments().getSerializable("giftDatas");
        xinxin_gift_gameicon_detail = (XxRoundCornerImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_gift_gameicon_detail"));
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(giftDatas.getImg(), xinxin_gift_gameicon_detail,true);
        xinxin_tv_gift_name_detail = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_name_detail"));
        xinxin_tv_gift_name_detail.setText(giftDatas.getName());
        xinxin_tv_gift_surplus_detail = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_surplus_detail"));
        xinxin_tv_gift_surplus_detail.setText("" + giftDatas.getNum());
        xinxin_tv_gift_deadline_detail = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_deadline_detail"));
        xinxin_tv_gift_deadline_detail.setText("截止日期:" + giftDatas.getE_date());
        xinxin_tv_gift_content_detail = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_content_detail"));
        xinxin_tv_gift_content_detail.setText(giftDatas.getContent());
        xinxin_getgiftcode_copy = (Button) view.findViewById(XxUtils.addRInfo("id","xinxin_getgiftcode_copy"));
        // The claim listener is attached only in the claimable branch, so the claimed and sold-out
        // buttons ignore taps. For example, had 1 with num "5" shows the claimed text, and a null
        // num fails the "0" test and stays claimable.
        if (giftDatas.getHad() == 1){
            xinxin_getgiftcode_copy.setText("已领取");
        }else{
            if ("0".equals(giftDatas.getNum())){
                xinxin_getgiftcode_copy.setText("已领完");
            }else{
                xinxin_getgiftcode_copy.setText("领取礼包");
                xinxin_getgiftcode_copy.setOnClickListener(this);
            }
        }
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id","xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The claim button reaches the second branch only when initView attached the listener,
        // that is when the gift could still be claimed.
        if (v == xinxin_iv_close_dia){
            dismiss();
        }else if(v == xinxin_getgiftcode_copy){
            getGiftCode(giftDatas);
        }
    }

    /**
     * Sends the same user fields as the list fragment's claim: the token, uid and name, each empty
     * when unavailable, plus the gift's hd value.
     */
    private void getGiftCode(final GiftDatas datas) {
        String token = "";
        if (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
            token = XXSDK.getInstance().getUser().getToken();
        }
        String uid = "";
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid())) {
            uid = XxBaseInfo.gSessionObj.getUid();
        }
        String name = "";
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname())) {
            name = XxBaseInfo.gSessionObj.getUname();
        }
        XxHttpUtils.getInstance().postDATAS_URL()
                .addDo("get_gamecode")
                .addParams("uname", name)
                .isShowprogressDia(true, getActivity())
                .addParams("phpsessid", token)
                .addParams("hd",datas.getHd())
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid", uid).build()
                .execute(new Callback<GiftCodeJBean>(GiftCodeJBean.class) {


                    @Override
                    protected void onError(int code, String message) {
                        ToastUtils.toastShow(mContext, message);
                    }

                    @Override
                    protected void onNext(GiftCodeJBean bean) {
                        // Any registered GiftBagFragment receives this and reloads its list, so
                        // the claimed state shows there too.
                        EventBus.getDefault().post(datas);
                        GetGiftCodeDialog giftCodeDialog = new GetGiftCodeDialog(bean.getCode());
                        giftCodeDialog.show(getFragmentManager(), "xxGetGiftCodeDialog");
                        // The code dialog is shown first, then this one is closed; the state-loss
                        // variant still dismisses when the response arrives after the activity has
                        // saved its state, where plain dismiss would throw IllegalStateException.
                        dismissAllowingStateLoss();
                    }
                });
    }

}

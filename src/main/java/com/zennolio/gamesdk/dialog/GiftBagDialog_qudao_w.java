/*
 * Shows a list of gift codes that the current user can claim. initView builds the list adapter and
 * calls initData(true), which posts a "gamecode" request and replaces the adapter's data with the
 * response. The button on each row calls getGiftCode, which posts "get_gamecode" with that gift's
 * hd value. On success it reloads the list and opens GetGiftCodeDialog_qudao_w with the returned
 * code. Tapping a row that is already claimed opens the same dialog with the code stored on the
 * row. Both requests read their credentials from the XXSDK user token and XxBaseInfo.gSessionObj.
 */
package com.zennolio.gamesdk.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.adapter.CommonAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GiftCodeJBean;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.net.model.GiftFragmentJBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;

/**
 * 渠道礼包界面
 **/
public class GiftBagDialog_qudao_w extends BaseDialogFragment implements View.OnClickListener {

    private ListView xinxin_lv_gift_bag;
    private ImageView xinxin_iv_close_dia;
    CommonAdapter<GiftDatas> commonAdapter;

    /**
     * The token, uid and uname are each left empty when the user or session object is missing or
     * holds an empty value, and the request is sent with them anyway.
     */
    final void getGiftCode(final GiftDatas datas) {
        String token = "";
        if (XXSDK.getInstance().getUser() != null
                && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
            token = XXSDK.getInstance().getUser().getToken();
        }
        String uid = "";
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid())) {
            uid = XxBaseInfo.gSessionObj.getUid();
        }
        String uname = "";
        if (XxBaseInfo.gSessionObj != null
                && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname())) {
            uname = XxBaseInfo.gSessionObj.getUname();
        }

        // A progress dialog is always shown for a claim. On error, the server message is shown as
        // a toast and the list is not changed.
        XxHttpUtils.getInstance().postDATAS_URL().addDo("get_gamecode").addParams("uname", uname)
                .isShowprogressDia(true, getActivity()).addParams("phpsessid", token).addParams("hd", datas.getHd())
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext())).addParams("userid", uid)
                .build().execute(new Callback<GiftCodeJBean>(GiftCodeJBean.class) {
                    @Override
                    protected void onError(int code, String message) {
                        ToastUtils.toastShow(mContext, message);
                    }

                    @Override
                    protected void onNext(GiftCodeJBean bean) {
                        // Reloads the list without a second progress dialog so the rows show the
                        // server's state after the claim.
                        initData(false);
                        GetGiftCodeDialog_qudao_w dialog = new GetGiftCodeDialog_qudao_w();
                        Bundle bundle = new Bundle();
                        // The code comes from the claim response, while the name and usage come
                        // from the row's own GiftDatas.
                        bundle.putString("code", bean.getCode());
                        bundle.putString("gift_name", datas.getName());
                        bundle.putString("usage", datas.getUsage());
                        dialog.setArguments(bundle);
                        // Uses the same tag as the dialog opened from a row tap at the other show
                        // call.
                        dialog.show(getFragmentManager(), "xxGetGiftCodeDialog");

                    }
                });

    }

    /**
     * isShowProgressDia is true for the first load from initView and false for the reload after a
     * claim.
     */
    final void initData(final boolean isShowProgressDia) {
        String token = "";
        if (XXSDK.getInstance().getUser() != null
                && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
            token = XXSDK.getInstance().getUser().getToken();
        }
        String uid = "";
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid())) {
            uid = XxBaseInfo.gSessionObj.getUid();
        }
        String uname = "";
        if (XxBaseInfo.gSessionObj != null
                && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname())) {
            uname = XxBaseInfo.gSessionObj.getUname();
        }
        // Unlike getGiftCode, this request sends no hd value and uses mContext for the progress
        // dialog.
        XxHttpUtils.getInstance().postDATAS_URL().addDo("gamecode").addParams("uname", uname)
                .isShowprogressDia(isShowProgressDia, mContext).addParams("phpsessid", token)
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext())).addParams("userid", uid)
                .build().execute(new Callback<GiftFragmentJBean>(GiftFragmentJBean.class) {
            @Override
            protected void onError(int code, String message) {
                ToastUtils.toastShow(mContext, message);
            }

            @Override
            protected void onNext(GiftFragmentJBean bean) {
                // The whole adapter list is replaced by the response. commonAdapter must already
                // exist, which initView ensures by creating it before calling initData.
                commonAdapter.setDatas(bean.getData());

            }
        });
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_gift_bag_qudao_w";
    }

    @Override
    public void initView(View view) {
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

        xinxin_lv_gift_bag = (ListView) view.findViewById(XxUtils.addRInfo("id", "xinxin_lv_gift_bag"));
        // The button state is checked in order: a claimed gift (had == 1) shows "已领取" even when
        // num is "0". Otherwise num "0" shows "已领完". Any other num, for example "5", shows "领取"
        // and the button is enabled.
        commonAdapter = new CommonAdapter<GiftDatas>(mContext, XxUtils.addRInfo("layout", "xinxin_item_gift_bag_qudao_w")) {
            @Override
            public void convert(ViewHolder holder, final GiftDatas datas, final int position, View view) {
                holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_name"), datas.getName());
                holder.setText(XxUtils.addRInfo("id", "xinxin_main_text_content"), datas.getContent());
                holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_deadline"), "截止日期:" + datas.getE_date());
                holder.setImageUrl(XxUtils.addRInfo("id", "xinxin_gift_gameicon"), datas.getImg());
                if (datas.getHad() == 1) {
                    holder.setText(XxUtils.addRInfo("id", "xinxin_btn_getgift"), "已领取");
                    holder.setEnable(XxUtils.addRInfo("id", "xinxin_btn_getgift"), false);
                } else if (datas.getNum().equals("0")) {
                    holder.setText(XxUtils.addRInfo("id", "xinxin_btn_getgift"), "已领完");
                    holder.setEnable(XxUtils.addRInfo("id", "xinxin_btn_getgift"), false);
                } else {
                    holder.setText(XxUtils.addRInfo("id", "xinxin_btn_getgift"), "领取");
                    holder.setEnable(XxUtils.addRInfo("id", "xinxin_btn_getgift"), true);
                }
                // The listener is set on every bind, so a reused row view captures the GiftDatas
                // of the position it now shows.
                holder.setOnClickListener(XxUtils.addRInfo("id", "xinxin_btn_getgift"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //日志统计
                        DataReportUtils.getDefault().onIntervalReport("430");
                        getGiftCode(datas);
                    }
                });
            }
        };
        xinxin_lv_gift_bag.setAdapter(commonAdapter);

        xinxin_lv_gift_bag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows already claimed respond to a tap. Unclaimed rows do nothing here and
                // are claimed through their button instead.
                GiftDatas bean = (GiftDatas) parent.getAdapter().getItem(position);
                if (bean.getHad() == 1) {
                    //日志统计
                    DataReportUtils.getDefault().onIntervalReport("420");
                    GetGiftCodeDialog_qudao_w dialog = new GetGiftCodeDialog_qudao_w();
                    Bundle bundle = new Bundle();
                    bundle.putString("code", bean.getCode());
                    bundle.putString("gift_name", bean.getName());
                    bundle.putString("usage", bean.getUsage());
                    dialog.setArguments(bundle);
                    dialog.show(getFragmentManager(), "xxGetGiftCodeDialog");
                }
            }
        });
        // Runs after setAdapter so the response has an adapter to fill.
        initData(true);
        addViewInflateFinishReport(view, "410");
    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_iv_close_dia) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

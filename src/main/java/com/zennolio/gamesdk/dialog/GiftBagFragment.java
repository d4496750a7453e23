/*
 * Shows a list of gifts fetched from the server and lets the user claim a code for any of them.
 * onCreateView registers the fragment with EventBus and builds or reuses its view, then initView
 * picks the item layout from XxBaseInfo.gXinxinLogo, binds a CommonAdapter and calls initData,
 * whose "gamecode" response replaces the adapter's rows. A claim button runs getGiftCode, which
 * posts "get_gamecode" with the gift's hd value, shows a dialog holding the returned code and
 * posts the GiftDatas on EventBus. That post reaches onEventMainThread, which reloads the list
 * without a progress dialog. Token, uid and user name come from shared XXSDK and XxBaseInfo state,
 * and each is sent as an empty string when missing.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.zennolio.gamesdk.ss.dialog.GetGiftCodeDialog_qudao_ss;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;
import de.greenrobot.event.EventBus;

public class GiftBagFragment extends Fragment {
    /**
     * Set in onAttach to the host activity; initData casts it to Activity for the progress dialog,
     * so the host must be an Activity.
     */
    Context mContext;
    /**
     * Kept across onCreateView calls so that a recreated view reuses the layout inflated the first
     * time.
     */
    private View mConvertView;
    /**
     * Holds the gift rows; only initData's success callback fills it, replacing the whole list
     * each time.
     */
    CommonAdapter<GiftDatas> commonAdapter;
    private ListView xinxin_lv_gift_bag;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // From here on, any GiftDatas posted on the default bus is delivered to onEventMainThread.
        EventBus.getDefault().register(this);
        if (mConvertView == null) {
            // Inflated with a null parent, so the view takes no layout params from the container.
            mConvertView = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_fragment_gift_bag"), null);
        }
        // A reused view can still sit in the old container; the framework throws
        // IllegalStateException when a child that already has a parent is added again, so it is
        // detached first.
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null) {
            parent.removeView(mConvertView);
        }
        // Runs on every onCreateView, even with a reused view, so the adapter is rebuilt and the
        // list fetched again each time.
        initView();
        return mConvertView;
    }

    private void initView() {
        xinxin_lv_gift_bag = (ListView) mConvertView.findViewById(XxUtils.addRInfo("id", "xinxin_lv_gift_bag"));
        // item layout depends on the channel style
        int res;
        // gXinxinLogo must not be null here, because a switch on a null String throws
        // NullPointerException.
        switch (XxBaseInfo.gXinxinLogo){
            case "1":
                res = XxUtils.addRInfo("layout", "xinxin_item_gift_bag_qudao");
                break;
            case "3":
                // With style "3" the list also gets a dashed drawable divider, 12 pixels high.
                xinxin_lv_gift_bag.setDivider(ContextCompat.getDrawable(mContext,XxUtils.addRInfo("drawable","ss_xinxin_dashed_line")));
                xinxin_lv_gift_bag.setDividerHeight(12);
                res = XxUtils.addRInfo("layout", "ss_xinxin_item_gift_bag");
                break;
            default:
                res = XxUtils.addRInfo("layout", "xinxin_item_gift_bag");
                break;
        }
        // convert fills one row from its GiftDatas; the ids it looks up must exist in whichever
        // layout res names.
        commonAdapter = new CommonAdapter<GiftDatas>(mContext, res) {
            @Override
            public void convert(ViewHolder holder, final GiftDatas datas, int position, View mConvertView) {
                holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_name"), datas.getName());
                holder.setText(XxUtils.addRInfo("id", "xinxin_main_text_content"), datas.getContent());
                // Style "3" shows only the validity date; the other styles show the remaining
                // count and the deadline.
                if ("3".equals(XxBaseInfo.gXinxinLogo)) {
                    holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_deadline"), "有效期:" + datas.getE_date());
                } else {
                    holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_surplus"), "剩余量:" + datas.getNum());
                    holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_deadline"), "截止日期:" + datas.getE_date());
                }
                holder.setImageUrl(XxUtils.addRInfo("id", "xinxin_gift_gameicon"), datas.getImg());
                // Being already claimed wins over stock: had 1 with num "0" still shows the
                // claimed text. num is compared as text, so only exactly "0" counts as sold out.
                if (datas.getHad() == 1) {
                    holder.setText(XxUtils.addRInfo("id", "xinxin_btn_getgift"), "已领取");
                    holder.setEnable(XxUtils.addRInfo("id", "xinxin_btn_getgift"), false);
                } else if (datas.getNum().equals("0")) {
                    holder.setText(XxUtils.addRInfo("id", "xinxin_btn_getgift"), "已领完");
                    holder.setEnable(XxUtils.addRInfo("id", "xinxin_btn_getgift"), false);
                } else {
                    holder.setText(XxUtils.addRInfo("id", "xinxin_btn_getgift"), "领取");
                    // Each branch sets both the text and the enabled state, so the button never
                    // keeps a state left by an earlier bind of the same view.
                    holder.setEnable(XxUtils.addRInfo("id", "xinxin_btn_getgift"), true);
                }
                // The listener captures this row's GiftDatas, so a tap claims the gift shown in
                // that row.
                holder.setOnClickListener(XxUtils.addRInfo("id", "xinxin_btn_getgift"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataReportUtils.getDefault().onIntervalReport("430");
                        getGiftCode(datas);
                    }
                });
            }
        };

        xinxin_lv_gift_bag.setAdapter(commonAdapter);
        // A tap elsewhere on the row sends its report and opens a detail dialog for styles other
        // than "3"; style "3" opens nothing.
        xinxin_lv_gift_bag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                DataReportUtils.getDefault().onIntervalReport("420");
                // The gift is read back from the adapter at the tapped position, not from a
                // captured variable.
                GiftDatas giftDatas = (GiftDatas) adapterView.getAdapter().getItem(position);
                switch (XxBaseInfo.gXinxinLogo){
                    case "1":
                        GiftContentDialog_qudao giftContentDialog_qudao = new GiftContentDialog_qudao(giftDatas);
                        giftContentDialog_qudao.show(getFragmentManager(), "xxGiftContentDialog");
                        break;
                    case "3":
                        break;
                    default:
                        GiftContentDialog giftContentDialog = new GiftContentDialog(giftDatas);
                        giftContentDialog.show(getFragmentManager(), "xxGiftContentDialog");
                        break;
                }
            }
        });
        // Only this first load shows a progress dialog; reloads from onEventMainThread pass false.
        initData(true);
        DataReportUtils.getDefault().onIntervalReport("410");
    }

    /**
     * Reads the user token, uid and name, each empty when unavailable, and posts the "gamecode"
     * request; errors are shown as a toast.
     */
    private void initData(boolean isShowProgressDia) {
        String token = "";
        if (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
            token = XXSDK.getInstance().getUser().getToken();
        }
        String uid = "";
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid())) {
            uid = XxBaseInfo.gSessionObj.getUid();
        }
        String uname = "";
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname())) {
            uname = XxBaseInfo.gSessionObj.getUname();
        }
        XxHttpUtils.getInstance().postDATAS_URL()
                .addDo("gamecode")
                .addParams("uname", uname)
                .isShowprogressDia(isShowProgressDia, (Activity) mContext)
                .addParams("phpsessid", token)
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid", uid).build()
                .execute(new Callback<GiftFragmentJBean>(GiftFragmentJBean.class) {

                    @Override
                    protected void onError(int code, String message) {
                        ToastUtils.toastShow(mContext, message);
                    }

                    @Override
                    protected void onNext(GiftFragmentJBean bean) {
                        // The response's list replaces all rows, so claimed flags and counts
                        // change only after a reload.
                        commonAdapter.setDatas(bean.getData());
                    }
                });
    }

    /**
     * Claims one gift by its hd value, using the same user fields as initData.
     */
    final void getGiftCode(final GiftDatas datas) {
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
                .addParams("hd", datas.getHd())
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid", uid).build()
                .execute(new Callback<GiftCodeJBean>(GiftCodeJBean.class) {


                    @Override
                    protected void onError(int code, String message) {
                        ToastUtils.toastShow(mContext, message);
                    }

                    @Override
                    protected void onNext(GiftCodeJBean bean) {
                        Log.i("giftDatas", bean.getCode());
                        // Any subscriber registered on the default bus, including this fragment,
                        // receives this and reloads the list quietly so the claimed row updates.
                        EventBus.getDefault().post(datas);
                        // Style "3" passes the code, gift name and usage in an arguments Bundle;
                        // the other styles give GetGiftCodeDialog only the code through its
                        // constructor.
                        switch (XxBaseInfo.gXinxinLogo) {
                            case "3":
                                GetGiftCodeDialog_qudao_ss giftCodeDialogSs = new GetGiftCodeDialog_qudao_ss();
                                Bundle giftInfo = new Bundle();
                                giftInfo.putString("code", bean.getCode());
                                giftInfo.putString("gift_name", datas.getName());
                                giftInfo.putString("usage", datas.getUsage());
                                giftCodeDialogSs.setArguments(giftInfo);
                                giftCodeDialogSs.show(getFragmentManager(), "xxGetGiftCodeDialog");
                                break;
                            default:
                                GetGiftCodeDialog giftCodeDialog = new GetGiftCodeDialog(bean.getCode());
                                giftCodeDialog.show(getFragmentManager(), "xxGetGiftCodeDialog");
                                break;
                        }

                    }
                });
    }


    /**
     * EventBus calls this on the main thread for each GiftDatas posted; the event's content is
     * ignored and the whole list is fetched again.
     */
    public void onEventMainThread(GiftDatas giftDatas) {
        initData(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so a recreated view registers once. Without
        // it the bus keeps a reference to this fragment after destruction.
        EventBus.getDefault().unregister(this);
    }
}

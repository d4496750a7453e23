/*
 * Lists the signed-in user's gift codes, keeping only entries whose had value is 1. onCreateView
 * reuses one cached root view, detaching it from any earlier parent, then initView builds an
 * adapter whose row layout and bindings depend on XxBaseInfo.gXinxinLogo, sets up row taps and
 * calls initData. initData posts a "gamecode" request with action "my", and the filtered reply
 * replaces the adapter's data. While the view exists, any GiftDatas event posted on EventBus
 * reloads the list.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.net.model.GiftFragmentJBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.ss.dialog.GetGiftCodeDialog_qudao_ss;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;
import de.greenrobot.event.EventBus;

public class NumberCaseFrgment extends Fragment {

	private ListView xinxin_lv_number_case;
	/**
	 * Set in onAttach. It serves as the adapter context and is cast to Activity for the request,
	 * so it must be an Activity.
	 */
	Context mContext;
	protected CommonAdapter<GiftDatas> commonAdapter;

	/**
	 * The inflated root is kept across onDestroyView and onCreateView, so the same hierarchy is
	 * returned each time. initView still rebuilds the adapter on every call.
	 */
	private View mConvertView;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registers on every onCreateView and is unregistered in onDestroyView.
		EventBus.getDefault().register(this);
		if (mConvertView == null) {
			// Resource ids are looked up by name through XxUtils.addRInfo. The view is inflated
			// without a parent so the container can attach it later.
			mConvertView = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_fragment_number_case"), null);
		}
		//缓存的frgment需要先移除之前的frgment
		ViewGroup parent = (ViewGroup) mConvertView.getParent();
		// A view can have only one parent. Returning it while still attached to the old container
		// would make the framework's addView throw.
		if (parent != null) {
			parent.removeView(mConvertView);
		}
		// Runs on every view creation, so each time the list gets a new adapter, a new request and
		// a new report.
		initView();
		return mConvertView;
	}

	/**
	 * token, uid and uname each fall back to "" when the user or session is missing or the value
	 * is empty. The request is sent either way.
	 */
	private void initData() {

		String token = "";
		if (XXSDK.getInstance().getUser()!=null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
			token=XXSDK.getInstance().getUser().getToken();
		}
		String uid = "";
		if (XxBaseInfo.gSessionObj!=null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid())) {
			uid=XxBaseInfo.gSessionObj.getUid();
		}
		String uname = "";
		if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname())) {
			uname = XxBaseInfo.gSessionObj.getUname();
		}
		// No progress dialog is shown. getActivity() must be non-null here because device_id is
		// read from its base context.
		XxHttpUtils.getInstance().postDATAS_URL()
				.addDo("gamecode")
				.addParams("uname", uname)
				.isShowprogressDia(false, (Activity) mContext)
				.addParams("phpsessid", token)
				.addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
				.addParams("action", "my")
				.addParams("userid", uid)
				.build()
				.execute(new Callback<GiftFragmentJBean>(GiftFragmentJBean.class) {
					@Override
					protected void onError(int code, String message) {
						ToastUtils.toastShow(mContext, message);
					}

					@Override
					protected void onNext(GiftFragmentJBean bean) {
						// Walks backwards so that removing by index never shifts an entry not yet
						// checked. For example, had values [1,0,0] give i=2 removed, i=1 removed,
						// i=0 kept, leaving one entry.
						for (int i = bean.getData().size() - 1; i >= 0; i--) {
							if (bean.getData().get(i).getHad() != 1) {
								bean.getData().remove(i);
							}
						}
						commonAdapter.setDatas(bean.getData());
					}
				});
	}

	private void initView() {
		xinxin_lv_number_case = (ListView) mConvertView.findViewById(XxUtils.addRInfo("id", "xinxin_lv_number_case"));
		// Default row layout. Only logo "3" replaces it.
		int layoutType = XxUtils.addRInfo("layout", "xinxin_item_number_case");
		// For logo "3", the list gets a dashed divider 12 px high and the ss row layout, then
		// control continues into default, which only breaks.
		switch (XxBaseInfo.gXinxinLogo) {
			case "3":

				xinxin_lv_number_case.setDivider(ContextCompat.getDrawable(mContext, XxUtils.addRInfo("drawable", "ss_xinxin_dashed_line")));
				xinxin_lv_number_case.setDividerHeight(12);
				layoutType = XxUtils.addRInfo("layout", "ss_xinxin_item_number_case");
			default:
				break;
		}

		commonAdapter = new CommonAdapter<GiftDatas>(mContext, layoutType) {
			@Override
			public void convert(ViewHolder holder, final GiftDatas datas, int position, View view) {
				switch (XxBaseInfo.gXinxinLogo) {
					// The "3" rows load the game icon from a URL, copy the code to the clipboard
					// when tv_get_dhm is tapped, and prefix the end date with "有效期:". Other rows
					// show the bare date.
					case "3":
						holder.setImageUrl(XxUtils.addRInfo("id", "xinxin_gift_gameicon"), datas.getImg());
						holder.setOnClickListener(XxUtils.addRInfo("id", "tv_get_dhm"), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
								clipboardManager.setPrimaryClip(ClipData.newPlainText("kkk", datas.getCode()));
								ToastUtils.toastShow(getActivity(), "复制成功！");
							}
						});
						holder.setText(XxUtils.addRInfo("id", "xinxin_tv_end_time"), "有效期:" + datas.getE_date());
						break;
					default:
						holder.setText(XxUtils.addRInfo("id", "xinxin_tv_end_time"), datas.getE_date());
						break;
				}

				// These three fields are bound for every layout.
				holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_name"), datas.getName());
				holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_content"), datas.getContent());
				holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_code"), datas.getCode());
			}
		};
		xinxin_lv_number_case.setAdapter(commonAdapter);
		xinxin_lv_number_case.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's item is read back from the adapter at the tapped position.
				GiftDatas item = (GiftDatas) parent.getAdapter().getItem(position);
				switch (XxBaseInfo.gXinxinLogo) {
					case "3":
						// The "3" dialog receives code, name and usage in an arguments Bundle. The
						// default dialog gets only the code through its constructor.
						GetGiftCodeDialog_qudao_ss giftCodeDialog = new GetGiftCodeDialog_qudao_ss();
						Bundle bundle = new Bundle();
						bundle.putString("code", item.getCode());
						bundle.putString("gift_name", item.getName());
						bundle.putString("usage", item.getUsage());
						giftCodeDialog.setArguments(bundle);
						giftCodeDialog.show(getFragmentManager(), "xxGetGiftCodeDialog");
						break;
					default:
						new GetGiftCodeDialog(item.getCode()).show(getFragmentManager(), "xxGetGiftCodeDialog");
						break;
				}
			}
		});

		// The data load and the "450" interval report both run each time initView runs.
		initData();
		//添加统计
		DataReportUtils.getDefault().onIntervalReport("450");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the register call in onCreateView. It stops event-driven reloads after the
		// view is gone.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 接受EventBus
	 */
	public void onEventMainThread(GiftDatas giftDatas) {
		// The event's payload is ignored. It only triggers a fresh request.
		initData();
	}
}

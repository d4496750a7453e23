/*
 * Lists the signed-in user's gift codes in a single fixed row layout, keeping only entries whose
 * had value is 1. onCreateView reuses one cached root view, detaching it from any earlier parent,
 * then initView creates the adapter and row-tap handler and calls initData. initData posts a
 * "gamecode" request with action "my", and the filtered reply replaces the adapter's data. While
 * the view exists, any GiftDatas event posted on EventBus reloads the list.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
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
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;
import de.greenrobot.event.EventBus;

public class NumberCaseFrgment_qudao extends Fragment {

	private ListView xinxin_lv_number_case;
	/**
	 * Set in onAttach and cast to Activity for the request's progress-dialog argument, so it must
	 * hold an Activity.
	 */
	private Context mContext;
	protected CommonAdapter<GiftDatas> commonAdapter;

	/**
	 * Kept across onDestroyView and onCreateView so the same inflated hierarchy is returned again.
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
			mConvertView = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_fragment_number_case"), null);
		}
		//缓存的frgment需要先移除之前的frgment
		ViewGroup parent = (ViewGroup) mConvertView.getParent();
		if (parent != null) {
			// A view can have only one parent. The cached root must leave its old container before
			// it is returned.
			parent.removeView(mConvertView);
		}
		// Each view creation builds a new adapter and sends a new request.
		initView();
		return mConvertView;
	}

	/**
	 * Missing or empty token, uid or uname become "", so the request is still sent when no one is
	 * signed in.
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


		// getActivity() must be non-null here because device_id is read from its base context.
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
						// Errors are shown through getActivity(), so the fragment must still be
						// attached when the reply arrives.
						ToastUtils.toastShow(getActivity(), message);
					}

					@Override
					protected void onNext(GiftFragmentJBean bean) {
						// Backward iteration keeps removal by index from skipping entries. For
						// example, had values [0,1] give i=1 kept and i=0 removed, leaving one
						// entry.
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
		// One row layout is used for every logo value.
		commonAdapter = new CommonAdapter<GiftDatas>(mContext, XxUtils.addRInfo("layout", "xinxin_item_number_case_qudao")) {
			@Override
			public void convert(ViewHolder holder, final GiftDatas datas, int position, View view) {
				holder.setImageUrl(XxUtils.addRInfo("id", "xinxin_gift_gameicon"), datas.getImg());
				holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_name"), datas.getName());
				holder.setText(XxUtils.addRInfo("id", "xinxin_tv_end_time"), datas.getE_date());
				holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_content"), datas.getContent());
				holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_code"), datas.getCode());
				// The code is bound to two views in the same row.
				holder.setText(XxUtils.addRInfo("id", "xinxin_tv_dhm"), datas.getCode());
				// Tapping tv_get_dhm copies this row's code to the clipboard under the label "kkk"
				// and shows a toast.
				holder.setOnClickListener(XxUtils.addRInfo("id", "tv_get_dhm"), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
						clipboardManager.setPrimaryClip(ClipData.newPlainText("kkk", datas.getCode()));
						ToastUtils.toastShow(getActivity(), "复制成功！");
					}
				});

			}
		};
		xinxin_lv_number_case.setAdapter(commonAdapter);
		xinxin_lv_number_case.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GiftDatas item = (GiftDatas) parent.getAdapter().getItem(position);
				// Row taps open the gift-code dialog with only the code.
				new GetGiftCodeDialog(item.getCode()).show(getFragmentManager(), "xxGetGiftCodeDialog");
			}
		});

		// The data load and the "450" interval report run on every view creation.
		initData();
		//添加统计
		DataReportUtils.getDefault().onIntervalReport("450");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Matches the register call in onCreateView.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 接受EventBus
	 */
	public void onEventMainThread(GiftDatas giftDatas) {
		// The event's payload is not used. Any GiftDatas event just repeats the request.
		initData();
	}
}

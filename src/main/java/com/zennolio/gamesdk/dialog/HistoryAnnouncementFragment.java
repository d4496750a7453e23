/*
 * Shows a list inside a fragment. onAttach keeps the activity as the context. onCreateView
 * inflates the layout only on its first call and reuses the cached view on later calls. Each time
 * it then finds the ListView and sets a new CommonAdapter whose rows use the item layout.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zennolio.gamesdk.adapter.CommonAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.utils.XxUtils;

public class HistoryAnnouncementFragment extends Fragment {
	private Context mContext;
	private View mConvertView;
	private ListView xinxin_lv_history_announcement;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mConvertView == null) {
			mConvertView = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_fragment_history_announce"), null);
		}
		// A view can have only one parent, so the cached view is detached from its previous
		// container before it is returned for a new one.
		ViewGroup parent = (ViewGroup) mConvertView.getParent();
		if (parent != null) {
			parent.removeView(mConvertView);
		}
		initView();
		return mConvertView;
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		xinxin_lv_history_announcement = (ListView) mConvertView.findViewById(XxUtils.addRInfo("id", "xinxin_lv_history_announcement"));
		CommonAdapter<String> adapter = new CommonAdapter<String>(mContext, XxUtils.addRInfo("layout", "xinxin_item_history_announcement")) {

			@Override
			public void convert(ViewHolder holder, String t, int position, View item_view) {
			}
		};
		xinxin_lv_history_announcement.setAdapter(adapter);
	}

}

/*
 * A generic two-button notice dialog whose layout is chosen from XxBaseInfo.gXinxinLogo. A
 * setConfig overload stores the title, content, listeners and one-button flag, and optionally the
 * content alignment. initView applies these when the view is built, so setConfig must be called
 * first. onStart sizes the window as a square based on the screen's shorter side.
 */
package com.zennolio.gamesdk.dialog;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * @Describe 通用提示框
 */
public class XxCommomDialog extends BaseCustomDialogFragment{

	private String title;
	private String content;
	private boolean isShowOneBtn = false;
	/**
	 * True centres the content text, and false aligns it left and centres it vertically. The
	 * five-argument setConfig leaves this value unchanged.
	 */
	private boolean gravite = true;
	private View.OnClickListener liftClickListener;
	private View.OnClickListener rightClickListener;

	private TextView xinxin_tv_dialog_title;
	private TextView xinxin_tv_dialog_lift;
	private TextView xinxin_tv_dialog_right;

	private TextView xinxin_tv_dialog_content;

	@Override
	public String getLayoutId() {

		String layoutName = "";

		switch (XxBaseInfo.gXinxinLogo){
			case "1":
				layoutName = "xinxin_dialog_commom_qudao";
				break;
			case "2":
				layoutName = "xinxin_dialog_commom_qudao_w";
				break;
			case "3":
                layoutName = "ss_xinxin_dialog_commom";
                break;
			default:
				layoutName = "xinxin_dialog_commom";
				break;
		}

		return layoutName;
	}

	@Override
	public void initView(View view) {

		xinxin_tv_dialog_title = view.findViewById(XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_title"));
		// Title and content are set even when null, which shows empty text.
		xinxin_tv_dialog_title.setText(title);

		xinxin_tv_dialog_content = view.findViewById(XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_content"));
		xinxin_tv_dialog_content.setText(content);

		if (gravite){
			xinxin_tv_dialog_content.setGravity(Gravity.CENTER);
		}else {
			xinxin_tv_dialog_content.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}

		xinxin_tv_dialog_lift = view.findViewById(XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_lift"));
		xinxin_tv_dialog_lift.setText("取消");
		// When a listener is null, this class attaches no click handler to that button.
		if (liftClickListener != null) {
			xinxin_tv_dialog_lift.setOnClickListener(liftClickListener);
		}

		xinxin_tv_dialog_right = view.findViewById(XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_right"));
		xinxin_tv_dialog_right.setText("确定");
		if (rightClickListener != null) {
			xinxin_tv_dialog_right.setOnClickListener(rightClickListener);
		}

		// In one-button mode the cancel view is set to GONE, leaving only the confirm button.
		if (isShowOneBtn) {
			xinxin_tv_dialog_lift.setVisibility(View.GONE);
		}

	}


	public void setConfig(String title, String content, boolean isShowOneBtn, View.OnClickListener liftClickListener,View.OnClickListener rightClickListener) {
		this.title = title;
		this.content = content;
		this.isShowOneBtn = isShowOneBtn;
		this.liftClickListener = liftClickListener;
		this.rightClickListener = rightClickListener;
	}

	public void setConfig(String title, String content, boolean isShowOneBtn, View.OnClickListener liftClickListener,View.OnClickListener rightClickListener,boolean gravite) {
		this.title = title;
		this.content = content;
		this.isShowOneBtn = isShowOneBtn;
		this.liftClickListener = liftClickListener;
		this.rightClickListener = rightClickListener;
		this.gravite = gravite;
	}


	@Override
	public void onStart() {
		super.onStart();

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		if (getDialog() != null&&getDialog().getWindow() != null) {

			double scale = 0.8;

			// Layouts "2" and "3" use 90 percent of the shorter side and all others use 80
			// percent. gXinxinLogo must be non-null for this switch.
			switch (XxBaseInfo.gXinxinLogo){
				case "2":
				case "3":
					scale = 0.9;
					break;
				default:
					break;
			}

			// Both dimensions use the same side, giving a square. A portrait 1080x2340 screen with
			// logo "3" gives 972x972 px. A screen with equal sides takes the width branch.
			if (displayMetrics.widthPixels>displayMetrics.heightPixels){
				getDialog().getWindow().setLayout((int)(displayMetrics.heightPixels*scale),(int)(displayMetrics.heightPixels*scale));
			}else {
				getDialog().getWindow().setLayout((int)(displayMetrics.widthPixels*scale), (int)(displayMetrics.widthPixels*scale));
			}
		}
	}

}

/*
 * Builds a confirm/cancel message dialog whose layout is picked from XxBaseInfo.gXinxinLogo.
 * Callers take the shared instance from getDefault, chain the setters to store the title, content,
 * listeners and one-button flag, and then show it. initView reads those fields when the view is
 * built, so the setters must run before the view is created to take effect. Because one instance
 * is reused, stored values carry over into later showings unless they are set again.
 */
package com.zennolio.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * @Describe 信息提示框
 */
public class TipDialog extends BaseDialogFragment {
	
    /**
     * Shared instance handed out by getDefault and created lazily on the first request.
     */
    private static TipDialog defaultInstance;
	private String title;
	private String content;
	private boolean isShowOneBtn = false;
	private View.OnClickListener liftClickListener;
	private View.OnClickListener rightClickListener;
	private View.OnClickListener titleClickListener;

	private TextView xinxin_tv_dialog_title;
	private TextView xinxin_tv_dialog_lift;
	private TextView xinxin_tv_dialog_right;

	private TextView xinxin_tv_dialog_content;
	
	/**
	 * 以static形式获取实例，确保实例的唯一性，不会创建多个dialog
	 */
	public static TipDialog getDefault() {
		// The test is repeated inside the lock so that two threads racing past the first test
		// still create only one dialog.
		if (defaultInstance == null) {
			synchronized (TipDialog.class) {
				if (defaultInstance == null) {
					defaultInstance = new TipDialog();
				}
			}
		}
		return defaultInstance;
	}

	@Override
	public String getLayoutId() {

		String layoutName = "";
		
		// gXinxinLogo must be non-null for this string switch. "1", "2" and "3" pick variant
		// layouts, and any other value uses the default layout.
		switch (XxBaseInfo.gXinxinLogo){
			case "1":
				layoutName = "xinxin_dialog_showdefault_qudao";
				break;
			case "2":
				layoutName = "xinxin_dialog_showdefault_qudao_w";
				break;
			case "3":
				layoutName = "ss_xinxin_dialog_showdefault";
				break;
			default:
				layoutName = "xinxin_dialog_showdefault";
				break;
		}
		
		return layoutName;
	}

	@Override
	public void initView(View view) {

		xinxin_tv_dialog_title = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_title"));
		// A null or empty title leaves whatever text the layout defines.
		if(!TextUtils.isEmpty(title)) {
			xinxin_tv_dialog_title.setText(title);
		}

		if (titleClickListener != null){
			xinxin_tv_dialog_title.setOnClickListener(titleClickListener);
		}

		xinxin_tv_dialog_content = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_content"));
		xinxin_tv_dialog_content.setText(content);
		
		
		xinxin_tv_dialog_lift = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_lift"));
		xinxin_tv_dialog_lift.setText("取消");
		// Without a caller listener, each button simply dismisses, so the dialog can always be
		// closed.
		if (liftClickListener != null) {
			xinxin_tv_dialog_lift.setOnClickListener(liftClickListener);
		}else {
			xinxin_tv_dialog_lift.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		
		
		xinxin_tv_dialog_right = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_right"));
		xinxin_tv_dialog_right.setText("确定");
		if (rightClickListener != null) {
			xinxin_tv_dialog_right.setOnClickListener(rightClickListener);
		}else {
			xinxin_tv_dialog_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		// In one-button mode the cancel view is set to GONE, leaving only the confirm button.
		if (isShowOneBtn) {
			xinxin_tv_dialog_lift.setVisibility(View.GONE);
		}

	}

	public TipDialog setShowOneBtn(boolean showOneBtn) {
		this.isShowOneBtn = showOneBtn;
		return this;
	}
	
	public TipDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	public TipDialog setContent(String content) {
		this.content = content;
		return this;
	}
	
	/**
	 * Delegates to the fragment's setCancelable but returns this, so it can join the setter chain.
	 */
	public TipDialog setDiaCancelable(boolean flag) {
		super.setCancelable(flag);
		return this;
	}
	
	/**
	 * 取消按钮点击事件
	 */
	public TipDialog setLiftClickListener(View.OnClickListener mListener) {
		this.liftClickListener = mListener;
		return this;
	}
	
	/**
	 * 确定按钮点击事件
	 */
	public TipDialog setRightClickListener(View.OnClickListener mListener) {
		this.rightClickListener = mListener;
		return this;
	}

	public TipDialog setClickTitleListern(View.OnClickListener titleClickListener){
		this.titleClickListener = titleClickListener;
		return this;
	}
	
}

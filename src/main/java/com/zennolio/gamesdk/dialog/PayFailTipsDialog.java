/*
 * Dialog shown after a failed payment, with a layout chosen by XxBaseInfo.gXinxinLogo. The
 * underlined tv_tip opens the customer-service dialog and logs close type 5. tv_ok logs close type
 * 6, and both actions dismiss. Payment details come from the "payParams" argument, or from
 * XxConnectSDK when there are no arguments. onStart sizes the window and makes it non-cancelable,
 * so only these two views close it.
 */
package com.zennolio.gamesdk.dialog;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

/****
 * @用途描述 充值失败提示
 */
public class PayFailTipsDialog extends BaseDialogFragment implements View.OnClickListener {

	private TextView tv_tip;
	private TextView tv_ok;
	private XXPayParams mPayParams;

	@Override
	public String getLayoutId() {
		// Returns a layout name, not a numeric id. Logo "3" and logo "2" each have their own
		// layout, and every other value uses the default.
		String layoutId;
		switch (XxBaseInfo.gXinxinLogo) {
			case "3":
				layoutId = "ss_xinxin_dialog_pay_fail_tip";
				break;
			case "2":
				layoutId = "xinxin_dialog_pay_fail_tip_qudao_w";
				break;
			default:
				layoutId = "xinxin_dialog_pay_fail_tip";
				break;
		}

		return layoutId;
	}

	@Override
	public void initView(View view) {
		tv_tip = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_tip"));
		tv_ok = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_ok"));

		tv_tip.setOnClickListener(this);
		tv_ok.setOnClickListener(this);

		// Setting the paint flags to UNDERLINE_TEXT_FLAG alone replaces any earlier flags, so
		// anti-aliasing is turned back on next.
		tv_tip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   //下划线
		tv_tip.getPaint().setAntiAlias(true);

		Bundle arguments = getArguments();
		if (arguments != null) {
			mPayParams = (XXPayParams) arguments.getSerializable("payParams");
		} else {
			// Fallback when no arguments were set. mPayParams may still be null, which closePayLog
			// handles.
			mPayParams = XxConnectSDK.getInstance().getPayParams();
		}

	}

	@Override
	public void onClick(View v) {
		//联系客服
		if (v == tv_tip) {

			ContactCustomerServicesDialog dialog = new ContactCustomerServicesDialog();
			if (!dialog.isAdded()
					&& !dialog.isVisible()
					&& !dialog.isRemoving()
					&& dialog.getTag() == null) {
				// commitAllowingStateLoss lets the dialog be added even after the activity has
				// saved its state.
				getFragmentManager().beginTransaction().add(dialog, "xxContactCustomerServicesDialog").commitAllowingStateLoss();
			}
			// Click time is sent in whole seconds. For example, 12345678 ms gives 12345.
			closePayLog(5, System.currentTimeMillis() / 1000);
			dismissAllowingStateLoss();
		}
		//确定
		else if (v == tv_ok) {

			closePayLog(6, System.currentTimeMillis() / 1000);
			dismissAllowingStateLoss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		if (getDialog() != null && getDialog().getWindow() != null) {
			// Fraction of the screen's shorter side used as the dialog width. It is 0.8 by default
			// and 0.9 for logo "3".
			double size = 0.8;
			switch (XxBaseInfo.gXinxinLogo) {
				case "3":
					size = 0.9;
					break;
				default:
					break;
			}
			// Width is based on the shorter dimension. For example, in landscape 1920×1080 at 0.8,
			// the width is 864 px and the height wraps the content.
			if (dm.widthPixels > dm.heightPixels) {
				//横屏
				getDialog().getWindow().setLayout((int) (dm.heightPixels * size), LinearLayout.LayoutParams.WRAP_CONTENT);
			} else {
				//竖屏
				getDialog().getWindow().setLayout((int) (dm.widthPixels * size), LinearLayout.LayoutParams.WRAP_CONTENT);
			}

		}

		try {
			if (getDialog() != null) {
				// Back presses and outside taps cannot close the dialog. The user must choose one
				// of the two actions.
				getDialog().setCanceledOnTouchOutside(false);
				getDialog().setCancelable(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭充值
	 *
	 * @param typeId
	 */
	private void closePayLog(int typeId, final long clickTime) {


		// Without a signed-in user, user_name and uid are sent as empty strings. Otherwise the
		// numeric user id is turned into text by concatenation.
		String user_name = "";
		String uid = "";
		if (XXSDK.getInstance().getUser() != null) {
			user_name = XXSDK.getInstance().getUser().getUsername();
			uid = XXSDK.getInstance().getUser().getUserID() + "";
		}

		// Without payment details no log is sent, and the dialog is simply dismissed.
		if (mPayParams == null) {
			dismissAllowingStateLoss();
			return;
		}
		// The request carries the order, price, server, role and product fields from mPayParams,
		// along with the close type and click time.
		XxHttpUtils
				.getInstance()
				.post()
				.url(BaseService.getInstance().PAY_CLOSE_LOG())
				.addParams("game_id", XxBaseInfo.gAppId) // 游戏id
				.addParams("site_id", CommonFunctionUtils.getSiteId(getActivity()))
				.addParams("order_id", mPayParams.getOrderID())
				.addParams("money", mPayParams.getPrice() + "")
				.addParams("user_name", user_name)
				.addParams("server_id", mPayParams.getServerId())
				.addParams("server_name", mPayParams.getServerName())
				.addParams("role_name", mPayParams.getRoleName())
				.addParams("role_id", mPayParams.getRoleId())
				.addParams("close_type_id", typeId + "")
				.addParams("uid", uid)
				.addParams("product_id", mPayParams.getProductId())
				.addParams("product_name", mPayParams.getProductName())
				.addParams("click_time", clickTime + "")
				.addParams("ext", mPayParams.getExtension())
				.build()
				.execute(new CallBackAdapter<BaseData>(BaseData.class) {
					// The server's reply is not used.
					@Override
					protected void onNext(BaseData baseData) {
					}
				});
	}

}

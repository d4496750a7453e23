/*
 * Shows the in-game payment dialog for one order and drives it to a result reported through
 * XXSDK.onResult, where 10 is success, 11 is failure and 33 is cancel. initView reads the order
 * and the allowed platforms, fills in the labels and loads a notice banner. A tap picks a payment
 * path: the native Alipay SDK, an H5 page opened in XxWebReActivity, a QR code the user scans, or
 * the UpmpPayDecorator path. Results arrive through XXPayCallback, onActivityResult, EventBus
 * PayResultEvent or polled Payquery requests, and every path ends in dismissing the dialog.
 * Constants.XXPAYDIALOGSHOWING and the countdown timer are shared state, so both must be reset
 * when the view goes away.
 */
package com.zennolio.gamesdk.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.order.DisCount;
import com.zennolio.gamesdk.ControlCenter;
import com.zennolio.gamesdk.activity.XxWebReActivity;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.base.XxAppInfo;
import com.zennolio.gamesdk.dialog.callback.PayOptionCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.model.NoticeBean;
import com.zennolio.gamesdk.net.model.PayType;
import com.zennolio.gamesdk.net.model.WebPayUrlBean;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.third.AliSdkPAYDecorator;
import com.zennolio.gamesdk.third.UpmpPayDecorator;
import com.zennolio.gamesdk.third.XXPayCallback;
import com.zennolio.gamesdk.utils.Constants;
import com.zennolio.gamesdk.utils.IsFastClickUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.QrUtils;
import com.zennolio.gamesdk.utils.StringHelper;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;
import com.zennolio.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;

public class PayDialog extends BaseDialogFragment implements
		View.OnClickListener, PayOptionCallback {
	private ImageView xinxin_iv_close_dia;
	private TextView xinxin_tv_service_name, xinxin_tv_price,
			xinxin_tv_game_name, xinxin_tv_game_hint, xinxin_tv_price_discount;
	private TextView xinxin_tv_wx, xinxin_tv_zfb;
	private LinearLayout xinxin_ll_wxpay, xinxin_ll_zfbpay, xinxin_ll_yhkpay;
	XXPayParams mPayParams;
	private String payChannel = "";
	/**
	 * 支付类型 1为显示所有平台 2为显示微信和银联 3为显示支付宝和银联
	 */
	private String payPlatform = "1";
	/**
	 * Holds the last PayResultEvent code that was 11 or 33, and starts at -1. When it is 33,
	 * payFailDeal skips the failed checkout report, so a cancel is not logged as a failed payment.
	 */
	private int ALIPAY_CODE = -1;
	LinearLayout llPaySel;
	ImageView ivQr;
	TextView tvQrText;
	LinearLayout xinxin_ll_notify;//支付跑马灯
	TextView xinxin_tv_notify_paomadeng; 
	ImageView xinxin_iv_pay_notify;
	AnimationDrawable mFrameAnim;
	/**
	 * Clears the global showing flag after a normal dismiss. dismissAllowingStateLoss does not
	 * pass through here, so onDestroyView clears the flag as well.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		Constants.XXPAYDIALOGSHOWING = false;
	}

	/**
	 * Chooses the layout resource name from XxBaseInfo.gXinxinLogo: "1", "2" and "3" each pick a
	 * variant, and any other value keeps the default layout.
	 */
	@Override
	public String getLayoutId() {
		String layoutId = "xinxin_dialog_pay";
		switch (XxBaseInfo.gXinxinLogo) {
			case "1":
				layoutId = "xinxin_dialog_pay_qudao";
				break;
			case "2":
				layoutId = "xinxin_dialog_pay_qudao_w";
				break;
			case "3":
				layoutId = "ss_xinxin_dialog_pay";
				break;
			default:
				break;
		}
		return layoutId;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void initView(View view) {
		Constants.ISPAYCALLBACK = false;
		// A back-key press (ACTION_DOWN only) opens the leave-confirmation dialog instead of
		// closing this one, and the menu key is swallowed. Returning true consumes the key; every
		// other key, including back ACTION_UP, returns false and passes through.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean flag = true;
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {

					showPayTipsDialog();

				} else if (keyCode == KeyEvent.KEYCODE_MENU) {
					// 拦截菜单键
				} else {
					flag = false;
				}
				return flag;
			}
		});

		// With no app id, the SDK is not initialised. The code starts initialisation and closes
		// the dialog before any view lookup or EventBus registration happens.
		if (StringHelper.isBlank(XxBaseInfo.gAppId)) {

			XxAppInfo appInfo = new XxAppInfo();
			appInfo.setCtx(getActivity());
			ControlCenter.getInstance().inital(appInfo);
			this.dismissAllowingStateLoss();
			return;
		}

		// Arguments take priority: they supply both payPlatform and the order. Without arguments
		// payPlatform keeps "1" and the order comes from XxConnectSDK. Any value given earlier
		// through setPayParams is replaced here.
		Bundle bundle = this.getArguments();
		if (bundle != null) {

			payPlatform = bundle.getString("payPlatform");
			mPayParams = (XXPayParams) bundle
					.getSerializable("payParams");

		} else {
			mPayParams = XxConnectSDK.getInstance().getPayParams();
		}

		// Registration lets onEventMainThread receive PayResultEvent. onDestroyView removes it
		// again.
		EventBus.getDefault().register(this);
		getDialog().setCanceledOnTouchOutside(false);
		
		xinxin_ll_notify = (LinearLayout)view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_notify"));
		xinxin_ll_notify.setVisibility(View.GONE);
		xinxin_tv_notify_paomadeng = (TextView)view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_notify"));
		xinxin_iv_pay_notify = (ImageView)view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_pay_notify"));

		mFrameAnim = (AnimationDrawable)getResources().getDrawable(XxUtils.addRInfo("drawable", "xinxin_pay_notify_anim"));
		setNotifyPaomadeng();
		xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
		xinxin_iv_close_dia.setOnClickListener(this);

		xinxin_tv_service_name = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_service_name"));
		xinxin_tv_service_name.setOnClickListener(this);
		xinxin_tv_game_name = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_game_name"));
		xinxin_tv_price = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_price"));
		xinxin_tv_game_hint = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_game_hint"));

		xinxin_ll_wxpay = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_wxpay"));
		xinxin_ll_wxpay.setOnClickListener(this);
		xinxin_ll_zfbpay = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_zfbpay"));
		xinxin_ll_zfbpay.setOnClickListener(this);
		xinxin_ll_yhkpay = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_yhkpay"));
		xinxin_ll_yhkpay.setOnClickListener(this);

		
		// The "2" layout has its own WeChat and Alipay text buttons that route to the same
		// handlers, and its price omits the "金额：" prefix.
		if(mPayParams!=null){
			if("2".equals(XxBaseInfo.gXinxinLogo)){

				xinxin_tv_wx=(TextView)view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_wx"));
				xinxin_tv_zfb=(TextView)view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_zfb"));
				xinxin_tv_wx.setOnClickListener(this);
				xinxin_tv_zfb.setOnClickListener(this);
				xinxin_tv_price.setText(mPayParams.getPrice()+"元");
			}else{
				xinxin_tv_price.setText("金额："+mPayParams.getPrice()+"元"); 
			}
			xinxin_tv_service_name.setText("【"+mPayParams.getServerName()+"】");
			xinxin_tv_game_hint.setText(mPayParams.getProductDesc());
			xinxin_tv_game_name.setText(mPayParams.getRoleName());
		}
		
		
		
		xinxin_tv_price_discount = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_price_discount"));
		ivQr = (ImageView) view.findViewById(XxUtils.addRInfo("id", "iv_qr"));
		llPaySel = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "ll_sel_pay"));
		tvQrText = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_qr_pay_text"));

		// The discount label only exists in some layouts, hence the null check. When has_discount
		// is 1, the price text is replaced by the after-discount amount exactly as the server
		// sends it, with no unit added.
		if(xinxin_tv_price_discount!=null&&mPayParams!=null){
			DisCount dis = mPayParams.getDiscount();
			if(dis!=null&&dis.getHas_discount()==1){
				LogUtil.i("mPayParams.getExtension:"+mPayParams.getDiscount().toString());
				xinxin_tv_price_discount.setVisibility(View.VISIBLE);
				xinxin_tv_price_discount.setText(dis.getDiscount_label());
				xinxin_tv_price.setText(dis.getAfter_discount_money());
			}else{
				xinxin_tv_price_discount.setVisibility(View.GONE);
			}
		}

		// payPlatform "2" hides Alipay and "3" hides WeChat. Any other value, including null from
		// the arguments, leaves both visible.
		if ("2".equals(payPlatform)) {
			xinxin_ll_zfbpay.setVisibility(View.GONE);
		}
		if ("3".equals(payPlatform)) {
			xinxin_ll_wxpay.setVisibility(View.GONE);
		}
		PointUtils.getBurialPonit("payDialog_show",mPayParams == null ? "" : mPayParams.getOrderID());
	}
	
	/**
	 * 获取支付跑马灯通知，有内容时显示
	 */
	private void setNotifyPaomadeng(){
		// Any exception thrown while the request is built, such as a missing user, is only
		// printed, and the dialog stays usable without the banner.
		try{
			XxHttpUtils.getInstance().postBASE_URL()
			.addDo("pmd")
			.addParams("uname",""+ XXSDK.getInstance().getUser().getUsername())
			.addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
			.build().execute(new Callback<NoticeBean>(NoticeBean.class) {
				@Override
				protected void onError(int code, String message) {
					LogUtil.e("Paomadeng error:"+message);
				}
	
				@TargetApi(Build.VERSION_CODES.HONEYCOMB)
				@Override
				protected void onNext(NoticeBean noticeBean) {
					// Only the first notice's title is shown. The animated icon is used only when
					// no custom logo is configured, meaning an empty value or "0".
					if(noticeBean.getData().size()>0){
						///判断有没有自定义的logo
						if(TextUtils.isEmpty(XxBaseInfo.gXinxinLogo) || "0".equals(XxBaseInfo.gXinxinLogo)){
							///使用默认的logo
							xinxin_iv_pay_notify.setBackground(mFrameAnim);
							mFrameAnim.start();
						}
						xinxin_ll_notify.setVisibility(View.VISIBLE);
						xinxin_tv_notify_paomadeng.setText(noticeBean.getData().get(0).getTitle()); 
						// 设置跑动起来，要不设置无效
						xinxin_tv_notify_paomadeng.setFocusable(true);
						xinxin_tv_notify_paomadeng.setFocusableInTouchMode(true);
						xinxin_tv_notify_paomadeng.requestFocus();
					}else{
						xinxin_ll_notify.setVisibility(View.GONE); 
					}
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Payment actions read mPayParams directly here, so a null order reaches them unchecked.
	 * payChannel records the chosen channel, and the bank-card row has no fast-click guard.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onClick(View v) {
		// Any click sets the global showing flag back to true.
		Constants.XXPAYDIALOGSHOWING = true;
		if (v == xinxin_iv_close_dia) {
			showPayTipsDialog();
		} else if (v == xinxin_ll_wxpay//微信支付//
				|| (xinxin_tv_wx!=null&&v==xinxin_tv_wx)) {
			payChannel = "wx";
			weChatPay();
			PointUtils.getBurialPonit("payDialog_click_wx",mPayParams.getOrderID());
		} else if (v == xinxin_ll_zfbpay//支付宝支付
				|| (xinxin_tv_zfb!=null&&v==xinxin_tv_zfb)) {
			payChannel = "zfb";
			alipay();
			PointUtils.getBurialPonit("payDialog_click_zfb",mPayParams.getOrderID());
		} else if (v == xinxin_ll_yhkpay) {//银联支付
			payChannel = "yhk";
			upmpPay();
		}
	}

	/**
	 * True while a QR-code payment is active. It is set before the QR request and cleared if that
	 * request fails. getOrderResult uses it to stay quiet about errors from intermediate polls.
	 */
	boolean isQrPay;

	/**
	 * Within 2000 ms of the last click, the click is ignored.
	 */
	private void alipay() {
		// 启动支付宝收银台
		if (IsFastClickUtils.isFastDoubleClick(2000)) {
			LogUtil.e("多次点击，返回...................");
			return;
		}
		// Channels not listed in isXinXin skip the server switch and always take the H5/QR route
		// in webAlipay.
		if(!isXinXin()){
			//其他渠道
			webAlipay();
			return;
		}
		//正常渠道，判断有没有安装支付宝,安了判断开关。没安，走扫码支付
		if (!CommonFunctionUtils.isAppInstalled(getActivity(),
				"com.eg.android.AlipayGphone")) {
			
			//没安装，走扫码支付
			getQrCodePay("qr_ym");
		} else {
			//这里为点击支付宝支付按钮
			//根据开关pay_do：alipay_aop走支付宝原生SDK，ali_wap走H5手机网站支付
			XxHttpUtils.getInstance().post().url(BaseService.getInstance().P_CHANGE())
			.addDo("ali_switch")// do=ali_switch
			.isShowprogressDia(true, getActivity())
			.addParams("json", "1")
			.build().execute(new CallBackAdapter<PayType>(PayType.class) {
				@Override
				protected void onError(int ret, String message) {
					payFailDeal(message);
					PointUtils.getBurialPonit("ali_switch_error",message);
				}
				@Override
				protected void onNext(PayType bean) {
					XXPayCallback payCall = makePayPlun();
					// Only "alipay_aop" and "ali_wap" lead anywhere. Any other pay_do value leaves
					// the dialog open with nothing started.
					if(bean.getPay_do().equals("alipay_aop")){
						// 启动支付宝收银台
						AliSdkPAYDecorator aliAppPay = new AliSdkPAYDecorator(payCall);
						aliAppPay.pay(getActivity(), mPayParams);
					}else if(bean.getPay_do().equals("ali_wap")){
						webAlipay();
					}
				}
			});
		}
	}

	/**
	 * Returns true for a fixed list of channel ids. Channel "5005" counts only when
	 * XxBaseInfo.isYsdk is false.
	 */
	private boolean isXinXin(){
		
		return XxBaseInfo.gChannelId.equals("1") || XxBaseInfo.gChannelId.equals("67") || (XxBaseInfo.gChannelId.equals("5005") && !XxBaseInfo.isYsdk) ||
				XxBaseInfo.gChannelId.equals("5014") || XxBaseInfo.gChannelId.equals("5072") || XxBaseInfo.gChannelId.equals("5074") ||
				XxBaseInfo.gChannelId.equals("5076") || XxBaseInfo.gChannelId.equals("5162") || XxBaseInfo.gChannelId.equals("5164") ||
				XxBaseInfo.gChannelId.equals("5166") || XxBaseInfo.gChannelId.equals("5168") || XxBaseInfo.gChannelId.equals("5170") ||
				XxBaseInfo.gChannelId.equals("5172") || XxBaseInfo.gChannelId.equals("5186");
	}
	/**
	 * @Title: getOrderResult
	 * @Description: 支付结果查询
	 */
	final void getOrderResult(final boolean isLoading) {
		// Asks the pay server whether the order has been paid. It is used after a web or SDK flow
		// returns and on each QR poll tick, and isLoading decides whether the blocking progress
		// dialog is shown.
		if (isLoading) {
			XxLoadingDialog.showDialogForLoading(getActivity(), "支付结果查询中",
					true);
		}
		if (mPayParams == null) {
			mPayParams = XxConnectSDK.getInstance().getPayParams();
		}
		
		// The flag is MD5(MD5(timestamp + key) + key), built from the current millisecond time.
		// Each call therefore sends a different value, while the key is also sent as a parameter.
		long stmp = System.currentTimeMillis();
		
		XxHttpUtils.getInstance().post()
				.url(BaseService.getInstance().BASE_PAY_URL())
				.addDo("Payquery")// do=Payquery
				.addParams("oi", mPayParams.getOrderID())// 商户的唯一的订单号
				.addParams("gmi", XxBaseInfo.gAppId)// 游戏id
				.addParams("flag",MD5.getMD5String(MD5.getMD5String(stmp+"YOUR_PAY_QUERY_KEY")+"YOUR_PAY_QUERY_KEY"))
				.addParams("key","YOUR_PAY_QUERY_KEY")
				.build().execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
					@Override
					protected void onError(int ret, String message) {
						// During QR polling an error is expected until the user pays, so an error
						// counts as failure only outside QR mode or on the final poll after the
						// timer finished.
						if(isPollEnd || !isQrPay){
							LogUtil.e("Payquery ret:"+ret+":"+message );
							payFailDeal(message);
						}
					}

					@Override
					protected void onNext(CommenHttpResult bean) {
						// Any successful response counts as paid. The loading dialog is closed,
						// the game gets code 10, the checkout report is sent and the dialog is
						// dismissed.
						XxLoadingDialog.cancelDialogForLoading();
						ToastUtils.toastShow(getActivity(), bean.getMsg());
						XXSDK.getInstance().onResult(10, "pay success");
						setCheckout(true);
						PayDialog.this.dismissAllowingStateLoss();

					}
				});
	}

	/**
	 * Requests a payment URL for op ("qr_ym" for Alipay, "qr_htm" for WeChat) and shows it as a QR
	 * code in place of the channel list.
	 */
	private void getQrCodePay(final String op) {
		// payPlatform "4" disables the Alipay QR fallback, so without the Alipay app the user only
		// gets a toast.
		if ("4".equals(payPlatform) && op.equals("qr_ym")) {
			ToastUtils.toastShow(getActivity(), "您的手机没有安装支付宝");
			return;
		}
		// Set before the request, so that polls started later treat their errors as "not yet
		// paid".
		isQrPay = true;
		XxHttpUtils.getInstance().postBASE_PAY_URL()
				.addParams("op", op)
				.addParams("gmi", XxBaseInfo.gAppId)
				.addParams("agi", CommonFunctionUtils.getAgentId(getActivity()))
				.addParams("sti", CommonFunctionUtils.getSiteId(getActivity()))
				.addParams("oiM", mPayParams.getPrice() + "")
				.addParams("uri", XXSDK.getInstance().getUser().getUserID() + "")
				.addParams("urN", XXSDK.getInstance().getUser().getUsername())
				.addParams("oi", mPayParams.getOrderID())
				.isShowprogressDia(true, getActivity())
				.build().execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
					@Override
					protected void onError(int ret, String message) {
						isQrPay = false;

						ToastUtils.toastShow(getActivity(), message);
					}

					@Override
					protected void onNext(WebPayUrlBean bean) {
						if (TextUtils.isEmpty(bean.getData())) {
							PointUtils.getBurialPonit("qrcode_error","");
							ToastUtils.toastShow(getActivity(), "获取二维码失败，请重试");
						} else {

							if(op.equals("qr_htm")){
								tvQrText.setText("使用微信扫一扫，快速支付");
							}else{
								tvQrText.setText("使用支付宝扫一扫，快速支付");
							}

							tvQrText.setVisibility(View.VISIBLE);
							ivQr.setVisibility(View.VISIBLE);
							llPaySel.setVisibility(View.GONE);
							// The QR image is 300 px. Polling starts only if the bitmap was
							// created; otherwise the QR view stays visible with no image and no
							// polling.
							Bitmap bImp = QrUtils.createQRImage(bean.getData(), 300);
							if (bImp != null) {
								PointUtils.getBurialPonit("qrcode_success","");
								ivQr.setImageBitmap(bImp);
								isPollEnd = false;
								startPoll();
							}
							

						}
					}
				});
	}

	/**
	 * isPollEnd marks that the two-minute poll window has elapsed, so the next query error becomes
	 * a final failure. countDownTimer is kept so that view and fragment teardown can stop it.
	 */
	boolean isPollEnd;
	CountDownTimer countDownTimer;
	
	/**
	 * @Description: 轮询获取支付结果
	 */
	final void startPoll() {
		// Polls every 5000 ms for 120000 ms, which is roughly 24 status queries, followed by one
		// last query in onFinish with isPollEnd set to true.
		countDownTimer = new CountDownTimer(120000, 5000) {
			@Override
			public void onTick(long millisUntilFinished) {
				getOrderResult(false);
			}
			@Override
			public void onFinish() {
				isPollEnd = true;
				getOrderResult(false);
			}
		};
		countDownTimer.start();
	}

	/**
	 * Adapts the third-party SDK callbacks to this dialog's success, failure and cancel handling.
	 * Web flows launched this way use request code 123, and onActivityResult follows them with a
	 * status query.
	 */
	final XXPayCallback makePayPlun() {
		XXPayCallback pPayCall = new XXPayCallback() {
			@Override
			public void payWebGetDataCallback(Intent intent) {
				startActivityForResult(intent, 123);
			}

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void paySDKCanecl(String message) {
				// An SDK cancel reports a failed checkout, closes the dialog and returns code 33
				// without querying the server.
				setCheckout(false);
				dismissAllowingStateLoss();
				XXSDK.getInstance().onResult(33, "pay cancel");
			}

			@Override
			public void paySDKFail(String message) {
				payFailDeal(message);
			}

			@Override
			public void paySDKSuccess(String message) {
				paySuccessDeal(message);
				setCheckout(true);
			}

			@Override
			public void payGetOrderInfoFailCallback(String message) {
				payFailDeal(message);
			}

		};
		return pPayCall;
	}

	/**
	 * @param message
	 * @Title: payFailDeal
	 * @Description: 支付失败统一处理
	 * @return: void
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final void payFailDeal(String message) {
		
		// Code 33 from a PayResultEvent means the user cancelled, so no failed checkout is
		// reported. Failure handling still shows the fail tips dialog and returns 11.
		if (ALIPAY_CODE != 33) {
			setCheckout(false);
		}
		XxLoadingDialog.cancelDialogForLoading();
		XXSDK.getInstance().onResult(11, "pay fail");
		showPayFailTipsDialog();
		dismissAllowingStateLoss();
		
	}

	/**
	 * @param message
	 * @Title: paySuccessDeal
	 * @Description: 支付成功统一处理，SDK客户端回传成功
	 * @return: void
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final void paySuccessDeal(String message) {
		XxLoadingDialog.cancelDialogForLoading();
		ToastUtils.toastShow(getActivity(), message);
		XXSDK.getInstance().onResult(10, "pay success");
		PayDialog.this.dismissAllowingStateLoss();
	}

	/**
	 * The fail tips dialog receives the same order. It is shown before this dialog dismisses
	 * itself, and only while a fragment manager is available.
	 */
	private void showPayFailTipsDialog() {
		PayFailTipsDialog payFailTipsDialog = new PayFailTipsDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("payParams", mPayParams);
		payFailTipsDialog.setArguments(bundle);
		if (getFragmentManager() != null)
			payFailTipsDialog.show(getFragmentManager(), "PayFailTipsDialog");
	}

	final void showPayTipsDialog() {
		// The tips dialog receives this fragment as its PayOptionCallback, so the user's choice
		// comes back through onDisMiss or onNotDismiss.
		PayTipsDialog payTipsDialog = new PayTipsDialog(this);
		Bundle bundle = new Bundle();
		bundle.putSerializable("payParams", mPayParams);
		payTipsDialog.setArguments(bundle);
		if (getFragmentManager() != null)
			payTipsDialog.show(getFragmentManager(), "PayTipsDialog");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request and result codes are ignored. Any return from the web payment activity
		// triggers a status query with the loading dialog, because the page's outcome is not
		// trusted as the result.
		getOrderResult(true);
	}

	private void upmpPay() {
		// 启动银联收银台
		XXPayCallback paycall = makePayPlun();
		// The decorator reports through the same callbacks as the Alipay SDK path.
		UpmpPayDecorator uppay = new UpmpPayDecorator(paycall);
		uppay.pay(getActivity(), mPayParams);
	}

	private void weChatPay() {
		// 启动微信收银台
		if (IsFastClickUtils.isFastDoubleClick(2000)) {
			LogUtil.e("多次点击，返回...................");
			return;
		}
		// Without WeChat installed the payment falls back to a scannable QR code. Otherwise the H5
		// payment page opens inside the app.
		if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
			getQrCodePay("qr_htm");
		} else {
			webWxPay();
		}

	}

	/**
	 * This method is reached both from the native-switch answer and from channels outside
	 * isXinXin, so it checks again whether Alipay is installed before choosing between the QR code
	 * and the H5 page.
	 */
	final void webAlipay() {
		if (!CommonFunctionUtils.isAppInstalled(getActivity(),
				"com.eg.android.AlipayGphone")) {
			
			getQrCodePay("qr_ym");
			
		} else {
			XxHttpUtils.getInstance().postBASE_PAY_URL()
					.addDo("w_ym")
					.addParams("op", "w_ym")
					.addParams("gmi", XxBaseInfo.gAppId)
					.addParams("agi", CommonFunctionUtils.getAgentId(getActivity()))
					.addParams("sti", CommonFunctionUtils.getSiteId(getActivity()))
					.addParams("oiM", mPayParams.getPrice()+"")
					.addParams("uri", XXSDK.getInstance().getUser().getUserID()+"")
					.addParams("urN", XXSDK.getInstance().getUser().getUsername())
					.addParams("oi", mPayParams.getOrderID()).isShowprogressDia(true, getActivity())
					.build()
					.execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
						@Override
						protected void onError(int ret, String message) {
							payFailDeal(message);
						}

						@Override
						protected void onNext(WebPayUrlBean bean) {

							// "bg" tells XxWebReActivity which wallet the page is for ("alipay"
							// here, "wei" for WeChat). The result comes back under request code
							// 123.
							Intent intent = new Intent(getActivity(), XxWebReActivity.class);
							intent.putExtra("bg", "alipay");
							intent.putExtra("pay_url",bean.getData());
							startActivityForResult(intent, 123);
						}
					});
		}
	}

	/**
	 * Same request as webAlipay but with op "w_htm" and no do parameter. On failure the normal
	 * failure handling is used instead of a QR fallback.
	 */
	private void webWxPay() {
		XxHttpUtils.getInstance().postBASE_PAY_URL()
				.addParams("op", "w_htm")
				.addParams("gmi", XxBaseInfo.gAppId)
				.addParams("agi", CommonFunctionUtils.getAgentId(getActivity()))
				.addParams("sti", CommonFunctionUtils.getSiteId(getActivity()))
				.addParams("oiM", mPayParams.getPrice()+"")
				.addParams("uri", XXSDK.getInstance().getUser().getUserID()+"")
				.addParams("urN", XXSDK.getInstance().getUser().getUsername())
				.addParams("oi", mPayParams.getOrderID()).isShowprogressDia(true, getActivity())
				.build()
				.execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
					@Override
					protected void onError(int ret, String message) {
						payFailDeal(message);
						PointUtils.getBurialPonit("start_wx_error",message);
					}

					@Override
					protected void onNext(WebPayUrlBean bean) {
						Intent intent = new Intent(getActivity(),XxWebReActivity.class);
						intent.putExtra("bg", "wei");
						intent.putExtra("pay_url",bean.getData());
						startActivityForResult(intent, 123);
						PointUtils.getBurialPonit("start_wx_success",mPayParams.getOrderID());
					}
				});
	}


	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics d = new DisplayMetrics();
		Activity ctx = getActivity();
		ctx.getWindowManager().getDefaultDisplay().getMetrics(d);
		if (getDialog() != null && getDialog().getWindow() != null) {
			
			double widthProportion = 0.8;
			
			switch (XxBaseInfo.gXinxinLogo) {
				case "2":
				case "3":
					widthProportion = 0.9;
					break;
				default:
					break;
			}

			// The width is a fraction of the shorter screen side. For example, a 2340x1080
			// landscape screen with logo "2" gives 0.9 × 1080 = 972 px, and any other logo gives
			// 0.8 × 1080 = 864 px. The height wraps its content.
			if (d.widthPixels > d.heightPixels) {
				getDialog().getWindow().setLayout(
						(int) (widthProportion * d.heightPixels),
						LayoutParams.WRAP_CONTENT);
			} else {
				getDialog().getWindow().setLayout(
						(int) (widthProportion * d.widthPixels),
						LayoutParams.WRAP_CONTENT);
			}
		}
	}

	/**
	 * Called when the user confirms leaving in the tips dialog. The payment is reported to the
	 * game as cancelled with code 33, and no checkout report is sent.
	 */
	@Override
	public void onDisMiss() {
		this.dismissAllowingStateLoss();
		PointUtils.getBurialPonit("pay_dialog_cancel",mPayParams.getOrderID());
		XXSDK.getInstance().onResult(33, "pay cancel");
	}

	/**
	 * Leaving the body empty keeps the payment dialog open when the user chooses to continue
	 * paying.
	 */
	@Override
	public void onNotDismiss() {

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onEventMainThread(PayResultEvent event) {
		LogUtil.i("onEventMainThread - PayResultEvent=" + event.getPayCode());
		// Code 10 is accepted as success without querying. Codes 11 and 33 are checked against the
		// server, so a payment the server already recorded still ends as success; otherwise the
		// query error leads to payFailDeal.
		if (event.getPayCode() == 10) {
			XXSDK.getInstance().onResult(10, "pay success");
			ToastUtils.toastShow(getActivity(), "支付成功");
			setCheckout(true);
			this.dismissAllowingStateLoss();
		} else if (event.getPayCode() == 11 || event.getPayCode() == 33) {
			ALIPAY_CODE = event.getPayCode();
			getOrderResult(true);
		}

	}

	/**
	 * Stops event delivery and polling once the view is gone, so no timer tick queries or touches
	 * views afterwards.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		Constants.XXPAYDIALOGSHOWING = false;
	}

	/**
	 * 上报支付结果
	 * @param isSuccess
	 */
	public void setCheckout(boolean isSuccess) {
		// Sends the order and its outcome to the log report. With no order there is nothing to
		// report, so it only logs.
		if (mPayParams == null) {
			LogUtil.e("mPayParams is null");
		} else {
			LogReportUtils.getDefault().onPayReport(mPayParams, isSuccess);
		}

	}

	/**
	 * The timer may already be gone from onDestroyView. Setting the field to null there makes this
	 * second cancel a no-op.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	/**
	 * initView later reassigns mPayParams from the arguments or XxConnectSDK, so this value holds
	 * until the view is built, or again if it is set afterwards.
	 */
	public void setPayParams(XXPayParams payParams) {
		mPayParams = payParams;
	}
}

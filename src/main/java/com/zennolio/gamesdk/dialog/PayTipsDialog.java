/*
 * Shows a prompt with four tappable choices tied to a payment order, picking its layout and window
 * width from XxBaseInfo.gXinxinLogo. The order's pay parameters come from the fragment arguments
 * under "payParams", or from XxConnectSDK when no arguments are set. Each click maps the tapped
 * view to a close type and posts that type, with the order and user details, to the pay-close log
 * endpoint. It then tells the PayOptionCallback whether to dismiss and closes the dialog.
 */
package com.zennolio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.dialog.callback.PayOptionCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

public class PayTipsDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView tv_no_normal, tv_place_order, tv_no_recharge, tv_return;
    /**
     * Null when the dialog is built through the no-argument constructor, as on recreation by the
     * framework; onClick checks it before each call.
     */
    private PayOptionCallback payOptionCallback;
    private XXPayParams mPayParams;

    public PayTipsDialog() {

    }

    @SuppressLint("ValidFragment")
    public PayTipsDialog(PayOptionCallback payOptionCallback) {
        this.payOptionCallback = payOptionCallback;
    }

    /**
     * Returns a layout resource name, not an id: "3" picks the ss_ variant, "2" the qudao_w
     * variant, and any other value the default. gXinxinLogo must be non-null, since a switch on a
     * null String throws NullPointerException.
     */
    @Override
    public String getLayoutId() {
        String layout = "xinxin_dialog_pay_tip";
        switch (XxBaseInfo.gXinxinLogo) {
            case "3":
                layout = "ss_xinxin_dialog_pay_tip";
                break;
            case "2":
                layout = "xinxin_dialog_pay_tip_qudao_w";
                break;
        }
        return layout;
    }

    @Override
    public void initView(View view) {
        tv_no_normal = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_no_normal"));
        tv_place_order = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_place_order"));
        tv_no_recharge = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_no_recharge"));
        tv_return = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_return"));

        tv_no_normal.setOnClickListener(this);
        tv_place_order.setOnClickListener(this);
        tv_no_recharge.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        // Arguments take priority over the SDK-held params. Either source may still leave
        // mPayParams null, and closePayLog handles that case.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPayParams = (XXPayParams) bundle.getSerializable("payParams");
        } else {
            mPayParams = XxConnectSDK.getInstance().getPayParams();
        }
    }

    @Override
    public void onClick(View v) {
        // 3 is the default, so tv_no_recharge and any unmatched view both report type 3. The other
        // mappings are no_normal 1, place_order 2 and return 4.
        int closeTypeID = 3;
        if (v == tv_no_normal) {
            // tv_no_normal also opens the customer-service dialog under the tag
            // "xxContactCustomerServicesDialog". It is added with commitAllowingStateLoss, so the
            // add is not refused after the state is saved.
            ContactCustomerServicesDialog contactCustomerServicesDialog = new ContactCustomerServicesDialog();
            if (!contactCustomerServicesDialog.isAdded() && !contactCustomerServicesDialog.isVisible() && !contactCustomerServicesDialog.isRemoving() && contactCustomerServicesDialog.getTag() == null) {
                getFragmentManager().beginTransaction().add(contactCustomerServicesDialog, "xxContactCustomerServicesDialog").commitAllowingStateLoss();
            }
            closeTypeID = 1;
        } else if (v == tv_place_order) {
            closeTypeID = 2;
        } else if (v == tv_no_recharge) {

        } else if (v == tv_return) {
            closeTypeID = 4;
        }
        // The time is sent in whole seconds, so 12,345 ms becomes 12. Logging runs before the
        // dismissal, so getActivity() is still attached when it reads the site id.
        closePayLog(closeTypeID, System.currentTimeMillis() / 1000);
        // Types 1 to 3 call onDisMiss and type 4 (tv_return) calls onNotDismiss; the dialog closes
        // in both cases.
        if (closeTypeID == 1 || closeTypeID == 2 || closeTypeID == 3) {
            if (payOptionCallback != null) {
                payOptionCallback.onDisMiss();
            }
        } else {
            if (payOptionCallback != null) {
                payOptionCallback.onNotDismiss();
            }
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The request is fire-and-forget: the response is parsed as BaseData and ignored. With no
     * logged-in user, user_name and uid go out as empty strings. When mPayParams is null nothing
     * is posted, and the dialog is dismissed here, ahead of onClick's own dismiss.
     */
    private void closePayLog(int close_type_id, long click_time) {
        String userName = "";
        String uid = "";
        if (XXSDK.getInstance().getUser() != null) {
            userName = XXSDK.getInstance().getUser().getUsername();
            uid = XXSDK.getInstance().getUser().getUserID() + "";
        }
        if (mPayParams == null) {
            dismissAllowingStateLoss();
            return;
        }
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().PAY_CLOSE_LOG())
                .addParams("game_id", XxBaseInfo.gAppId)
                .addParams("site_id", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("order_id", mPayParams.getOrderID())
                .addParams("money", mPayParams.getPrice() + "")
                .addParams("user_name", userName)
                .addParams("server_id", mPayParams.getServerId())
                .addParams("server_name", mPayParams.getServerName())
                .addParams("role_name", mPayParams.getRoleName())
                .addParams("role_id", mPayParams.getRoleId())
                .addParams("close_type_id", close_type_id + "")
                .addParams("uid", uid)
                .addParams("product_id", mPayParams.getProductId())
                .addParams("product_name", mPayParams.getProductName())
                .addParams("click_time", click_time + "")
                .addParams("ext", mPayParams.getExtension())
                .build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData result) {
            }
        });
    }

    /**
     * The width is a fraction of the shorter screen side, so it fits in either orientation:
     * landscape 2340x1080 at the default 0.8 gives 864 px, and logo "3" uses 0.9. The height wraps
     * the content.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            double scale = 0.8;
            switch (XxBaseInfo.gXinxinLogo) {
                case "3":
                    scale = 0.9;
                    break;
            }
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) ((scale) * dm.heightPixels), WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (scale * dm.widthPixels), WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
        // Back and outside taps are disabled, so only the four choices close the dialog, and each
        // of those closes is logged.
        try {
            if (getDialog() != null) {
                getDialog().setCanceledOnTouchOutside(false);
                getDialog().setCancelable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

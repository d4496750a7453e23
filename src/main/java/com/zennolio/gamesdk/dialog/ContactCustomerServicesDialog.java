/*
 * Shows a customer-service contact dialog: while the view is built, a frame animation runs in a
 * loading row and a "kf" request is posted with the session token and uid. On success the loading
 * row is hidden, the response is kept, and each of four contact entries is shown only if its field
 * is non-empty and not "0". On error the animation stops and the loading row shows the message.
 * Each click sends an interval report code and then uses the kept response to dial, open a link
 * intent, open the web activity, or launch the group link.
 */
package com.zennolio.gamesdk.dialog;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GetGameCssBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;

import java.util.List;

public class ContactCustomerServicesDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView xinxin_iv_close_dia;

    private TextView xinxin_tv_call_phone;
    private TextView xinxin_tv_add_qq;
    private TextView xinxin_tvcontact_online;
    private TextView xinxin_tv_add_qq_group;
    LinearLayout xinxin_ll_contact_customer;
    private ImageView xinxin_iv_contact_customer;
    AnimationDrawable mFrameAnim;
    TextView xinxin_tv_contact_customer;
    /**
     * Response kept for the click handlers; it is assigned only in initGetGameCss, so it stays
     * null until the request succeeds.
     */
    private GetGameCssBean getGameCssBean;


    private void initData() {
        // A missing user or token sends an empty phpsessid, and a null gSessionObj sends an empty
        // uid, so the request is always sent. The callbacks use views set in initView, which must
        // run first.
        XxHttpUtils.getInstance().postBASE_URL().addDo("kf")
                .addParams("phpsessid", XXSDK.getInstance().getUser() != null && XXSDK.getInstance().getUser().getToken() != null ? XXSDK.getInstance().getUser().getToken() : "")
                .addParams("uid", XxBaseInfo.gSessionObj == null ? "" : XxBaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<GetGameCssBean>(GetGameCssBean.class) {
                    @Override
                    protected void onError(int errorCode, String message) {
                        ToastUtils.toastShow(getActivity(), "" + message);
                        mFrameAnim.stop();
                        // The loading row stays visible and shows the server message in place of
                        // the spinner text, so the dialog does not go blank on failure.
                        xinxin_tv_contact_customer.setText("" + message);
                        xinxin_ll_contact_customer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected void onNext(GetGameCssBean bean) {
                        mFrameAnim.stop();
                        // Hiding the loading row happens before the entries are shown, so the two
                        // never appear together.
                        xinxin_ll_contact_customer.setVisibility(View.GONE);
                        initGetGameCss(bean);
                    }
                });
    }

    /**
     * Each of the four checks treats both an empty value and the literal "0" as absent. For
     * example, pyq_url "0" or "" hides the group entry, while any other value shows it.
     */
    void initGetGameCss(GetGameCssBean getGameCssBean) {
        this.getGameCssBean = getGameCssBean;

        if (!TextUtils.isEmpty(getGameCssBean.getData().getPyq_url()) && !getGameCssBean.getData().getPyq_url().equals("0")) {
            xinxin_tv_add_qq_group.setVisibility(View.VISIBLE);
        } else {
            xinxin_tv_add_qq_group.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(getGameCssBean.getData().getKfq_url()) && !getGameCssBean.getData().getKfq_url().equals("0")) {
            xinxin_tv_add_qq.setVisibility(View.VISIBLE);
        } else {
            xinxin_tv_add_qq.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(getGameCssBean.getData().getKft()) && !getGameCssBean.getData().getKft().equals("0")) {
            xinxin_tv_call_phone.setVisibility(View.VISIBLE);
        } else {
            xinxin_tv_call_phone.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(getGameCssBean.getData().getContactURL()) && !getGameCssBean.getData().getContactURL().equals("0")) {
            xinxin_tvcontact_online.setVisibility(View.VISIBLE);
        } else {
            xinxin_tvcontact_online.setVisibility(View.GONE);
        }
    }

    /**
     * The intent has data but no action, so the system picks a handler from the URI alone. Any
     * exception from startActivity, such as no matching activity, is turned into a toast instead
     * of a crash.
     */
    private void initQqGroup() {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(getGameCssBean.getData().getPyq_url()));
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.toastShow(mContext, "未安装手Q或安装的版本不支持");
        }

    }

    /**
     * Returns a resource name, not an id, chosen by gXinxinLogo: "1", "2" and "3" select variant
     * layouts, and every other value uses the default layout.
     */
    @Override
    public String getLayoutId() {
        String layoutName;
        String xinxinLogo = XxBaseInfo.gXinxinLogo;
        switch (xinxinLogo) {
            case "1":
                layoutName = "xinxin_dialog_contact_customer_qudao";
                break;
            case "2":
                layoutName = "xinxin_dialog_contact_customer_qudao_w";
                break;
            case "3":
                layoutName = "ss_xinxin_dialog_contact_customer";
                break;
            default:
                layoutName = "xinxin_dialog_contact_customer";
                break;
        }
        return layoutName;
    }

    @Override
    public void initView(View viewroot) {
        // Views are looked up by name through XxUtils.addRInfo, so each id name must exist in
        // whichever layout getLayoutId returned.
        xinxin_iv_close_dia = viewroot.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

        xinxin_tv_call_phone = viewroot.findViewById(XxUtils.addRInfo("id", "xinxin_tv_call_phone"));
        xinxin_tv_call_phone.setOnClickListener(this);

        xinxin_tv_add_qq = viewroot.findViewById(XxUtils.addRInfo("id", "xinxin_tv_add_qq"));
        xinxin_tv_add_qq.setOnClickListener(this);

        xinxin_tvcontact_online = viewroot.findViewById(XxUtils.addRInfo("id", "xinxin_tvcontact_online"));
        xinxin_tvcontact_online.setOnClickListener(this);

        xinxin_tv_add_qq_group = viewroot.findViewById(XxUtils.addRInfo("id", "xinxin_tv_add_qq_group"));
        xinxin_tv_add_qq_group.setOnClickListener(this);

        xinxin_ll_contact_customer = viewroot.findViewById(XxUtils.addRInfo("id", "xinxin_ll_contact_customer"));
        xinxin_ll_contact_customer.setVisibility(View.VISIBLE);
        xinxin_iv_contact_customer = viewroot.findViewById(XxUtils.addRInfo("id", "xinxin_iv_contact_customer"));
        xinxin_tv_contact_customer = viewroot.findViewById(XxUtils.addRInfo("id", "xinxin_tv_contact_customer"));
        // The drawable is cast to AnimationDrawable, so the named resource must be a frame
        // animation. It is started here and stopped by either request callback.
        mFrameAnim = (AnimationDrawable) getResources().getDrawable(XxUtils.addRInfo("drawable", "xinxin_pay_wait_anim"));
        xinxin_iv_contact_customer.setImageDrawable(mFrameAnim);
        mFrameAnim.start();
        // The request starts only after all views and mFrameAnim are assigned, because both
        // callbacks touch them.
        initData();
        addViewInflateFinishReport(viewroot, "540");

    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_tv_call_phone) {
            DataReportUtils.getDefault().onIntervalReport("550");
            try {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. NEW_TASK lets it start from this fragment's context.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getGameCssBean.getData().getKft()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // The query runs after startActivity. If nothing handles the intent, startActivity
                // throws first and the catch shows the toast, so "560" is reported only after a
                // launch.
                PackageManager packageManager = getActivity().getPackageManager();
                List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL);
                if (resolveInfos != null && resolveInfos.size() > 0) {
                    DataReportUtils.getDefault().onIntervalReport("560");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toastShow(mContext, "该设备暂不支持电话功能");
            }
        } else if (v == xinxin_tv_add_qq) {
            DataReportUtils.getDefault().onIntervalReport("570");
            try {
                String groupKey = getGameCssBean.getData().getKfq_url();
                // kfq_url is parsed as-is into an ACTION_VIEW intent, so its scheme decides which
                // app opens it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(groupKey));
                startActivity(intent);
                PackageManager packageManager = getActivity().getPackageManager();
                List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL);
                if (resolveInfos != null && resolveInfos.size() > 0) {
                    DataReportUtils.getDefault().onIntervalReport("580");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toastShow(mContext, "未安装手Q或安装的版本不支持");
            }
        } else if (v == xinxin_tvcontact_online) {
            DataReportUtils.getDefault().onIntervalReport("610");
            // The contact URL and the report code "620" are passed as extras for
            // XxCommonWebActivity to read.
            mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class).putExtra("url", getGameCssBean.getData().getContactURL()).putExtra("action", "620"));
        } else if (v == xinxin_tv_add_qq_group) {
            DataReportUtils.getDefault().onIntervalReport("590");
            initQqGroup();
        } else if (v == xinxin_iv_close_dia) {
            dismiss();
        }
    }

}

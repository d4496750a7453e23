/*
 * Shows one web page in a dialog before login, where the page URL is the tag passed to show.
 * getLayoutId picks one of four layouts from XxBaseInfo.gXinxinLogo. initView binds the close
 * button, title and WebView from that layout, then sets up the WebView and loads the page. Both
 * initView and the WebViewClient read mPath: the title changes when mPath matches
 * BaseService.USER_AGREEMENTURL, and any link to a different URL opens in XxCommonWebActivity
 * instead.
 */
package com.zennolio.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

public class NoticeBeforeLoginDialog extends BaseDialogFragment {
    WebView xinxin_wv_notice;
    private  ImageView xinxin_iv_close_dia;
    private TextView xinxin_tv_top_title;
    /**
     * URL of the page to show and the reference for which link clicks stay in this dialog; it is
     * copied from the tag in show, so a null tag leaves it null.
     */
    String mPath;

    @Override
    public String getLayoutId() {
        // Any logo value other than "1", "2" or "3", including "0", keeps this default, while a
        // null value throws NullPointerException because a switch on a String calls hashCode.
        String dialoglayout = "xinxin_dialog_notice_beforelogin";

        switch (XxBaseInfo.gXinxinLogo) {
            //默认
            case "0":

                break;

            case "1":
                dialoglayout = "xinxin_dialog_notice_beforelogin_qudao"; //公告页
               break;

            case "2":
                dialoglayout = "xinxin_dialog_notice_beforelogin_qudao_w"; //公告页
                break;

            case "3":
                dialoglayout = "ss_xinxin_dialog_notice_beforelogin"; //公告页
                break;

        }

        return dialoglayout;
    }

    @Override
    public void initView(View view) {
        xinxin_wv_notice = (WebView) view.findViewById(XxUtils.addRInfo("id", "xinxin_webview_notice"));
        xinxin_iv_close_dia= (ImageView) view.findViewById(XxUtils.addRInfo("id","xinxin_iv_close_dia"));
        xinxin_tv_top_title= (TextView) view.findViewById(XxUtils.addRInfo("id","xinxin_tv_top_title"));


        //用户协议
        if("2".equals(XxBaseInfo.gXinxinLogo) || "3".equals(XxBaseInfo.gXinxinLogo)){
            // Only the "2" and "3" layouts rename the title, and only when the URL is exactly the
            // user-agreement URL; other pages keep the layout's own title text.
            if(mPath!=null && mPath.equals(BaseService.USER_AGREEMENTURL)){
                xinxin_tv_top_title.setText("用户协议");
            }

            // A transparent WebView lets the dialog layout show behind the page.
            xinxin_wv_notice.setBackgroundColor(Color.TRANSPARENT);
        }

        xinxin_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        xinxin_wv_notice.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // For logo "3" the page body's own background is cleared after each load by
                // running a javascript: URL, which works only because JavaScript is enabled below.
                if ("3".equals(XxBaseInfo.gXinxinLogo)) {
                    xinxin_wv_notice.loadUrl("javascript:function getSub(){document.getElementsByTagName('body')[0].style.background='transparent'};getSub();");

                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true in both branches means the WebView never follows a link by
                // itself: a URL equal to mPath is loaded here, and any other URL goes to
                // XxCommonWebActivity as the "url" extra while the dialog keeps its page.
                if (!url.equals(mPath)) {
                    getActivity().startActivity(new Intent(getActivity(),
                            XxCommonWebActivity.class)
                            .putExtra("url", url));
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        // setSafeBrowsingEnabled exists only from API 26, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            xinxin_wv_notice.getSettings().setSafeBrowsingEnabled(false);
        }
        xinxin_wv_notice.getSettings().setJavaScriptEnabled(true);
        xinxin_wv_notice.getSettings().setSupportZoom(true);
        xinxin_wv_notice.getSettings().setBuiltInZoomControls(true);
        // Wide viewport together with overview mode lays the page out at its own width and zooms
        // out to fit the dialog; pinch zoom still works while the on-screen controls are hidden.
        xinxin_wv_notice.getSettings().setUseWideViewPort(true);
        xinxin_wv_notice.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        xinxin_wv_notice.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕大小显示
        xinxin_wv_notice.getSettings().setDisplayZoomControls(false);//隐藏缩放控件

        xinxin_wv_notice.loadUrl(mPath);
    }



    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // DialogFragment.show only commits a transaction that runs later, so the view is built
        // after this assignment and initView sees the new URL.
        mPath = tag;
    }

    }

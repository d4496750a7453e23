/*
 * Shows a web page with no title bar. It builds a WebView in code inside the layout's container
 * and ties the progress bar to load progress. It then reports the optional action through
 * DataReportUtils and loads the url extra.
 */
package com.zennolio.gamesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;

/**
 * 网页界面（用户协议、官网、在线客服、公告）：打开 extra "url"；带 "action" 时上报该点位
 */
public class XxCommonWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Layout and view ids are resolved by name through XxUtils.addRInfo, not through R
        // constants.
        setContentView(XxUtils.addRInfo(this, "layout", "xinxin_activity_common_webview"));
        final ProgressBar progressBar = findViewById(XxUtils.addRInfo(this, "id", "xinxin_webview_pb"));
        LinearLayout container = findViewById(XxUtils.addRInfo(this, "id", "xinxin_ll_blank_view"));
        WebView webView = new WebView(this);
        container.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar stays visible while progress is below 100 and is hidden at 100. For
                // example, 40 shows it and 100 hides it.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        String action = getIntent().getStringExtra("action");
        // TextUtils.isEmpty treats null as empty, so a missing action extra skips the report.
        if (!TextUtils.isEmpty(action)) {
            DataReportUtils.getDefault().onIntervalReport(action);
        }
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}

/*
 * Shows a payment web page from the pay_url extra in a WebView. http and https pages load inside
 * it, and any other link scheme goes to the system as an ACTION_VIEW intent.
 */
package com.zennolio.gamesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennolio.gamesdk.utils.XxUtils;

/**
 * H5 支付页：打开服务端给的 extra "pay_url"，其中跳往支付 App 的地址（weixin://、alipays:// 等）交给该 App。
 * 由 PayDialog 以请求码 123 打开，返回后 PayDialog 查询支付结果。
 */
public class XxWebReActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(XxUtils.addRInfo(this, "layout", "xinxin_web_recharge"));
        WebView webView = findViewById(XxUtils.addRInfo(this, "id", "xinxin_web_recharge"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true stops the WebView from trying to load the non-http url itself.
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("pay_url"));
    }
}

package com.zensatra.tiktokwallpaper.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import com.zensatra.tiktokwallpaper.R;

/**
 * Shows the page named by the "linkUrl" extra (IntentUtil.toWebViewActivity).
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_webview);
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.webview);
    }

    @Override
    protected void initData() {
        // Links and redirects stay in this WebView instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("linkUrl"));
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void settingActionBar(ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
}

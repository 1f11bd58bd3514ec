package com.dradenix.mjweather.views;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.dradenix.mjweather.main.entity.CplAdConfig;

/**
 * cpl 广告：盖住整个窗口的网页，显示配置里的 jump_url。
 */
public class AdWindow extends FrameLayout {
    public WebView webView;

    public AdWindow(Context context) {
        super(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the overlay instead of leaving the app.
        webView.setWebViewClient(new WebViewClient());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdInfo(CplAdConfig config) {
        webView.loadUrl(config.getJump_url());
    }
}

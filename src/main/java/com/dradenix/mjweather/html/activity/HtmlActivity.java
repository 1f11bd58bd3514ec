/*
 * Builds its whole screen in code: a vertical LinearLayout with a CommentTitleView on top and a
 * WebView below it, then loads the url extra into the WebView. A tap on the title bar's back
 * control calls onBackPressed, so it leaves the page the same way the system back key does.
 */
package com.dradenix.mjweather.html.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dradenix.mjweather.aBase.BaseTopActivity;
import com.dradenix.mjweather.views.CommentTitleView;

/**
 * 网页：标题栏加 WebView，地址和标题来自 extras 的 "url" 和 "title"。
 */
public class HtmlActivity extends BaseTopActivity {
    public WebView webView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra may be absent. A null title leaves the title text empty, and a null or
        // empty url skips loadUrl, so the WebView stays blank.
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");

        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        CommentTitleView titleView = new CommentTitleView(this);
        titleView.setTitle(title);
        // Overriding onTitleClick is enough here, because the listener's default onBackClick
        // forwards to it.
        titleView.setOnTitleClickListener(new CommentTitleView.OnTitleClickListener() {
            @Override
            public void onTitleClick(View view) {
                onBackPressed();
            }
        });
        rootLayout.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page instead of leaving the app.
        webView.setWebViewClient(new WebViewClient());
        // A height of 0 with weight 1 makes the WebView take all the height left below the title
        // bar.
        rootLayout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(rootLayout);

        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}

/*
 * A FrameLayout holding one 48dp square text entry pinned to the bottom-right corner, 16dp from
 * the side and 96dp from the bottom. setAdInfo stores a link, and a tap on the entry routes to
 * HtmlActivity with that link as the url extra.
 */
package com.dradenix.mjweather.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.common.UrlRouter;
import app.util.ScreenUtils;

import com.dradenix.mjweather.html.activity.HtmlActivity;
import com.dradenix.mjweather.main.entity.CplAdConfig;

/**
 * cpl 广告：盖住整个窗口的透明层，右下角一个小入口，点击后在网页里打开配置里的 jump_url。
 * 透明层本身不接收点击，下面的页面照常使用。
 */
public class AdWindow extends FrameLayout {
    public TextView entryView;
    public String jumpUrl;

    public AdWindow(Context context) {
        super(context);
        entryView = new TextView(context);
        entryView.setText("试玩");
        entryView.setTextColor(Color.WHITE);
        entryView.setGravity(Gravity.CENTER);
        entryView.setBackgroundColor(Color.parseColor("#FA6657"));
        int size = ScreenUtils.getInstance().dp2px(48);
        LayoutParams lp = new LayoutParams(size, size, Gravity.END | Gravity.BOTTOM);
        lp.setMargins(0, 0, ScreenUtils.getInstance().dp2px(16), ScreenUtils.getInstance().dp2px(96));
        addView(entryView, lp);
        entryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jumpUrl is read when the tap happens, so setAdInfo may be called any time after
                // construction. If it never runs, a null link is handed to the router.
                UrlRouter.startActivity(HtmlActivity.class.getCanonicalName(), "url", jumpUrl);
            }
        });
    }

    public void setAdInfo(CplAdConfig config) {
        // config must not be null. A null jump_url is stored as it is.
        jumpUrl = config.getJump_url();
    }
}

/*
 * Toast view whose layout carries an HTML-formatted message, an app icon and a root container,
 * with the countdown inherited from BaseToastView. Each setter looks up its view by id on every
 * call, so the layout must contain window_text, view_app_icon and window_root for the matching
 * setter to work.
 */
package com.dradenix.mjweather.adPlatform.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.oaid.RoundedOutlineProvider;
import app.util.AppUtils;
import app.util.ImageLoader;
import app.util.ScreenUtils;

import com.incomplete.postage.backset.R;

public class ToastAppView extends BaseToastView {

    public ToastAppView(@NonNull Context context) {
        this(context, null);
    }

    public ToastAppView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToastAppView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_toast_app_layout;
    }

    @Override
    public void setText(String content) {
        super.setText(content);
        TextView windowText = findViewById(R.id.window_text);
        // Content is parsed as HTML through AppUtils, so tags in it format the text instead of
        // showing as characters.
        windowText.setText(AppUtils.getInstance().fromHtml(content));
    }

    @Override
    public void setTextAndIcon(String content, String iconUrl) {
        super.setTextAndIcon(content, iconUrl);
        TextView windowText = findViewById(R.id.window_text);
        windowText.setText(AppUtils.getInstance().fromHtml(content));

        ImageView appIcon = findViewById(R.id.view_app_icon);
        // View outlines need API 21, so older devices keep the icon's plain outline; the provider
        // uses a 9 dp corner radius.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appIcon.setOutlineProvider(new RoundedOutlineProvider(ScreenUtils.getInstance().dp2px(9.0F)));
        }
        // An empty or null URL leaves whatever image the layout already set.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.getInstance().displayWithDefault(appIcon, iconUrl);
        }
    }

    @Override
    public void setTextColor(int textColor) {
        super.setTextColor(textColor);
        TextView windowText = findViewById(R.id.window_text);
        windowText.setTextColor(textColor);
    }

    @Override
    public void setTextSize(float textSize) {
        super.setTextSize(textSize);
        TextView windowText = findViewById(R.id.window_text);
        // The size is in dp, so unlike sp it does not follow the user's font scale.
        windowText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    @Override
    public void setBackGroundColor(int backGroundColor) {
        super.setBackGroundColor(backGroundColor);
        findViewById(R.id.window_root).setBackgroundColor(backGroundColor);
    }

    @Override
    public void setViewHeight(int height) {
        super.setViewHeight(height);
        // Height is in pixels and is set on the root's existing layout params.
        findViewById(R.id.window_root).getLayoutParams().height=height;
    }
}

/*
 * Text-only toast variant that shows an HTML-formatted message in its own layout and inherits the
 * countdown from BaseToastView. It does not override setTextAndIcon, so that call falls through to
 * the base method and changes nothing here.
 */
package com.dradenix.mjweather.adPlatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.AppUtils;

import com.incomplete.postage.backset.R;

public class ToastVipView extends BaseToastView {

    public ToastVipView(@NonNull Context context) {
        this(context, null);
    }

    public ToastVipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToastVipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_toast_vip_layout;
    }

    @Override
    public void setText(String content) {
        super.setText(content);
        TextView windowText = findViewById(R.id.window_text);
        // Content goes through AppUtils.fromHtml, as in ToastAppView, so markup formats the text.
        windowText.setText(AppUtils.getInstance().fromHtml(content));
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
        // Text size is in dp units, so the user's font scale does not affect it.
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
        // Pixel height on window_root's existing layout params; the layout must contain that id.
        findViewById(R.id.window_root).getLayoutParams().height = height;
    }
}

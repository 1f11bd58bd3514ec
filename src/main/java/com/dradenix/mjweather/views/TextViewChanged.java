/*
 * Shows a text label with an icon that spins while loading, switching between a loading state and
 * a content state. The mode field changes the layout: in mode 1, loading shows only the spinning
 * icon and content shows only the text, while any other mode keeps both visible. showLoading
 * starts a fresh rotation animator and showContent cancels and drops it. The icon therefore spins
 * only between a showLoading call and the next showContent.
 */
package com.dradenix.mjweather.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.report.TextConfig;

import androidx.annotation.Nullable;

import com.incomplete.postage.backset.R;

public class TextViewChanged extends LinearLayout {

    /**
     * Defaults to 0. setMode(1) switches to the icon-only loading layout, and any other value
     * behaves like 0.
     */
    public int mode = 0;
    public ImageView changedIconView;
    public TextView changedTextView;

    /**
     * Holds the running rotation, so both show methods can cancel it.
     */
    public ObjectAnimator rotateAnimator;

    public TextViewChanged(Context context) {
        this(context, null);
    }

    public TextViewChanged(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewChanged(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_changed_view, this);
        changedIconView = findViewById(R.id.view_iv_changed);
        changedTextView = findViewById(R.id.view_tv_changed);
        // The starting label comes from TextConfig until a non-empty loading tip or a content tip
        // replaces it.
        changedTextView.setText(TextConfig.getInstance().getTextConfig().getText_changed());
    }

    /**
     * Only mode 1 changes a view here, hiding the icon at once. Setting another mode restores
     * nothing until the next showLoading or showContent call.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (1 == mode) {
            if (changedIconView != null)
                changedIconView.setVisibility(View.GONE);
        }
    }

    public void showLoading(String loadingTip) {
        // A null or empty tip keeps the current text, such as the TextConfig label set in the
        // constructor.
        if (!TextUtils.isEmpty(loadingTip)) {
            if (changedTextView != null)
                changedTextView.setText(loadingTip);
        }
        if (1 == mode) {
            if (changedTextView != null)
                changedTextView.setVisibility(GONE);
            if (changedIconView != null)
                changedIconView.setVisibility(View.VISIBLE);
        } else {
            if (changedTextView != null)
                changedTextView.setVisibility(VISIBLE);
            if (changedIconView != null)
                changedIconView.setVisibility(View.VISIBLE);
        }
        // Each call cancels the running animator and builds a new one that starts from 0°.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        getObjectAnimator().start();
    }

    /**
     * Cancelling leaves the icon at whatever angle it had reached. The text is then replaced even
     * when contentTip is empty.
     */
    public void showContent(String contentTip) {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        if (1 == mode) {
            if (changedTextView != null)
                changedTextView.setVisibility(VISIBLE);
            if (changedIconView != null)
                changedIconView.setVisibility(View.GONE);
        } else {
            if (changedTextView != null)
                changedTextView.setVisibility(VISIBLE);
            if (changedIconView != null)
                changedIconView.setVisibility(View.VISIBLE);
        }
        if (changedTextView != null)
            changedTextView.setText(contentTip);
    }

    private ObjectAnimator getObjectAnimator() {
        if (changedIconView != null) {
            // One full turn from 0 to 360 degrees every 1000 ms, repeated without end at constant
            // speed, so the icon turns at 360 degrees per second until cancelled.
            ObjectAnimator animator = ObjectAnimator.ofFloat(changedIconView, View.ROTATION, 0f, 360f);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setDuration(1000);
            animator.setInterpolator(new LinearInterpolator());
            rotateAnimator = animator;
            return rotateAnimator;
        }
        return null;
    }
}

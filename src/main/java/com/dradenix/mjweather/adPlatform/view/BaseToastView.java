/*
 * Base for small toast-style views whose content comes from a subclass layout inflated at
 * construction. The text, colour, size, background and height setters do nothing here, so each
 * subclass overrides the ones its layout supports. startCountDown drives an optional countdown
 * label and, when the countdown ends, removes the reward tips from the hosting activity. Detaching
 * from the window cancels any running timer.
 */
package com.dradenix.mjweather.adPlatform.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ad.report.RewardTipsManager;
import app.util.AppUtils;

import com.incomplete.postage.backset.R;

import java.util.Locale;

public abstract class BaseToastView extends FrameLayout {

    /**
     * Holds at most one running countdown; it is cancelled and cleared before being replaced or
     * dropped.
     */
    public CountDownTimer timer;

    public abstract int getLayoutId();

    public void setText(String content) {

    }

    public void setTextAndIcon(String content, String iconUrl) {

    }

    public void setTextColor(int textColor) {

    }

    public void setTextSize(float textSize) {

    }

    public void setBackGroundColor(int backGroundColor){

    }

    public void setViewHeight(int height){

    }

    public TextView delayText;

    public BaseToastView(Context context) {
        this(context, null);
    }

    public BaseToastView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseToastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId is called here, before any subclass constructor body runs, so overrides must
        // return a value that needs no subclass fields.
        View.inflate(context, getLayoutId(), this);
    }

    public void startCountDown(int delayShow) {
        // Nothing starts unless the delay is positive and the layout has a window_delayed label;
        // otherwise no timer runs and onFinish never removes the tips.
        if (delayShow > 0 && findViewById(R.id.window_delayed) != null) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            delayText = findViewById(R.id.window_delayed);
            // The extra 500 ms keeps the first label whole: for delayShow 3 the timer runs 3500
            // ms, so the first tick reads 3500 / 1000 = 3 seconds instead of a truncated 2.
            timer = new CountDownTimer(delayShow * 1000 + 500, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (delayText != null) {
                        long second = millisUntilFinished / 1000L;
                        delayText.setText(String.format(Locale.CHINESE, "(%d秒)", second));
                    }
                }

                @Override
                public void onFinish() {
                    RewardTipsManager.getInstance().removeRewardTips(AppUtils.getInstance().getActivity(getContext()));
                }
            };
            timer.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTimer();

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}

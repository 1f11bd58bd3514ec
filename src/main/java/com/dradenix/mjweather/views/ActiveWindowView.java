/*
 * An image view whose touch handling is taken over while enable is true: every event is consumed,
 * and only the finger lift reaches the listener. While enable is false, touches follow the normal
 * ImageView path, so ordinary click listeners work only then.
 */
package com.dradenix.mjweather.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.ImageLoader;

/**
 * Floating activity icon. A tap is reported through OnClickEventListener only while enabled.
 */
public class ActiveWindowView extends AppCompatImageView {
    public boolean enable;
    public OnClickEventListener onClickEventListener;

    public ActiveWindowView(Context context) {
        this(context, null);
    }

    public ActiveWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setIcon(String url) {
        ImageLoader.getInstance().displayWithDefault(this, url);
    }

    public void setIcon(int resId) {
        setImageResource(resId);
    }

    public void stopAnimation() {
        clearAnimation();
    }

    public void setOnClickEventListener(OnClickEventListener onClickEventListener) {
        this.onClickEventListener = onClickEventListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // enable starts false, so until setEnable(true) is called the view behaves like a plain
        // image.
        if (!enable) {
            return super.onTouchEvent(event);
        }
        // Only ACTION_UP is passed on, together with the event, so callers can read where the
        // touch ended. A finger dragged off the view and lifted still counts.
        if (event.getAction() == MotionEvent.ACTION_UP && onClickEventListener != null) {
            onClickEventListener.onClickEvent(this, event);
        }
        // Returning true even for ACTION_DOWN keeps later events of the gesture coming; without it
        // the ACTION_UP would never arrive.
        return true;
    }

    public interface OnClickEventListener {
        void onClickEvent(View view, MotionEvent event);
    }
}

/*
 * A title bar built in code, at least 48dp high: a square back control on the left and a
 * single-line title centred across the full width. The back control reports through
 * OnTitleClickListener, whose default chain lets callers override either the back method or the
 * general title method. setTitle only changes the text. Without a listener, back taps do nothing.
 */
package com.dradenix.mjweather.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util.ScreenUtils;

/**
 * 通用标题栏：左侧返回箭头，中间标题。子View在代码中创建，布局里只需写这个类名。
 */
public class CommentTitleView extends FrameLayout {
    public TextView backView;
    public TextView titleView;
    public OnTitleClickListener onTitleClickListener;

    public CommentTitleView(Context context) {
        this(context, null);
    }

    public CommentTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This one 48dp value sets the bar's minimum height, the back control's width and both
        // title margins, so changing it moves all three together.
        int barHeight = ScreenUtils.getInstance().dp2px(48);
        setMinimumHeight(barHeight);

        backView = new TextView(context);
        backView.setText("‹");
        backView.setTextColor(Color.parseColor("#333333"));
        backView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        backView.setGravity(Gravity.CENTER);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set yet, a tap is dropped instead of throwing.
                if (onTitleClickListener != null) {
                    onTitleClickListener.onBackClick(view);
                }
            }
        });
        // The control is as wide as barHeight and fills the bar's height, which gives a square
        // touch area at the minimum height.
        addView(backView, new LayoutParams(barHeight, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        // With a single line and an end ellipsis, a long title is cut off with an ellipsis inside
        // the margins instead of wrapping into a taller bar.
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Same margin on both sides keeps the title centred and clear of the back arrow.
        titleParams.leftMargin = barHeight;
        titleParams.rightMargin = barHeight;
        addView(titleView, titleParams);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    /**
     * The back control calls onBackClick, which by default passes on to onTitleClick, so
     * overriding either one handles the back tap.
     */
    public static class OnTitleClickListener {
        /**
         * Empty by default, so a listener that overrides neither method ignores back taps.
         */
        public void onTitleClick(View view) {
        }

        public void onBackClick(View view) {
            onTitleClick(view);
        }
    }
}

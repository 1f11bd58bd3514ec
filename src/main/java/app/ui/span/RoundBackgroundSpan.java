/*
 * Replaces a text range with the same text drawn on a rounded rectangle. getSize measures the
 * text, adds one radius of padding on each side and stores that width. draw then uses the stored
 * width, so it relies on getSize having run first.
 */
package app.ui.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 圆角背景文字，文字颜色与背景颜色可分别设置
 */
public class RoundBackgroundSpan extends ReplacementSpan {
    // 绘制的文本矩形宽度
    public int width;
    // 文字颜色（0 表示沿用画笔颜色）
    public int textColor = 0;
    // 圆角半径
    public int radius;
    // 背景颜色
    public int backgroundColor;

    public RoundBackgroundSpan(int radius, int textColor, int backgroundColor) {
        this.radius = radius;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    /**
     * @return 文本片段宽度加上两侧各一个圆角半径，同时记为背景矩形宽度
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                              Paint.FontMetricsInt fm) {
        return width = (int) (paint.measureText(text, start, end) + radius * 2);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        int oldColor = paint.getColor();
        // 背景矩形
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);// 开启抗锯齿
        // The box runs from the ascent to the descent around the baseline y.
        RectF oval = new RectF(x, y + paint.ascent(), x + width, y + paint.descent());
        canvas.drawRoundRect(oval, radius, radius, paint);
        // 文本
        paint.setColor(textColor == 0 ? oldColor : textColor);
        // Offset by one radius, e.g. 40px text with radius 8 sits at x+8 inside a 56px box.
        canvas.drawText(text, start, end, x + radius, y, paint);
    }

}

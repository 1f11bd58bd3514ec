/*
 * Draws a horizontal progress bar with a speech-bubble label above the fill point. onSizeChanged
 * builds a straight track path inset 30px from each side. onDraw draws the full track, then the
 * filled segment up to progress, then a rounded bubble with a small triangle pointing at the end
 * of the fill. setProgress, which is also the property driven by animateProgress's ObjectAnimator,
 * updates the progress and the label text, then redraws. When a drawn progress equals the
 * animation target, the one-shot listener fires and is cleared.
 */
package com.dradenix.mjweather.books.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import ad.report.TextConfig;
import app.util.ScreenUtils;

import com.incomplete.postage.backset.R;

public class BubbleProgressView extends View {
    /**
     * Opaque white. tipsTextColor uses the same default.
     */
    public int progressBgColor=Color.WHITE;
    public int progressColor;
    public float progressHeight;
    /**
     * Fraction of the track length drawn as filled; e.g. 0.5 fills half the track.
     */
    public float progress;
    public float arrowSize = 5f;
    public float bubbleRadius = 6f;
    public float bubblePadding = 15f;
    public float tipsTextSize;
    /**
     * Format string for the label; when formatTips is true it receives the percentage as an int.
     */
    public String tipsFormat;
    public String tipsText;
    public int tipsTextColor = Color.WHITE;
    public boolean formatTips = false;
    public boolean showTips = true;

    public Paint trackPaint;
    public Paint bubblePaint;
    public Paint textPaint;
    public Path trackPath;
    public Path progressPath;
    public Path bubblePath;
    public PathMeasure pathMeasure;
    /**
     * Target of the last animateProgress call, compared with progress by exact float equality in
     * drawTrack.
     */
    public float targetProgress;
    /**
     * One-shot listener: drawTrack clears it after it fires, so it must be set again for each
     * animation.
     */
    public ProgressListener progressListener;
    /**
     * Captured once from textPaint at construction, for the text size in effect then.
     */
    public Paint.FontMetricsInt fontMetrics;

    public BubbleProgressView(Context context) {
        this(context, null);
    }

    public BubbleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.progressHeight = ScreenUtils.getInstance().dp2px(16.0F);
        this.progress = 0f;
        // Label text and format both start from the configured loading tips string.
        this.tipsText = tipsFormat = TextConfig.getInstance().getConfig().getData_loading_tips();
        this.tipsTextSize = ScreenUtils.getInstance().dp2px(12.0F);
        this.bubblePadding = 15f;
        // Runs after progressHeight and tipsTextSize are set, because it copies them into the
        // paints.
        initPaints();
    }

    public final void initPaints() {
        // 轨道画笔
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStrokeCap(Paint.Cap.ROUND); // 圆角
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(progressHeight);

        // 气泡背景画笔
        bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bubblePaint.setStrokeCap(Paint.Cap.ROUND); // 圆角
        bubblePaint.setStyle(Paint.Style.FILL);    // 填充
        bubblePaint.setStrokeJoin(Paint.Join.ROUND); // 圆角连接

        // 文字画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(1f);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(tipsTextColor);
        textPaint.setTextSize(tipsTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // 初始化路径
        trackPath = new Path();
        progressPath = new Path();
        bubblePath = new Path();

        // 初始化路径测量器
        pathMeasure = new PathMeasure();

        // 设置默认颜色
        progressColor = getResources().getColor(R.color.colorAccent2);
        bubblePaint.setColor(getResources().getColor(R.color.colorAccent2));
        fontMetrics = textPaint.getFontMetricsInt();

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 创建直线轨道路径
        trackPath.reset();
        // The track sits at y = h - 2*progressHeight; e.g. h=200 and progressHeight=48 give y=104,
        // with the 48 px round-capped stroke centred on it.
        trackPath.moveTo(30, h - progressHeight * 2);
        trackPath.lineTo(w - 30, h - progressHeight * 2);
        // The measure must be rebound to the rebuilt path; before the first size change its length
        // is 0, so the bar draws nothing filled.
        pathMeasure.setPath(trackPath, false);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track is drawn first so the bubble paints over it.
        drawTrack(canvas);
        drawBubble(canvas);
    }

    public final void drawBubble(Canvas canvas) {
        // 绘制气泡背景
        Rect rect = new Rect();

        // With empty or null text the bounds stay zero, so the bubble is just bubblePadding wide
        // and tall.
        if (!TextUtils.isEmpty(tipsText)) {
            textPaint.getTextBounds(tipsText, 0, tipsText.length(), rect);
        }

        int width = (int) (rect.width() + bubblePadding);
        int height = (int) (rect.height() + bubblePadding);

        bubblePath.reset();
        float[] pos = new float[2];
        float[] tan = new float[2];
        // Distance along the track for the fill end; e.g. length 1000 and progress 0.3 give 300.
        float widthPer = pathMeasure.getLength() * progress;
        pathMeasure.getPosTan(widthPer, pos, tan);
        // The triangle's tip sits progressHeight above the track centre; its base is arrowSize
        // higher and 2*arrowSize wide.
        bubblePath.moveTo(pos[0], pos[1] - progressHeight);
        bubblePath.lineTo(pos[0] + arrowSize, pos[1] - arrowSize - progressHeight);
        bubblePath.lineTo(pos[0] - arrowSize, pos[1] - arrowSize - progressHeight);
        bubblePath.close();
        // The bubble slides with progress: it reaches width*progress left of the tip and
        // width*(1-progress) right of it, so at 0 it lies to the right, at 1 to the left, and at
        // 0.5 it is centred; e.g. width 100 at 0.3 gives 30 left and 70 right, plus
        // arrowSize+bubbleRadius/2 on each side.
        RectF rectF = new RectF(pos[0] - arrowSize - bubbleRadius / 2 - width * progress, pos[1] - arrowSize - progressHeight - height,
                pos[0] + arrowSize + bubbleRadius / 2 + width * (1 - progress), pos[1] - arrowSize - progressHeight);

        bubblePath.addRoundRect(rectF, bubbleRadius, bubbleRadius, Path.Direction.CW);

        if (showTips) {
            canvas.drawPath(bubblePath, bubblePaint);
        }

        // Offset from the bubble centre to the text baseline, using a negative ascent; e.g. ascent
        // -28 and bottom 8 give 36/2 - 8 = 10, so text is drawn 10 px below the centre.
        int baseline = ((fontMetrics.bottom - fontMetrics.ascent) / 2 - fontMetrics.bottom);

        if (showTips) {
            canvas.drawText(tipsText, rectF.centerX(), rectF.centerY() + baseline, textPaint);
        }
    }

    public final void drawTrack(Canvas canvas) {
        // 绘制轨道
        progressPath.reset();
        // One paint serves both passes, switching from the background color to the progress color
        // between them.
        trackPaint.setColor(progressBgColor);
        canvas.drawPath(trackPath, trackPaint);

        // 绘制进度
        float pathLength = pathMeasure.getLength();

        float pathLengthStart = 0f;
        float pathLengthEnd = pathLength * progress;

        // progressPath was reset above, so it holds only the segment from 0 to the current fill
        // distance.
        pathMeasure.getSegment(pathLengthStart, pathLengthEnd, progressPath, true);
        trackPaint.setColor(progressColor);
        canvas.drawPath(progressPath, trackPaint);

        // 检查动画是否完成
        if (progress == targetProgress && progressListener != null) {
            progressListener.onProgressChanged(progress);
            progressListener = null;
        }
    }

    public void setTipsTextSize(float size) {
        this.tipsTextSize = size;
    }

    public void setTipsTextColor(int color) {
        this.tipsTextColor = color;
    }

    public void setTipsTextColor(String color) {
        this.tipsTextColor = Color.parseColor(color);
    }

    public void setProgressBgColor(int color) {
        this.progressBgColor = color;
    }

    /**
     * Read on every drawTrack, so the new color shows on the next redraw.
     */
    public void setProgressColor(int color) {
        this.progressColor = color;
    }


    public void setProgressHeight(float height) {
        this.progressHeight = height;
    }

    /**
     * ObjectAnimator calls this by the property name "progress"; with formatTips and format
     * "%d%%", 0.456 gives (int)45.6 = 45, shown as "45%".
     */
    public void setProgress(float progress) {
        this.progress = progress;

        if (formatTips) {
            tipsText = String.format(tipsFormat, (int) (progress * 100));
        } else {
            tipsText = tipsFormat;
        }

        invalidate();
    }

    public void animateProgress(float target, long duration) {
        targetProgress = target;
        // Each animation starts from 0, not from the current progress; duration is in
        // milliseconds.
        ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(this, "progress", 0, target);
        progressAnimator.setDuration(duration);
        progressAnimator.start();
    }

    public void setOnProgressListener(ProgressListener onProgressListener) {
        this.progressListener = onProgressListener;
    }

    public interface ProgressListener {
        void onProgressChanged(float currentProgress);
    }
}

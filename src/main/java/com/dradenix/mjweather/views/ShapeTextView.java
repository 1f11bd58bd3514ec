/*
 * Five public fields hold the fill, the selected fill, the corner radius, the stroke width and the
 * stroke colour. Each setter stores one value and calls applyShape, which wraps two
 * GradientDrawables in a StateListDrawable and installs it as the background. All the values start
 * at 0, so until the colours are set, the fill and the stroke are fully transparent and the
 * corners are square.
 */
package com.dradenix.mjweather.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView drawn on a rounded, stroked shape. Every setter rebuilds the background, and the
 * selected state uses its own fill colour.
 */
public class ShapeTextView extends AppCompatTextView {
    public int backGroundColor;
    public int backGroundSelectedColor;
    public int radius;
    public int stroke;
    public int strokeColor;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackGroundColor(int backGroundColor) {
        this.backGroundColor = backGroundColor;
        applyShape();
    }

    public void setBackGroundSelectedColor(int backGroundSelectedColor) {
        this.backGroundSelectedColor = backGroundSelectedColor;
        applyShape();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        applyShape();
    }

    public void setStroke(int stroke) {
        this.stroke = stroke;
        applyShape();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        applyShape();
    }

    /**
     * radius and stroke go straight to GradientDrawable, so they are pixels, not dp.
     */
    public final GradientDrawable createShape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        drawable.setStroke(stroke, strokeColor);
        return drawable;
    }

    public final void applyShape() {
        StateListDrawable background = new StateListDrawable();
        // The selected entry must be added first. StateListDrawable uses the first entry that
        // matches, and the empty state set matches every state, so reversing the order would never
        // show the selected fill.
        background.addState(new int[]{android.R.attr.state_selected}, createShape(backGroundSelectedColor));
        background.addState(new int[]{}, createShape(backGroundColor));
        // Each setter builds a new background, so setting all five values creates five drawables,
        // and only the last one stays.
        setBackground(background);
    }
}

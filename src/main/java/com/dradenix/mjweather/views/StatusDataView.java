/*
 * Shows one of four data states over a content area: loading with a spinner, empty with an icon,
 * error with an icon, or hidden. Each show method makes this view visible and sets the text,
 * spinner and icon for its state. Only the error state installs this view as its own click
 * listener, so a tap then calls the registered refresh listener. Loading, empty and hide remove
 * that click handler again.
 */
package com.dradenix.mjweather.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.report.TextConfig;

import com.incomplete.postage.backset.R;

public class StatusDataView extends RelativeLayout implements View.OnClickListener {

    public TextView statusText;
    public ProgressBar progressBar;
    public ImageView statusIcon;
    public OnRefreshListener refreshListener;

    public StatusDataView(Context context) {
        this(context, null);
    }

    public StatusDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The spinner starts gone, so a freshly inflated view shows no loading state until showLoading
     * is called.
     */
    @SuppressLint("WrongViewCast")
    public final void initView(Context context) {
        View.inflate(context, R.layout.view_data_status_layout, this);
        statusText = findViewById(R.id.view_tv_status);
        statusIcon = findViewById(R.id.view_ic_status);
        progressBar = findViewById(R.id.view_pg_bar);
        progressBar.setVisibility(GONE);
    }

    /**
     * A null or empty message falls back to the loading text from TextConfig. The icon goes
     * INVISIBLE rather than GONE, so it keeps its place in the layout.
     */
    public void showLoading(String loading) {
        setVisibility(View.VISIBLE);
        setOnClickListener(null);
        if (statusText != null)
            statusText.setText(TextUtils.isEmpty(loading) ? TextConfig.getInstance().getTextConfig().getText_loading() : loading);

        if (statusIcon != null)
            statusIcon.setVisibility(INVISIBLE);

        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    public void showEmpty(String emptyTip) {
        showEmptyWithIcon(emptyTip, R.drawable.ic_data_status_empty);
    }

    /**
     * resId must name a drawable resource; showEmpty passes the default empty icon.
     */
    public void showEmptyWithIcon(String emptyTip, int resId) {
        setVisibility(View.VISIBLE);
        setOnClickListener(null);
        if (statusText != null)
            statusText.setText(emptyTip);
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        if (statusIcon != null) {
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(resId);
        }
    }

    /**
     * Besides going GONE, this clears the text and the click handler, so a later show call starts
     * from a blank state.
     */
    public void hide() {
        setVisibility(View.GONE);
        setOnClickListener(null);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (statusIcon != null) {
            statusIcon.setVisibility(INVISIBLE);
        }
        if (statusText != null) {
            statusText.setText("");
        }
    }

    public void showError(String errorMsg) {
        showErrorWithIcon(errorMsg, R.drawable.ic_data_status_error);
    }

    public void showErrorWithIcon(String errorMsg, int resId) {
        setVisibility(View.VISIBLE);
        if (statusText != null)
            statusText.setText(errorMsg);
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        if (statusIcon != null) {
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(resId);
        }
        // Set last, this lets a tap anywhere on the view request a refresh. The next loading,
        // empty or hide call removes it again.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (refreshListener != null)
            refreshListener.onRefresh();
    }

    /**
     * The listener is kept across state changes and is only reached through the click handler set
     * in the error state.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }
    
    public interface OnRefreshListener {
        void onRefresh();
    }
}

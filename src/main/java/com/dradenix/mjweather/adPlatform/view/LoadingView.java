/*
 * Status panel that shows either a progress spinner for loading or an icon for empty and error
 * states, each with a message line. The show methods toggle the spinner and the icon and set the
 * text. A tap anywhere on the root calls the registered refresh listener.
 */
package com.dradenix.mjweather.adPlatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import ad.report.TextConfig;

import com.incomplete.postage.backset.R;

public class LoadingView extends LinearLayout {

    public ProgressBar progressBar;
    public ImageView iconView;
    public TextView contentText;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_loading_view, this);

        progressBar = findViewById(R.id.pb_loading);
        iconView = findViewById(R.id.iv_loading);
        contentText = findViewById(R.id.tv_content);

        // The listener is read at click time, so it may be set after construction; with none set,
        // a tap does nothing.
        findViewById(R.id.lv_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    public void setHeight(int height){
        // Height is in pixels and is written straight into the root's layout params.
        findViewById(R.id.lv_root).getLayoutParams().height= height;
    }

    public void showLoading() {
        // Uses the loading text from TextConfig's current config as the message.
        showLoadingMessage(TextConfig.getInstance().getConfig().getLoad_ing());
    }

    public void showLoadingMessage(String message) {
        if (iconView != null) {
            // Loading hides the icon and shows the spinner; the empty and error methods do the
            // reverse.
            iconView.setVisibility(GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(VISIBLE);
        }
        if (contentText != null) {
            contentText.setText(message);
        }
    }

    public void showEmpty(String message) {
        showEmptyWithIcon(message, R.drawable.ic_data_status_empty);
    }

    /**
     * The empty and error states share this spinner-off, icon-on behaviour and differ only in
     * their default drawable.
     */
    public void showEmptyWithIcon(String message, @DrawableRes int iconId) {
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        if (contentText != null) {
            contentText.setText(message);
        }
        if (iconView != null) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(iconId);
        }
    }

    public void showError(String errorMessage) {
        showErrorWithIcon(errorMessage, R.drawable.ic_data_status_error);
    }

    public void showErrorWithIcon(String errorMessage, @DrawableRes int iconId) {

        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        if (contentText != null) {
            contentText.setText(errorMessage);
        }

        if (iconView != null) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(iconId);
        }
    }

    /**
     * Hides the spinner and the icon; the message text and its visibility stay as they were.
     */
    public void hideAll() {
        if (iconView != null) {
            iconView.setVisibility(GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        if (iconView != null) {
            iconView.setVisibility(GONE);
        }
    }

    public RefreshListener refreshListener;

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setTextColor(int color) {
        if (contentText != null) {
            contentText.setTextColor(color);
        }
    }

    public interface RefreshListener {
        void onRefresh();
    }
}

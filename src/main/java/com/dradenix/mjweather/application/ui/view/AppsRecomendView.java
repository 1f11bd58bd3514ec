/*
 * A section of recommended entries that loads its content through a presenter and lists each
 * result as an AppsItemView row. The view does nothing until init() is called: init puts a loading
 * view in the container, attaches a new presenter and asks it for recommendations. The presenter
 * then calls back into showLoading, showRecommends or showErrorView. A loaded flag, set by a
 * successful result or by error code -2, makes later loading and error calls no-ops.
 */
package com.dradenix.mjweather.application.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.list.presenter.AppListPresenter;
import app.list.view.AppListView;
import app.util.AppUtils;
import app.util.ScreenUtils;

import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.adPlatform.view.LoadingView;
import com.dradenix.mjweather.application.entity.App;
import com.dradenix.mjweather.application.entity.AppRecommend;

import java.util.List;

public class AppsRecomendView extends LinearLayout implements AppListView {
    public AppListPresenter presenter;
    public LoadingView loadingView;
    /**
     * Set once content is shown or the section is hidden; it is never reset, so a later loading or
     * error callback cannot overwrite the list.
     */
    public boolean loaded = false;

    public AppsRecomendView(Context context) {
        this(context, null);
    }

    public AppsRecomendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppsRecomendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.view_apps_recommend, this);
    }

    /**
     * Calling init again clears the container and builds a new loading view and a new presenter.
     */
    public void init() {
        LinearLayout recyclerView = findViewById(R.id.top_recycler_view);
        recyclerView.removeAllViews();

        loadingView = new LoadingView(recyclerView.getContext());

        // Tapping refresh on the error state repeats the same request through the current
        // presenter.
        loadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    presenter.loadRecommends();
                }
            }
        });

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.getInstance().dp2px(120.0F));
        recyclerView.addView(loadingView, layoutParams);

        presenter = new AppListPresenter();
        presenter.attachView(this);
        presenter.loadRecommends();
    }

    @Override
    public void showLoading(boolean refresh) {
        if (!loaded && loadingView != null) {
            loadingView.showLoading();
        }
    }

    @Override
    public void showRecommends(List<AppRecommend> recommends) {
        // For an empty list, the loading view is still removed and the container is left empty.
        loaded = true;
        AppUtils.getInstance().removeFromParent(loadingView);
        LinearLayout recyclerView = findViewById(R.id.top_recycler_view);
        recyclerView.removeAllViews();
        for (int i = 0; i < recommends.size(); i++) {
            AppRecommend item = recommends.get(i);

            AppsItemView itemView = new AppsItemView(recyclerView.getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Only the last row loses its divider, and rows here never show the like area.
            itemView.bindRecommend(item, i == recommends.size() - 1, false);
            recyclerView.addView(itemView, layoutParams);
        }
    }

    public static AppListPresenter getPresenter(AppsRecomendView appsRecomendView) {
        return appsRecomendView.presenter;
    }

    @Override
    public void showApps(List<App> apps) {
    }

    @Override
    public void showErrorView(int code, String message) {
        if (!loaded && loadingView != null) {
            // Code -2 hides the whole section rather than showing an error; any other code shows
            // the message with the refresh option.
            if (code == -2) {
                loaded = true;
                loadingView.hideAll();
                findViewById(R.id.view_root).setVisibility(GONE);
            } else {
                loadingView.showError(message);
            }
        }
    }
}

/*
 * Lists apps for the category id passed in the "id" extra, titled by the "title" extra. initData
 * creates and attaches an AppListPresenter on first use and starts a load unless one is running.
 * The presenter reports back through showLoading, showApps and showErrorView. Pull-to-refresh and
 * the loading view's retry both start the same load, and the loading view serves as the adapter's
 * empty view.
 */
package com.dradenix.mjweather.application.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.list.presenter.AppListPresenter;
import app.list.view.AppListView;
import app.common.VipDialogHelper;

import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.aBase.BaseActivity;
import com.dradenix.mjweather.adPlatform.view.LoadingView;
import com.dradenix.mjweather.application.adapter.AppsAdapter;
import com.dradenix.mjweather.application.entity.App;
import com.dradenix.mjweather.application.entity.AppRecommend;
import com.dradenix.mjweather.views.CommentTitleView;

import java.util.List;

public class AppsActivity extends BaseActivity<AppListPresenter> implements AppListView {

    public AppsAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public LoadingView loadingView;

    /**
     * Category id read once in initViews and reused for every load and refresh.
     */
    public String requestParam;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        requestParam = intent.getStringExtra("id");
        String title = intent.getStringExtra("title");
        // Without an id the activity finishes and leaves the views unset, which is why the view
        // callbacks below check each field for null.
        if (TextUtils.isEmpty(requestParam)) {
            finish();
            return;
        }

        CommentTitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle(title);
        titleView.setOnTitleClickListener(new CommentTitleView.OnTitleClickListener() {
            @Override
            public void onTitleClick(View view) {
                onBackPressed();
            }
        });

        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Skips the request while the presenter is absent or a load is already running, so
                // repeated pulls do not stack requests.
                if (null != presenter && !presenter.isLoading()) {
                    presenter.loadAppsByCategory(requestParam);
                }
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new AppsAdapter(null);
        loadingView = new LoadingView(getContext());
        loadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // The loading view sits in the adapter's empty slot, so loading, empty and error states
        // appear in place of the list.
        adapter.setEmptyView(loadingView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scheduled on every resume, not only the first.
        VipDialogHelper.getInstance().scheduleVipDialog();
    }

    @Override
    public void initData() {
        // Created once; later calls reuse the same attached presenter.
        if (presenter == null) {
            presenter = new AppListPresenter();
            presenter.attachView(this);
        }

        if (!presenter.isLoading()) {
            presenter.loadAppsByCategory(requestParam);
        }
    }

    @Override
    public void showRecommends(List<AppRecommend> data) {

    }

    /**
     * Stops both loading indicators, then replaces the whole list with data.
     */
    @Override
    public void showApps(List<App> data) {
        if (null != refreshLayout) {
            refreshLayout.setRefreshing(false);
        }
        if (null != loadingView) {
            loadingView.hideAll();
        }
        if (null != adapter) {
            adapter.setNewData(data);
        }
    }

    @Override
    public void showLoading(boolean isRefresh) {
        // isRefresh is ignored; the choice rests on the list size. With 0 items the full loading
        // view shows, while with 10 items already listed only the swipe spinner turns on.
        if (null != adapter) {
            if (adapter.getData().size() == 0) {
                if (null != loadingView) {
                    loadingView.showLoading();
                }
            } else {
                if (null != refreshLayout) {
                    refreshLayout.setRefreshing(true);
                }
            }
        }
    }

    @Override
    public void showErrorView(int type, String msg) {
        if (null != refreshLayout) {
            refreshLayout.setRefreshing(false);
        }

        // Type -2 shows the empty state with msg; every other type shows the error state, whose
        // retry calls initData.
        if (type == -2) {
            if (null != loadingView) {
                loadingView.showEmpty(msg);
            }
        } else {
            if (null != loadingView) {
                loadingView.showError(msg);
            }
        }
    }
}

/*
 * Shows a paged three-column grid of cartoons for the type passed in the intent, loaded through
 * CartoonListPresenter, which reports back via showLoading, showCartoons and showErrorView. The
 * page field is shared by the first load, pull-to-refresh, load-more and retry: each changes it
 * before asking the presenter, and showCartoons uses page 1 to choose between replacing and
 * appending. Item taps open the detail screen only for VIP users; other users get the VIP dialog
 * scheduled instead.
 */
package com.dradenix.mjweather.cartoons.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cartoon.contract.CartoonListView;
import app.cartoon.presenter.CartoonListPresenter;
import app.common.VipDialogHelper;
import app.user.UserSession;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.aBase.BaseActivity;
import com.dradenix.mjweather.adPlatform.view.LoadingView;
import com.dradenix.mjweather.cartoons.adapter.CartoonsVerticalAdapter;
import com.dradenix.mjweather.cartoons.entity.CartoonInfo;
import com.dradenix.mjweather.cartoons.entity.IndexCartoonData;
import com.dradenix.mjweather.model.AppGridLayoutManager;
import com.dradenix.mjweather.views.CommentTitleView;

import java.util.List;

public class CartoonsActivity extends BaseActivity<CartoonListPresenter> implements CartoonListView {

    public SwipeRefreshLayout refreshLayout;

    public CartoonsVerticalAdapter adapter;

    public LoadingView loadingView;
    public String type;
    /**
     * Starts at 0 so that initData's first increment requests page 1.
     */
    public int page = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoons);
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        String title = intent.getStringExtra("title");
        // A missing type closes the screen, since every request needs it.
        if (TextUtils.isEmpty(type)) {
            finish();
            return;
        }

        CommentTitleView commentTitleView = findViewById(R.id.title_view);
        commentTitleView.setTitle(title);

        commentTitleView.setOnTitleClickListener(new CommentTitleView.OnTitleClickListener() {
            @Override
            public void onBackClick(View view) {
                onBackPressed();
            }
        });
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    // The isLoading guard prevents overlapping requests. Resetting to page 1 makes
                    // showCartoons replace the list instead of appending to it.
                    if (!presenter.isLoading()) {
                        page = 1;
                        presenter.loadCartoons(type, page, false);
                    }
                }
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        GridLayoutManager layoutManager = new AppGridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Starts with no data, so the loadingView set as the empty view is what shows until the
        // first page arrives.
        adapter =  new CartoonsVerticalAdapter(null);

        loadingView = new LoadingView(getContext());
        loadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Retry goes through initData, which increments page. Because showErrorView has
                // already decremented it, the retry asks for the same page again.
                initData();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Non-VIP taps only schedule the VIP dialog with no delay.
                if (!UserSession.getInstance().isVipUser()) {
                    VipDialogHelper.getInstance().scheduleDialog(0L);
                    return;
                }
                // Navigates only when the tapped view carries a CartoonInfo tag.
                if (view.getTag() != null && view.getTag() instanceof CartoonInfo) {
                    CartoonInfo bookItem = (CartoonInfo) view.getTag();
                    Intent intent = new Intent(getContext(), CartoonDetailsActivity.class);
                    intent.putExtra("id", bookItem.getId());
                    intent.putExtra("cover", bookItem.getCover());
                    startActivity(intent);
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (presenter != null) {
                    if (!presenter.isLoading()) {
                        page++;
                        presenter.loadCartoons(type, page, false);
                    }
                }
            }
        }, recyclerView);

        adapter.setEmptyView(loadingView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {

        // The presenter is created lazily here. Until it exists, the refresh and load-more
        // listeners do nothing.
        if (presenter == null) {
            presenter = new CartoonListPresenter();
            presenter.attachView(this);

        }
        if (!presenter.isLoading()) {
            page++;
            presenter.loadCartoons(type, page, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        VipDialogHelper.getInstance().scheduleVipDialog();
        // Clears a leftover refresh spinner when no load is in progress.
        if (presenter != null && !presenter.isLoading()) {
            if (refreshLayout != null && refreshLayout.isShown()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void showErrorView(int errno, String errmsg) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // Error -2 is treated as no more data: it shows the empty message, ends load-more, and
        // keeps page unchanged. Any other error decrements page so the next request repeats it.
        // For example, if page 3 fails, page becomes 2 and the next load-more asks for 3 again.
        if (errno == -2) {
            if (loadingView != null) {
                loadingView.showEmpty(errmsg);
                adapter.loadMoreEnd();
            }
        } else {
            if (loadingView != null) {
                loadingView.showError(errmsg);
            }
            page--;
            adapter.loadMoreFail();
        }

    }

    @Override
    public void showCartoon(IndexCartoonData indexCartoonData) {

    }

    @Override
    public void showCartoons(List<CartoonInfo> cartoonInfoList) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (loadingView != null) {
            loadingView.hideAll();
        }
        if (adapter != null) {
            // Page 1, from the first load or a refresh, replaces the list; any later page is
            // appended.
            if (1 == page) {
                adapter.setNewData(cartoonInfoList);
            } else {
                adapter.addData(cartoonInfoList);
            }
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showLoading() {
        if (adapter != null) {

            // With an empty list, the full loading view is shown; otherwise only the swipe spinner
            // is used, so existing items stay visible.
            if (adapter.getData().size() == 0) {
                if (loadingView != null) {
                    loadingView.showLoading();
                }
            } else {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }
            }
        }
    }
}

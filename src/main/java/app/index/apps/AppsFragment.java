/*
 * Shows one paged list of apps in a swipe-refresh list, driven by an AppListPresenter that reports
 * back through the AppListView methods. The presenter is only created in onActivityCreated, so
 * every presenter null check covers calls made before then. A load can start from onVisible, from
 * pull-to-refresh, from the loading view's retry or from the footer's next-page click; each sets
 * the shared page counter before calling the presenter. Whether the adapter holds any items
 * decides where progress shows: in the half-screen loading view or in the refresh spinner.
 */
package app.index.apps;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ad.report.TextConfig;
import app.base.BaseFragment;
import app.list.presenter.AppListPresenter;
import app.list.view.AppListView;
import app.util.ScreenUtils;

import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.adPlatform.view.LoadingView;
import com.dradenix.mjweather.application.adapter.AppsAdapter;
import com.dradenix.mjweather.application.entity.App;
import com.dradenix.mjweather.application.entity.AppRecommend;
import com.dradenix.mjweather.application.ui.view.IndexFooterView;

import java.util.List;

/**
 * One tab's list. tag is the id given at construction; page is the page number to request,
 * reset to 1 on each fresh load.
 */
public class AppsFragment extends BaseFragment<AppListPresenter> implements AppListView {

    public SwipeRefreshLayout refreshLayout;
    public LinearLayoutManager layoutManager;
    public AppsAdapter adapter;
    public LoadingView loadingView;
    /**
     * Created in showApps on the first page that loads, so it stays null until then; each use
     * checks it for that reason.
     */
    public IndexFooterView footerView;

    /**
     * The id is passed unchanged as tag to every presenter request.
     */
    public AppsFragment(String id) { this.tag = id; }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apps;
    }

    @Override
    public void initData() {
        refreshLayout = findView(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always starts again from page 1. Nothing is requested while
                // isLoading() returns true.
                if(null!= presenter && !presenter.isLoading()) {
                    page = 1;
                    presenter.loadPage(tag, page);
                }
            }
        });

        RecyclerView recyclerView = findView(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Created without data, so the empty view set below fills the list until showApps supplies
        // items.
        adapter = new AppsAdapter(null);
        loadingView = new LoadingView(getContext());
        // Half the screen height, for example 960 px on a 1920 px-high screen.
        loadingView.setHeight(ScreenUtils.getInstance().getScreenHeight()/2);
        loadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                // A retry goes through onVisible, so it only asks for page 1 while the list is
                // still empty and no load is running.
                onVisible();
            }
        });
        adapter.setEmptyView(loadingView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The visibility hint is read before the presenter exists, because any earlier onVisible
        // call found presenter null and requested nothing. An already visible tab therefore loads
        // here.
        boolean isVisible = getUserVisibleHint();
        this.presenter = new AppListPresenter();
        presenter.attachView(this);
        if (isVisible) {
            onVisible();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if(null!= presenter && !presenter.isLoading()) {
            // A tab that already shows items is not reloaded when it becomes visible again.
            if(null!= adapter && adapter.getData().size()==0) {
                page = 1;
                presenter.loadPage(tag, page);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(null!= presenter && !presenter.isLoading()) {
            if(null != refreshLayout && refreshLayout.isShown()) {
                // Clears a spinner left running when no load is in progress.
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void showLoading(boolean isFooter) {
        if(null!= adapter) {
            if(0 == adapter.getData().size()) {
                // With nothing shown yet, the full loading view is used instead of the refresh
                // spinner.
                if(null!= loadingView) loadingView.showLoading();
            }else {
                if(null!= refreshLayout) refreshLayout.setRefreshing(true);
            }
            if(isFooter && null!= footerView) footerView.showLoading(TextConfig.getInstance().getConfig().getText_loading());
        }
    }

    @Override
    public void showRecommends(List<AppRecommend> list) {
    }

    @Override
    public void showApps(List<App> data) {
        // Each success clears all three progress indicators before the data is shown.
        if(null!= refreshLayout) refreshLayout.setRefreshing(false);
        if(null!= loadingView) loadingView.hideAll();
        if(null!= footerView) footerView.showContent(TextConfig.getInstance().getConfig().getText_changed());
        if(null!= adapter) {
            adapter.setNewData(data);
            // The footer is added only once, on page 1. For example, a refresh sets page back
            // to 1, finds the footer already present and adds no second one.
            if(1== page && (0 == adapter.getFooterLayoutCount() || null== footerView)) {
                footerView = new IndexFooterView(getContext());
                footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request the next page
                        if(null!= presenter && !presenter.isLoading()) {
                            page += 1;
                            presenter.reloadPage(tag, page, true);
                        }
                    }
                });
                adapter.addFooterView(footerView);
            }
        }
    }

    @Override
    public void showErrorView(int pageRes, String errMsg) {
        // Whatever the error code, the footer gets its normal text back and the spinner stops.
        if(null!= footerView) footerView.showContent(TextConfig.getInstance().getConfig().getText_changed());
        if(null!= refreshLayout) refreshLayout.setRefreshing(false);
        // -2 shows the empty state; any other code rolls the page counter back
        if(-2==pageRes) {
            if(null!= loadingView) loadingView.showEmpty(errMsg);
        }else {
            // For example, a footer click moves page from 1 to 2; if that load fails, page returns
            // to 1, so the next click asks for page 2 again. An error with code -2 leaves page
            // where it is.
            page -= 1;
            if(null!= loadingView) loadingView.showError(errMsg);
        }
    }
}

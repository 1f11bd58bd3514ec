/*
 * Shows the home cartoon feed in a pull-to-refresh list backed by CartoonListPresenter, with an
 * optional banner header. The presenter is created in onActivityCreated. It loads only while the
 * list is empty and no load is running, either when the fragment becomes visible or from the
 * loading view's retry. Pull-to-refresh reloads whenever no load is running. While the list is
 * empty, the loading, empty and error states appear in the adapter's empty view. Once rows exist,
 * loading is shown by the refresh spinner instead.
 */
package app.cartoon.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseFragment;
import app.cartoon.contract.CartoonListView;
import app.cartoon.presenter.CartoonListPresenter;

import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.adPlatform.view.LoadingView;
import com.dradenix.mjweather.cartoons.adapter.IndexCartoonAdapter;
import com.dradenix.mjweather.cartoons.entity.CartoonInfo;
import com.dradenix.mjweather.cartoons.entity.IndexCartoonData;
import com.dradenix.mjweather.cartoons.view.CartoonHeaderView;
import com.dradenix.mjweather.model.AppLinearLayoutManager;

import java.util.List;

public class IndexCartoonFragment extends BaseFragment<CartoonListPresenter> implements CartoonListView {

    /**
     * Created on the first result that carries a banner and reused after that, so at most one
     * header is ever added.
     */
    public CartoonHeaderView headerView;
    public IndexCartoonAdapter listAdapter;
    public LoadingView loadingView;
    public SwipeRefreshLayout refreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_books;
    }

    @Override
    public void initData() {
        refreshLayout = findView(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a running load is skipped, which prevents overlapping requests;
                // otherwise it reloads even when rows are already shown.
                if (presenter != null) {
                    if (!presenter.isLoading()) {
                        presenter.loadIndexCartoons();
                    }
                }
            }
        });

        RecyclerView recyclerView = findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new AppLinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        listAdapter = new IndexCartoonAdapter(null);

        loadingView = new LoadingView(getContext());
        loadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                // The retry goes through onVisible, so it reloads only while the list is still
                // empty.
                onVisible();
            }
        });
        // The loading view is the adapter's empty view, so its states take the place of the rows
        // while the adapter has no data.
        listAdapter.setEmptyView(loadingView);
        recyclerView.setAdapter(listAdapter);
    }

    @Override
    public void initViews() {
        if (listAdapter != null) {
            if (listAdapter.getData().size() == 0) {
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read before the presenter exists. A visible fragment loads here, because any earlier
        // onVisible found no presenter and did nothing.
        boolean isVisibleToUser = getUserVisibleHint();
        presenter = new CartoonListPresenter();
        presenter.attachView(this);
        if (isVisibleToUser) {
            onVisible();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (presenter != null) {
            if (!presenter.isLoading()) {
                // Only an empty list triggers a load, so returning to a filled tab keeps its data.
                if (listAdapter != null && listAdapter.getData().size() == 0) {
                    presenter.loadIndexCartoons();
                }
            }
        }
    }

    @Override
    public void showLoading() {
        if (listAdapter != null) {
            if (listAdapter.getData().size() == 0) {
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

    @Override
    public void showErrorView(int code, String message) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // Code -2 shows the message as an empty state and any other code shows it as an error; the
        // refresh spinner is stopped first in both cases.
        if (code == -2) {
            if (loadingView != null) {
                loadingView.showEmpty(message);
            }
        } else {
            if (loadingView != null) {
                loadingView.showError(message);
            }
        }
    }

    @Override
    public void showCartoon(IndexCartoonData data) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (loadingView != null) {
            loadingView.hideAll();
        }
        if (listAdapter != null) {
            // The rows are replaced rather than appended, so each load shows only the latest list.
            listAdapter.setNewData(data.getList());

            CartoonInfo recommend = data.getBanner();
            if (recommend != null) {
                if (headerView == null) {
                    headerView = new CartoonHeaderView(getContext());
                    listAdapter.addHeaderView(headerView);
                }
                headerView.bindData(recommend);
                headerView.setTag(recommend);
            }
        }
    }

    @Override
    public void showCartoons(List<CartoonInfo> list) {
        //do nothing
    }

}

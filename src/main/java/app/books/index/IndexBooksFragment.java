/*
 * Shows a book list with an optional banner header in a RecyclerView and loads the data through a
 * BookPresenter. initData sets up swipe-to-refresh, the adapter and its empty view.
 * onActivityCreated creates the presenter, attaches this fragment to it and loads at once if the
 * page is already visible. The feedback depends on whether the adapter holds rows: an empty list
 * uses the LoadingView states, and a filled one uses the refresh spinner.
 */
package app.books.index;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseFragment;
import app.book.presenter.BookPresenter;
import app.book.view.BookListView;

import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.adPlatform.view.LoadingView;
import com.dradenix.mjweather.books.adapter.IndexBooksAdapter;
import com.dradenix.mjweather.books.entity.BookData;
import com.dradenix.mjweather.books.entity.BookInfo;
import com.dradenix.mjweather.books.view.BookHeaderView;
import com.dradenix.mjweather.model.AppLinearLayoutManager;

import java.util.List;

public class IndexBooksFragment extends BaseFragment<BookPresenter> implements BookListView {

    public SwipeRefreshLayout refreshLayout;

    public IndexBooksAdapter adapter;

    /**
     * Created only when the first banner arrives and reused for every later banner.
     */
    public BookHeaderView headerView;
    public LoadingView emptyView;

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
                // The presenter is busy while isLoading() is true, so a pull during a running
                // load does nothing. Unlike onVisible, this reloads even when books are already
                // listed.
                if (null != presenter && !presenter.isLoading()) {
                    presenter.loadBookData();
                }
            }
        });
        RecyclerView recyclerView = findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new AppLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts with no rows, so the first onVisible call triggers a load.
        adapter = new IndexBooksAdapter(null);
        emptyView = new LoadingView(getContext());
        // The retry on the empty view goes through onVisible. It therefore loads only while the
        // list is still empty and the presenter is idle.
        emptyView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                onVisible();
            }
        });
        adapter.setEmptyView(emptyView);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Uses the same empty-or-filled choice as showLoading, deciding between the LoadingView and
     * the spinner.
     */
    @Override
    public void initViews() {
        if (null != adapter) {
            if (adapter.getData().size() == 0) {
                if (null != emptyView)
                    emptyView.showLoading();
            } else {
                if (null != refreshLayout)
                    refreshLayout.setRefreshing(true);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        boolean isVisibleToUser = getUserVisibleHint();// 预置布局第一次是否显示给用户
        // The presenter is created here, after initData has set up the listeners. For this reason
        // the refresh and visibility paths check it for null.
        presenter = new BookPresenter();
        presenter.attachView(this);
        // Loads at once only if the page is already visible. Otherwise loading waits for a later
        // onVisible call.
        if (isVisibleToUser)
            onVisible();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Skips the load while the presenter is busy, so repeated visibility changes do not stack
        // up requests.
        if (null != presenter && !presenter.isLoading()) {
            //第一次直接刷新
            if (null != adapter && adapter.getData().size() == 0) {
                // Loads only while the list is empty. Once rows exist, only a pull-to-refresh
                // reloads them.
                presenter.loadBookData();
            }
        }
    }

    @Override
    public void showLoading() {
        if (null != adapter) {
            if (adapter.getData().size() == 0) {
                if (null != emptyView)
                    emptyView.showLoading();
            } else {
                if (null != refreshLayout)
                    refreshLayout.setRefreshing(true);
            }
        }
    }

    @Override
    public void showErrorView(int code, String msg) {
        // Stops the spinner first so it does not keep turning after a failure.
        if (null != refreshLayout)
            refreshLayout.setRefreshing(false);
        // Code -2 shows the empty state with the message. Any other code shows the error state.
        if (code == -2) {
            if (null != emptyView)
                emptyView.showEmpty(msg);
        } else {
            if (null != emptyView)
                emptyView.showError(msg);
        }
    }

    /**
     * Does nothing. The list is filled through showBooks(BookData).
     */
    @Override
    public void showBooks(List<BookInfo> books) {
    }

    @Override
    public void showBooks(BookData data) {
        if (null != refreshLayout)
            refreshLayout.setRefreshing(false);
        if (null != emptyView)
            emptyView.hideAll();
        if (null != adapter) {
            // Replaces all rows with the new list instead of appending to it.
            adapter.setNewData(data.getList());

            BookInfo recommend = data.getBanner();
            // A null banner leaves any existing header in place, still showing its earlier data.
            if (null != recommend) {
                if (headerView == null) {
                    headerView = new BookHeaderView(getContext());
                    adapter.addHeaderView(headerView);
                }
                headerView.bindData(recommend);
                // Stores the banner BookInfo on the header view as its tag.
                headerView.setTag(recommend);
            }
        }
    }
}

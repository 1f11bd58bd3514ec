/*
 * Shows a paged three-column grid of the books of one type, taken from the "type" extra and loaded
 * through BookPresenter. pageIndex holds the last requested page: initData and load-more raise it
 * before each request, pull-to-refresh sets it to 1, and a failed request lowers it again.
 * showBooks replaces the adapter's data for page 1 and appends it for any other page. Tapping a
 * book opens BookDetailsActivity for VIP users and schedules the VIP dialog for others.
 */
package com.dradenix.mjweather.books.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.book.presenter.BookPresenter;
import app.book.view.BookListView;
import app.common.VipDialogHelper;
import app.user.UserSession;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.aBase.BaseActivity;
import com.dradenix.mjweather.adPlatform.view.LoadingView;
import com.dradenix.mjweather.books.adapter.IndexBooksItemAdapter;
import com.dradenix.mjweather.books.entity.BookData;
import com.dradenix.mjweather.books.entity.BookInfo;
import com.dradenix.mjweather.model.AppGridLayoutManager;
import com.dradenix.mjweather.views.CommentTitleView;

import java.util.List;

public class BooksActivity extends BaseActivity<BookPresenter> implements BookListView {

    /**
     * Comes from the "type" extra and is sent with every page request.
     */
    public String bookType;
    /**
     * Advanced before every request (set to 1 by a pull) and rolled back on failure. showBooks
     * replaces the data only when this is 1 and appends otherwise.
     */
    public int pageIndex = 0;
    public LoadingView loadingView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public IndexBooksItemAdapter booksAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books);
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        bookType = intent.getStringExtra("type");
        String title = intent.getStringExtra("title");
        // Without a type the activity finishes before any views or listeners are set up.
        if (TextUtils.isEmpty(bookType)){
            finish();
            return;
        }
        CommentTitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle(title);
        titleView.setOnTitleClickListener(new CommentTitleView.OnTitleClickListener() {
            @Override
            public void onTitleClick(View view) {
                BooksActivity.this.onBackPressed();
            }
        });
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1, so showBooks replaces the list.
                if (presenter != null && !presenter.isLoading()) {
                    pageIndex = 1;
                    presenter.loadBookList(bookType, pageIndex, false);
                }
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Three columns, scrolling vertically.
        recyclerView.setLayoutManager(new AppGridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));

        // The adapter starts with no data; loadingView, set below as its empty view, shows the
        // loading, error and empty states while the list is empty.
        booksAdapter = new IndexBooksItemAdapter(null);

        loadingView = new LoadingView(getContext());
        loadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Retrying from the loading view calls initData, which asks for the page after
                // pageIndex; after a failure that is the same page again, because showErrorView
                // lowered pageIndex.
                initData();
            }
        });
        booksAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Users who are not VIP get the VIP dialog with no delay; a book opens only for
                // VIP users and only when the tapped view's tag is a BookInfo.
                if (!UserSession.getInstance().isVipUser()) {
                    //没开通
                    VipDialogHelper.getInstance().scheduleDialog(0L);
                } else {
                    if (view.getTag() != null && view.getTag() instanceof BookInfo) {
                        BookInfo bookInfo = (BookInfo) view.getTag();
                        Intent intent = new Intent(getContext(), BookDetailsActivity.class);
                        intent.putExtra("id", bookInfo.getId());
                        intent.putExtra("cover", bookInfo.getCover());
                        startActivity(intent);
                    }
                }
            }
        });
        booksAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The isLoading check stops pageIndex from being raised while a request is still
                // in flight.
                if (presenter != null && !presenter.isLoading()) {
                    pageIndex++;
                    presenter.loadBookList(bookType, pageIndex, false);
                }
            }
        }, recyclerView);
        booksAdapter.setEmptyView(loadingView);
        recyclerView.setAdapter(booksAdapter);
    }

    @Override
    public void initData() {
        // The presenter is created here on first use, not in onCreate.
        if (presenter == null) {
            presenter = new BookPresenter();
            presenter.attachView(this);
        }
        if (!presenter.isLoading()){
            // Pre-increment: the requested page is one past pageIndex, so starting from 0 the
            // first request asks for page 1.
            presenter.loadBookList(bookType, ++pageIndex, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        VipDialogHelper.getInstance().scheduleVipDialog();
        // Clears a refresh spinner left showing while no request is in progress.
        if (presenter != null && !presenter.isLoading()){
            if (swipeRefreshLayout != null && swipeRefreshLayout.isShown()){
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void showErrorView(int code, String msg) {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
        // Code -2 shows the empty message and keeps pageIndex. Other codes lower it so the same
        // page is asked for again: if load-more asked for page 3 and failed, pageIndex goes back
        // to 2 and the next load-more asks for page 3.
        if (code == -2){
            if (loadingView != null)
                loadingView.showEmpty(msg);
        } else {
            if (loadingView != null)
                loadingView.showError(msg);
            pageIndex--;
            booksAdapter.loadMoreFail();
        }
    }

    @Override
    public void showLoading() {
        if (booksAdapter != null){
            // With an empty list the full loading view shows; once books are shown, the swipe
            // spinner is used instead.
            if (booksAdapter.getData().size() == 0) {
                if (loadingView != null)
                    loadingView.showLoading();
            } else {
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(true);
            }
        }
    }

    @Override
    public void showBooks(BookData data) {

    }

    @Override
    public void showBooks(List<BookInfo> data) {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
        if (loadingView != null) {
            loadingView.hideAll();
        }
        if (booksAdapter != null){
            // Page 1 comes from the first initData call (0 raised to 1) or from a refresh, and
            // replaces the list; pages 2 and above come from load-more and are appended.
            if ( 1 == pageIndex ){
                booksAdapter.setNewData(data);
            } else {
                booksAdapter.addData(data);
            }
            booksAdapter.loadMoreComplete();
        }
    }

}

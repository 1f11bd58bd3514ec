/*
 * Shows one book category as a 3-column grid with a title, an optional "more" link and a change
 * button that pages through the category. update binds a BookCategory: it resets the page to 1,
 * keeps the data type, wires the more link, builds a fresh adapter over the category's novels and
 * wires the change button. The change button increments the page and asks the BookPresenter for
 * it. The presenter calls back through the BookListView methods: showLoading shows loading text on
 * the button, showBooks(List) replaces the grid data, and showErrorView either retries or shows
 * the message. The presenter is created and attached once in the constructor and is shared by
 * every later update.
 */
package com.dradenix.mjweather.books.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.book.presenter.BookPresenter;
import app.book.view.BookListView;
import ad.report.TextConfig;
import app.common.VipDialogHelper;
import app.user.UserSession;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.books.activity.BookDetailsActivity;
import com.dradenix.mjweather.books.activity.BooksActivity;
import com.dradenix.mjweather.books.adapter.IndexBooksItemAdapter;
import com.dradenix.mjweather.books.entity.BookCategory;
import com.dradenix.mjweather.books.entity.BookData;
import com.dradenix.mjweather.books.entity.BookInfo;
import com.dradenix.mjweather.model.AppGridLayoutManager;
import com.dradenix.mjweather.views.TextViewChanged;

import java.util.List;

public class IndexBooksView extends LinearLayout implements BookListView {
    /**
     * Attached in the constructor with this view as its callback target.
     */
    public final BookPresenter presenter;
    public TextViewChanged changeButton;
    /**
     * Page of the most recent request; update resets it to 1.
     */
    public int page = 1;
    public IndexBooksItemAdapter booksAdapter;
    public String dataType;

    public IndexBooksView(Context context) {
        this(context, null);
    }

    public IndexBooksView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBooksView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_books_view, this);
        presenter = new BookPresenter();
        presenter.attachView(this);
    }

    public void update(BookCategory bookCategory) {
        if (bookCategory != null) {
            // Rebinding restarts paging for the new category.
            page = 1;
            dataType = bookCategory.getData_type();
            ((TextView) findViewById(R.id.view_item_title)).setText(bookCategory.getData_title());
            // The more link is visible only when is_more is "1".
            findViewById(R.id.view_tv_more).setVisibility("1".equals(bookCategory.getIs_more()) ? VISIBLE : GONE);
            ((TextView) findViewById(R.id.view_item_title)).setText(bookCategory.getData_title());
            View view_item_more = findViewById(R.id.view_item_more);
            // The category rides on the tag, so the listener reads the latest bound category and
            // checks is_more again before opening the list screen.
            view_item_more.setTag(bookCategory);
            view_item_more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null && v.getTag() instanceof BookCategory) {
                        BookCategory bookCategory = (BookCategory) v.getTag();
                        if ("1".equals(bookCategory.getIs_more())) {
                            Intent intent = new Intent(getContext(), BooksActivity.class);
                            intent.putExtra("type", bookCategory.getData_type());
                            intent.putExtra("title", bookCategory.getData_title());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        }
                    }
                }
            });

            RecyclerView view_recycler_view = findViewById(R.id.view_recycler_view);
            // Each update installs a new layout manager and a new adapter, replacing those from
            // any previous bind.
            view_recycler_view.setLayoutManager(new AppGridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
            booksAdapter = new IndexBooksItemAdapter(bookCategory.getNovels());
            booksAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only an item view tagged with a BookInfo opens details; other taps are
                    // ignored.
                    if (view.getTag() != null && view.getTag() instanceof BookInfo) {
                        BookInfo bookInfo = (BookInfo) view.getTag();
                        openDetails(bookInfo);
                    }
                }
            });
            view_recycler_view.setAdapter(booksAdapter);
            changeButton = findViewById(R.id.view_btn_changed);
            changeButton.setMode(1);
            changeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The isLoading guard keeps requests from overlapping, and page only advances
                    // when a request actually goes out.
                    if (presenter != null && !presenter.isLoading()) {
                        page = page + 1;
                        presenter.loadBookList(dataType, page, true);
                    }
                }
            });
            changeButton.showContent(TextConfig.getInstance().getConfig().getText_changed());
        }
    }

    /**
     * Same gating as the header card: null is ignored, non-VIP users get the VIP dialog, and an
     * empty id does nothing.
     */
    public final void openDetails(BookInfo bookInfo) {
        if (bookInfo == null) {
            return;
        }

        if (!UserSession.getInstance().isVipUser()) {
            VipDialogHelper.getInstance().scheduleDialog(0L);
            return;
        }

        if (!TextUtils.isEmpty(bookInfo.getId())) {
            Intent intent = new Intent(getContext(), BookDetailsActivity.class);
            intent.putExtra("id", bookInfo.getId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void showLoading() {
        // changeButton is null until the first update, so loading callbacks before then are
        // ignored.
        if (changeButton != null)
            changeButton.showLoading(TextConfig.getInstance().getConfig().getText_loading());
    }

    /**
     * Does nothing; this view only uses the list form of the callback.
     */
    @Override
    public void showBooks(BookData bookData) {

    }

    @Override
    public void showBooks(List<BookInfo> infoList) {
        if (changeButton != null) {
            changeButton.showContent(TextConfig.getInstance().getConfig().getText_changed());
        }

        if (booksAdapter != null) {
            // Replaces the whole grid with the newly loaded page.
            booksAdapter.setNewData(infoList);
        }
    }

    @Override
    public void showErrorView(int code, String message) {
        // Code -2 requests page 2 whatever the current page, e.g. after page 5 it loads page 2;
        // any other code shows the message on the change button.
        if (code == -2) {
            if (presenter != null && !presenter.isLoading()) {
                page = 2;
                presenter.loadBookList(dataType, page, true);
            }
        } else if (changeButton != null) {
            changeButton.showContent(message);
        }
    }
}

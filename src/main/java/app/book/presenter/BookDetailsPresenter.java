/*
 * Sends book-detail, chapter and collect requests and reports each result to a BookDetailsView on
 * the main thread. Each method takes the same steps: it checks the view and the busy flag, sets
 * isLoading, shows a loading state tagged "1", "2" or "3" and builds parameters for its endpoint.
 * It then subscribes on io, observes on the main thread and passes the Subscription to
 * addSubscription. Every handler needs code 1 and non-null data for success. Other responses go to
 * showErrorView with the server code, and failures or null responses use -1. Only loadChapter adds
 * the -2 empty-content case and passes the ids with its errors.
 */
package app.book.presenter;

import android.text.TextUtils;

import app.api.CartoonApi;
import app.api.UrlRequest;
import app.base.BasePresenter;
import app.book.view.BookDetailsView;

import ad.report.TextConfig;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.dradenix.mjweather.books.entity.BookChapterData;
import com.dradenix.mjweather.cartoons.entity.CartoonDetailsData;
import com.dradenix.mjweather.cartoons.entity.CartoonResult;

import rx.Subscriber;
import rx.Subscription;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Runs detail, chapter and collect requests for a BookDetailsView. All three share the isLoading
 * flag, so only one request runs at a time. A call made meanwhile returns without any view
 * callback.
 */
public class BookDetailsPresenter extends BasePresenter {

    //加载书籍详情
    public void loadBookDetails(final String book_id) {
        // Returns before isLoading is set, so a call with no view leaves the presenter idle.
        if (view == null) {
            return;
        }
        // Busy check. isLoading is set next and cleared in every callback, so a call made while a
        // request is outstanding is dropped.
        if (isLoading()) {
            return;
        }
        // Set before the request is built and cleared only in the subscriber callbacks below.
        isLoading = true;

        ((BookDetailsView) view).showLoading("1");
        // The detail request sends only the book id.
        Map<String, String> params = buildParams(CartoonApi.getInstance().getDetailUrl());
        params.put("novel_id", book_id);

        // The TypeToken tells the request how to parse the body: a ResultInfo that wraps
        // CartoonDetailsData.
        Subscription dataSubscription = UrlRequest.newInstance().get(CartoonApi.getInstance().getDetailUrl(),
                new TypeToken<ResultInfo<CartoonDetailsData>>() {
                }.getType(), params, isRsa, isZip, isEncryptResponse)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CartoonDetailsData>>() {
                    @Override
                    public void onCompleted() {
                        isLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Detail errors use the two-argument showErrorView, with no ids, unlike
                        // the chapter errors.
                        isLoading = false;
                        if (view != null)
                            ((BookDetailsView) view).showErrorView(-1, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001");
                    }

                    @Override
                    public void onNext(ResultInfo<CartoonDetailsData> response) {
                        // Cleared before the view check, so a detached view does not leave the
                        // presenter busy.
                        isLoading = false;
                        if (view != null) {
                            if (response != null) {
                                // For example, a response with code 0 goes to showErrorView(0,
                                // message). A response with code 1 but no data is reported with
                                // code 1.
                                if (1 == response.getCode() && response.getData() != null) {
                                    ((BookDetailsView) view).showBookDetails(response.getData());
                                } else
                                    ((BookDetailsView) view).showErrorView(response.getCode(), response.getMessage());
                            } else
                                ((BookDetailsView) view).showErrorView(-1, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001");
                        }

                    }
                });
        addSubscription(dataSubscription);
    }


    /**
     * position is not sent to the server. It is only handed back to showBookChapter together with
     * chapter_id. Unlike BookChapterPresenter.loadChapter, no type parameter is added here.
     */
    public void loadChapter(final String book_id, final String chapter_id, final int position) {
        if (view == null) {
            return;
        }
        if (isLoading()) {
            return;
        }
        isLoading = true;

        ((BookDetailsView) view).showLoading("2");
        Map<String, String> params = buildParams(CartoonApi.getInstance().getNextChapterUrl());
        params.put("novel_id", book_id);
        // Uses the same next-chapter endpoint as BookChapterPresenter, keyed by the book id and
        // the chapter id.
        params.put("chapter_id", chapter_id);

        Subscription dataSubscription = UrlRequest.newInstance().get(CartoonApi.getInstance().getNextChapterUrl(),
                new TypeToken<ResultInfo<BookChapterData>>() {
                }.getType(), params, isRsa, isZip, isEncryptResponse)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<BookChapterData>>() {
                    @Override
                    public void onCompleted() {
                        isLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure reports -1 and passes the book and chapter ids back to the
                        // view.
                        isLoading = false;
                        if (view != null) {
                            ((BookDetailsView) view).showErrorView(-1, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", book_id, chapter_id);
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<BookChapterData> response) {
                        isLoading = false;
                        if (view != null) {
                            if (response != null) {
                                if (1 == response.getCode() && response.getData() != null) {
                                    // Null or "" content is reported as -2 with the configured
                                    // empty-book text instead of showing a blank chapter.
                                    if (!TextUtils.isEmpty(response.getData().getContent()))
                                        ((BookDetailsView) view).showBookChapter(response.getData(), chapter_id, position);
                                    else
                                        ((BookDetailsView) view).showErrorView(-2, TextConfig.getInstance().getConfig().getBook_empty(), book_id, chapter_id);
                                } else
                                    ((BookDetailsView) view).showErrorView(response.getCode(), response.getMessage(), book_id, chapter_id);
                            } else
                                ((BookDetailsView) view).showErrorView(-1, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", book_id, chapter_id);
                        }
                    }
                });
        addSubscription(dataSubscription);
    }

    /**
     * Success only calls collectBookSuccess. The response data must be non-null, but nothing is
     * read from it.
     */
    public void collectBook(final String book_id) {
        if (view == null) {
            return;
        }
        if (isLoading()) {
            return;
        }
        isLoading = true;

        ((BookDetailsView) view).showLoading("3");
        Map<String, String> params = buildParams(CartoonApi.getInstance().getCollectUrl());
        params.put("novel_id", book_id);

        // The collect request is parsed as ResultInfo<CartoonResult>.
        Subscription dataSubscription = UrlRequest.newInstance().get(CartoonApi.getInstance().getCollectUrl(),
                new TypeToken<ResultInfo<CartoonResult>>() {
                }.getType(), params, isRsa, isZip, isEncryptResponse)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CartoonResult>>() {
                    @Override
                    public void onCompleted() {
                        isLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading = false;
                        if (view != null) {
                            ((BookDetailsView) view).showErrorView(-1, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<CartoonResult> response) {
                        isLoading = false;
                        if (view != null) {
                            if (response != null) {
                                // Code 1 with null data is still reported as an error with code 1.
                                if (1 == response.getCode() && response.getData() != null) {
                                    ((BookDetailsView) view).collectBookSuccess();
                                } else
                                    ((BookDetailsView) view).showErrorView(response.getCode(), response.getMessage());
                            } else
                                ((BookDetailsView) view).showErrorView(-1, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001");
                        }
                    }
                });
        // Registers the request with BasePresenter, in the same way as the other two methods.
        addSubscription(dataSubscription);
    }

}

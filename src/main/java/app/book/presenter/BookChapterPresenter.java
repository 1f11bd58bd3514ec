/*
 * Fetches one chapter from the next-chapter endpoint and sends the result to a BookChapterView on
 * the main thread. loadChapter builds the request parameters, runs the request on the io scheduler
 * and hands the Subscription to addSubscription. Each callback clears isLoading before it checks
 * the view. The view then gets either the chapter or an error code: -1 for a failure or a null
 * response, -2 for empty content, or the server's own code.
 */
package app.book.presenter;

import android.text.TextUtils;

import app.api.CartoonApi;
import app.api.UrlRequest;
import app.base.BasePresenter;
import app.book.view.BookChapterView;

import ad.report.TextConfig;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.dradenix.mjweather.books.entity.BookChapterData;

import rx.Subscriber;
import rx.Subscription;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads one chapter for a BookChapterView. Like BookDetailsPresenter, it shares a single
 * isLoading flag, so a call made while a request is outstanding returns with no view callback.
 */
public class BookChapterPresenter extends BasePresenter {

    //其他章节的内容
    public void loadChapter(final String book_id, final String chapter_id) {
        // With no view attached the call returns before isLoading is set, so the presenter is not
        // left busy.
        if (view == null) {
            return;
        }
        if (isLoading()) {
            return;
        }
        // Set before the request starts. It is cleared in onCompleted, onError and onNext, so
        // either a result or a failure frees the presenter.
        isLoading = true;

        ((BookChapterView) view).showLoading("2");
        // Parameters are built for the same URL that the request uses. The book id, the chapter id
        // and the type value are then added to them.
        Map<String, String> params = buildParams(CartoonApi.getInstance().getNextChapterUrl());
        params.put("novel_id", book_id);
        params.put("chapter_id", chapter_id);
        params.put("type", "2");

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
                        // A transport failure always reports -1 with a fixed message and passes
                        // back the ids of the chapter that failed.
                        isLoading = false;
                        if (view != null) {
                            ((BookChapterView) view).showErrorView(-1, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", book_id, chapter_id);
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<BookChapterData> response) {
                        // Cleared before the view check, so a detached view still leaves the
                        // presenter free for the next call.
                        isLoading = false;
                        if (view != null) {
                            if (response != null) {
                                // Success needs code 1 and non-null data. For example, code 1 with
                                // null data takes the else branch and reports code 1 with the
                                // server message.
                                if (1 == response.getCode() && response.getData() != null) {
                                    // Content that is null or "" counts as an empty chapter and
                                    // reports -2 with the configured empty-book text.
                                    if (!TextUtils.isEmpty(response.getData().getContent()))
                                        ((BookChapterView) view).showBookChapter(response.getData());
                                    else
                                        ((BookChapterView) view).showErrorView(-2, TextConfig.getInstance().getConfig().getBook_empty(), book_id, chapter_id);
                                } else
                                    ((BookChapterView) view).showErrorView(response.getCode(), response.getMessage(), book_id, chapter_id);
                            } else
                                ((BookChapterView) view).showErrorView(-1, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", book_id, chapter_id);
                        }
                    }
                });
        // Registers the running request with BasePresenter.
        addSubscription(dataSubscription);
    }


}

/*
 * Requests one chapter's image list for a ChapterView and turns the reply into either a chapter
 * display or an error state. loadChapter checks for an attached view and the isLoading() guard,
 * sets the inherited isLoading flag, and builds the request parameters. It then sends a GET whose
 * reply is parsed as ResultInfo<ChapterData> on the io scheduler and handled on the Android main
 * thread. The resulting Subscription goes to addSubscription, and every callback clears isLoading
 * before it touches the view.
 */
package app.cartoon.presenter;

import app.api.CartoonApi;
import app.api.UrlRequest;
import app.base.BasePresenter;
import app.cartoon.contract.ChapterView;
import ad.report.TextConfig;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.dradenix.mjweather.cartoons.entity.CartoonChapterImage;
import com.dradenix.mjweather.cartoons.entity.ChapterData;

import rx.Subscriber;
import rx.Subscription;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads a chapter from the turn-page URL rather than the chapter URL that CartoonDetailPresenter
 * uses, and uses the same guard and isLoading pattern.
 */
public class CartoonChapterPresenter extends BasePresenter {

    //获取某章节漫画
    public void loadChapter(String book_id, String chapter_id) {
        // With no view attached there is nowhere to show loading or results, so nothing is sent
        // and isLoading is left untouched.
        if (view == null) {
            return;
        }
        if (isLoading()) {
            return;
        }
        isLoading = true;
        ((ChapterView) view).showLoading("2");

        Map<String, String> params = buildParams(CartoonApi.getInstance().getTurnPageUrl());
        params.put("book_id", book_id);
        params.put("chapter_id", chapter_id);
        // type is sent as the fixed value "2", the same string used as the loading tag above;
        // book_id and chapter_id are passed through exactly as the caller gave them.
        params.put("type", "2");

        Subscription subscription = UrlRequest.newInstance().get(CartoonApi.getInstance().getTurnPageUrl(),
                new TypeToken<ResultInfo<ChapterData>>() {
                }.getType(),
                params, isRsa, isZip, isEncryptResponse)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ChapterData>>() {
                    @Override
                    public void onCompleted() {
                        // Clearing the flag here as well covers a stream that completes without
                        // ever delivering onNext.
                        isLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading = false;
                        if (view != null) {
                            ((ChapterView) view).showErrorView(-1, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", book_id, chapter_id);
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<ChapterData> data) {
                        isLoading = false;
                        if (view != null) {
                            if (data != null) {
                                // Only code 1 with a non-null payload counts as success; any other
                                // code sends the server's own code and message to showErrorView.
                                if (1 == data.getCode() && data.getData() != null) {
                                    List<CartoonChapterImage> imagelist = data.getData().getList();
                                    // A successful reply with a null or empty image list is still
                                    // shown as an error, with code -2 and the configured
                                    // empty-book text; for example, a list of size 0 takes the
                                    // else branch.
                                    if (imagelist!=null && imagelist.size() > 0) {
                                        ((ChapterView) view).showBookChapter(data.getData());
                                    } else {
                                        ((ChapterView) view).showErrorView(-2, TextConfig.getInstance().getConfig().getBook_empty(),
                                                book_id, chapter_id);
                                    }
                                } else {
                                    ((ChapterView) view).showErrorView(data.getCode(), data.getMessage(), book_id, chapter_id);
                                }
                            } else {
                                ((ChapterView) view).showErrorView(-1, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", book_id, chapter_id);
                            }
                        }
                    }
                });
        addSubscription(subscription);
    }
}

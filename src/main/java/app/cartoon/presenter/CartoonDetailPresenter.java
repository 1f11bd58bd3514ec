/*
 * Drives a CartoonDetailsView through four server requests: book details, one chapter's images,
 * following a book and liking it. Each public method uses the inherited view, the isLoading flag
 * and the request options isRsa, isZip and isEncryptResponse. It parses the reply as a ResultInfo
 * of the expected payload on the io scheduler and delivers it on the Android main thread. A reply
 * counts as success only when its code is 1 and its data is non-null. Otherwise the view gets
 * showErrorView with the server's code and message, or -1 when the stream errors or yields null.
 * The chapter request also rejects an empty image list.
 */
package app.cartoon.presenter;

import app.api.CartoonApi;
import app.api.UrlRequest;
import app.base.BasePresenter;
import app.cartoon.contract.CartoonDetailsView;
import ad.report.TextConfig;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.dradenix.mjweather.cartoons.entity.CartoonChapterImage;
import com.dradenix.mjweather.cartoons.entity.CartoonDetailsData;
import com.dradenix.mjweather.cartoons.entity.CartoonResult;
import com.dradenix.mjweather.cartoons.entity.ChapterData;

import rx.Subscriber;
import rx.Subscription;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Every request here follows one pattern: bail out early, set isLoading, show loading with a tag,
 * send one GET, then clear isLoading in whichever callback runs. The tags "1" to "4" tell the
 * view which request is loading or failed.
 */
public class CartoonDetailPresenter extends BasePresenter {

    //获取漫画详情
    public void loadBookDetails(String book_id) {
        // Returning before isLoading is set means a call with no view leaves the flag unchanged
        // and shows nothing.
        if (view == null) {
            return;
        }
        // When isLoading() is true the call is dropped silently, and the view gets neither a
        // loading nor an error state.
        if (isLoading()) {
            return;
        }
        // The same flag is set by all four methods and cleared only in their subscriber callbacks,
        // so it spans whichever of the four requests is currently pending.
        isLoading = true;
        ((CartoonDetailsView) view).showLoading("1");
        Map<String, String> params = buildParams(CartoonApi.getInstance().getCartoonDetailUrl());
        params.put("book_id", book_id);

        // The anonymous TypeToken subclass keeps the generic type ResultInfo<CartoonDetailsData>
        // available at runtime so the reply can be parsed into it; each request builds its own
        // token for its payload type.
        Subscription subscription = UrlRequest.newInstance().get(CartoonApi.getInstance().getCartoonDetailUrl(),
                new TypeToken<ResultInfo<CartoonDetailsData>>() {
                }.getType(),
                params, isRsa, isZip, isEncryptResponse)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CartoonDetailsData>>() {
                    // After a normal reply onNext and then onCompleted both write false, which is
                    // harmless because both writes set the same value.
                    @Override
                    public void onCompleted() {
                        isLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error from the request stream maps to code -1 and a fixed message,
                        // tagged "1" so the view knows the detail request is the one that failed.
                        isLoading = false;
                        if (view != null) {
                            ((CartoonDetailsView) view).showErrorView(-1, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", "1");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<CartoonDetailsData> data) {
                        // The flag is cleared at the top of onNext, before any view check, so a
                        // reply arriving while view is null still releases it.
                        isLoading = false;
                        if (view != null) {
                            if (data != null) {
                                // For example, a reply with code 1 but null data takes the else
                                // branch and is reported with that same code 1 and its message, so
                                // the view can receive code 1 as an error.
                                if (1 == data.getCode() && data.getData() != null) {
                                    ((CartoonDetailsView) view).showBookDetails(data.getData());
                                } else {
                                    ((CartoonDetailsView) view).showErrorView(data.getCode(), data.getMessage(), "1");
                                }
                            } else {
                                ((CartoonDetailsView) view).showErrorView(-1, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", "1");
                            }
                        }
                    }
                });
        // subscribe has already started the request by the time the subscription is registered
        // here.
        addSubscription(subscription);
    }

    //获取某章节漫画
    public void loadChapter(final String book_id, final String chapter_id, int position) {
        // position is never sent to the server; it is only handed back to showBookChapter together
        // with chapter_id.
        if (view == null) {
            return;
        }
        if (isLoading()) {
            return;
        }
        isLoading = true;
        ((CartoonDetailsView) view).showLoading("2");
        // Unlike the other three requests, failures here are reported with book_id and chapter_id
        // rather than a numeric tag, although the loading state above still uses tag "2".
        Map<String, String> params = buildParams(CartoonApi.getInstance().getCartoonChapterUrl());
        params.put("book_id", book_id);
        params.put("chapter_id", chapter_id);

        Subscription subscription = UrlRequest.newInstance().get(CartoonApi.getInstance().getCartoonChapterUrl(),
                new TypeToken<ResultInfo<ChapterData>>() {
                }.getType(),
                params, isRsa, isZip, isEncryptResponse)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ChapterData>>() {
            @Override
            public void onCompleted() {
                isLoading = false;
            }

            @Override
            public void onError(Throwable e) {
                isLoading = false;
                if (view != null) {
                    ((CartoonDetailsView) view).showErrorView(-1, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", book_id, chapter_id);
                }
            }

            @Override
            public void onNext(ResultInfo<ChapterData> data) {
                isLoading = false;
                if (view != null) {
                    if (data != null) {
                        if (1 == data.getCode() && data.getData() != null) {
                            List<CartoonChapterImage> imagelist = data.getData().getList();
                            // A success reply whose image list is null or has size 0 becomes error
                            // -2 with the configured empty-book text, so showBookChapter always
                            // receives at least one image.
                            if (imagelist != null && imagelist.size() > 0) {
                                ((CartoonDetailsView) view).showBookChapter(data.getData(), chapter_id, position);
                            } else {
                                ((CartoonDetailsView) view).showErrorView(-2,
                                        TextConfig.getInstance().getConfig().getBook_empty(), book_id, chapter_id);
                            }
                        } else {
                            ((CartoonDetailsView) view).showErrorView(data.getCode(), data.getMessage(), book_id, chapter_id);
                        }
                    } else {
                        ((CartoonDetailsView) view).showErrorView(-1, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", book_id, chapter_id);
                    }
                }
            }
        });
        addSubscription(subscription);
    }

    //关注漫画
    public void collectBook(String book_id) {
        if (view == null) {
            return;
        }
        if (isLoading()) {
            return;
        }
        isLoading = true;
        ((CartoonDetailsView) view).showLoading("3");
        Map<String, String> params = buildParams(CartoonApi.getInstance().getCartoonFollowUrl());
        params.put("book_id", book_id);

        // Following is sent as a GET like the reads, with the book id as its only added parameter.
        Subscription subscription = UrlRequest.newInstance().get(CartoonApi.getInstance().getCartoonFollowUrl(),
                new TypeToken<ResultInfo<CartoonResult>>() {
                }.getType(),
                params, isRsa, isZip, isEncryptResponse)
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
                            ((CartoonDetailsView) view).showErrorView(-1, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", "3");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<CartoonResult> data) {
                        isLoading = false;
                        if (view != null) {
                            if (data != null) {
                                // The CartoonResult payload must be non-null but is never read;
                                // success reaches the view only through the argument-free
                                // collectBookSuccess, and likeCartoon treats its payload the same
                                // way with likeSuccess.
                                if (1 == data.getCode() && data.getData() != null) {
                                    ((CartoonDetailsView) view).collectBookSuccess();
                                } else {
                                    ((CartoonDetailsView) view).showErrorView(data.getCode(), data.getMessage(), "3");
                                }
                            } else {
                                ((CartoonDetailsView) view).showErrorView(-1, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", "3");
                            }
                        }
                    }
                });
        addSubscription(subscription);
    }

    //点赞
    public void likeCartoon(String cartoonId) {
        if (view == null) {
            return;
        }
        if (isLoading()) {
            return;
        }
        isLoading = true;
        ((CartoonDetailsView) view).showLoading("4");
        Map<String, String> params = buildParams(CartoonApi.getInstance().getCartoonUpUrl());
        // The like endpoint takes the cartoon id under the same book_id key that the other
        // requests use.
        params.put("book_id", cartoonId);

        Subscription subscription = UrlRequest.newInstance().get(CartoonApi.getInstance().getCartoonUpUrl(),
                new TypeToken<ResultInfo<CartoonResult>>() {
                }.getType(),
                params, isRsa, isZip, isEncryptResponse)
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
                            ((CartoonDetailsView) view).showErrorView(-1, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", "4");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<CartoonResult> data) {
                        isLoading = false;
                        if (view != null) {
                            if (data != null) {
                                if (1 == data.getCode() && data.getData() != null) {
                                    ((CartoonDetailsView) view).likeSuccess();
                                } else {
                                    ((CartoonDetailsView) view).showErrorView(data.getCode(), data.getMessage(), "4");
                                }
                            } else {
                                ((CartoonDetailsView) view).showErrorView(-1, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", "4");
                            }
                        }
                    }
                });
        addSubscription(subscription);
    }
}

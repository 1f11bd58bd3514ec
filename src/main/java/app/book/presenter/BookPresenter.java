/*
 * Loads the book home page and per-category book lists through UrlRequest, moves each response
 * onto the Android main thread, and hands the result or an error to the attached BookListView.
 * loadBookData is the only path into insertAds. When the response carries a usable ad item config,
 * insertAds merges it with the global stream config and picks a loader by ad source. It then
 * splices ad entries into the response's category list in place before showing it. Both loaders
 * share isLoading, view and the base presenter's subscription bookkeeping.
 */
package app.book.presenter;

import ads.listener.FeedListener;

import app.api.CartoonApi;
import app.api.UrlRequest;
import app.base.BasePresenter;
import app.book.view.BookListView;

import ad.report.KwadAdManager;
import ad.report.PangleAdManager;
import ad.report.AdPostConfigManager;
import ad.report.TextConfig;

import app.util.AppUtils;
import app.util.ScreenUtils;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.https.url.result.ResultList;
import com.kwad.sdk.api.KsFeedAd;
import com.dradenix.mjweather.adPlatform.data.PostConfig;
import com.dradenix.mjweather.books.entity.BookCategory;
import com.dradenix.mjweather.books.entity.BookData;
import com.dradenix.mjweather.books.entity.BookInfo;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;

import rx.Subscription;
import rx.Subscriber;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Both loaders share isLoading as an in-flight flag: it is set before a request and cleared on
 * each terminal branch, so overlapping calls are dropped rather than queued.
 */
public class BookPresenter extends BasePresenter {
    /**
     * Requests the novel view URL with the base parameters only. Success needs response code 1,
     * non-null data and a non-empty category list. Every other outcome becomes an error view: 0
     * for a transport failure, -1 for a null response, -2 for missing or empty data, and the
     * server's own code otherwise.
     */
    public void loadBookData() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (null != view) {
            ((BookListView) view).showLoading();
        }

        Map<String, String> params = buildParams();

        // isRsa, isZip and isEncryptResponse are inherited settings passed straight through.
        // observeOn moves the callbacks to the main thread, so the view calls below run on the UI
        // thread.
        Subscription subscribe = UrlRequest
            .newInstance()
            .get(CartoonApi.getInstance().getNovelViewUrl(),
                new TypeToken<ResultInfo<BookData>>() {
                }.getType(), params, isRsa, isZip, isEncryptResponse)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<ResultInfo<BookData>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // A transport failure ends the request here, because onNext will not run; the
                    // view gets code 0 with the exception's message.
                    isLoading = false;
                    if (null != view) {
                        ((BookListView) view).showErrorView(0, e.getMessage());
                    }
                }

                @Override
                public void onNext(ResultInfo<BookData> data) {
                    // With no attached view nothing is shown, but the flag is still cleared at the
                    // bottom so a later load is not blocked.
                    if (null != view) {
                        if (null != data) {
                            // Only code 1 counts as success; any other code is forwarded together
                            // with the server's message.
                            if (1 == data.getCode()) {
                                if (null != data.getData()) {
                                    List<BookCategory> list = data.getData().getList();
                                    if (list != null && list.size() > 0) {
                                        // With a usable ad config, insertAds takes over clearing
                                        // isLoading and showing the list; every other branch here
                                        // clears it itself.
                                        if (isValidAd(data.getData().getAd_item_config())) {
                                            insertAds(data.getData());
                                        } else {
                                            isLoading = false;
                                            ((BookListView) view).showBooks(data.getData());
                                        }
                                    } else {
                                        // A null or empty list and null data both show -2 with the
                                        // empty-data text from TextConfig.
                                        isLoading = false;
                                        ((BookListView) view).showErrorView(-2, TextConfig.getInstance().getConfig().getData_empty());
                                    }
                                } else {
                                    isLoading = false;
                                    ((BookListView) view).showErrorView(-2, TextConfig.getInstance().getConfig().getData_empty());
                                }
                            } else {
                                isLoading = false;
                                ((BookListView) view).showErrorView(data.getCode(), data.getMessage());
                            }
                        } else {
                            // A null response body is reported as -1 with a fixed network-status
                            // message.
                            isLoading = false;
                            ((BookListView) view).showErrorView(-1, "请求失败,请检查网络状态");
                        }
                    } else {
                        isLoading = false;
                    }
                }
            });
        // The subscription is handed to the base presenter, which keeps it with the presenter's
        // other subscriptions.
        addSubscription(subscribe);
    }

    /**
     * Fetches one page of books for a category through the type-list URL. The result goes straight
     * to the view with no ad step.
     */
    public void loadBookList(String category, int page,boolean isIndexBlock) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (null != view) {
            ((BookListView) view).showLoading();
        }

        Map<String, String> params = buildParams();
        params.put("data_type", category);
        // The page number is sent as a string, so page 3 becomes "3".
        params.put("page", "" + page);
        // The index block asks for 6 items per page, the other for 18, with data_scene 0 and 1 to
        // match.
        params.put("page_size", isIndexBlock?"6":"18");
        params.put("data_scene", isIndexBlock?"0":"1");

        Subscription subscribe = UrlRequest
                .newInstance()
                .get(CartoonApi.getInstance().getNovelTypeListUrl(),
                        new TypeToken<ResultInfo<ResultList<BookInfo>>>() {
                        }.getType(), params, isRsa, isZip, isEncryptResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ResultList<BookInfo>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Beyond printing the stack trace, this handles the failure the same way
                        // loadBookData does: clear the flag, then show code 0.
                        e.printStackTrace();
                        isLoading = false;
                        if (null != view) {
                            ((BookListView) view).showErrorView(0, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<ResultList<BookInfo>> data) {
                        // The flag is cleared before any branch, since every path below is
                        // terminal and none hands off to an ad loader.
                        isLoading = false;
                        if (null != view) {
                            if (null != data) {
                                if (1 == data.getCode()) {
                                    if (null != data.getData()) {
                                        // An empty list shows -2 with a format message. Null data,
                                        // unlike in loadBookData, forwards the server's code and
                                        // message.
                                        if (data.getData().getList() != null && data.getData().getList().size() > 0) {
                                            ((BookListView) view).showBooks(data.getData().getList());
                                        } else {
                                            ((BookListView) view).showErrorView(-2, "服务器返回数据格式不正确");
                                        }
                                    } else {
                                        ((BookListView) view).showErrorView(data.getCode(), data.getMessage());
                                    }
                                } else {
                                    ((BookListView) view).showErrorView(data.getCode(), data.getMessage());
                                }
                            } else {
                                ((BookListView) view).showErrorView(-2, "服务器返回数据格式不正确");
                            }
                        }
                    }
                });
        addSubscription(subscribe);
    }
    /**
     * Mutates data.getList() by inserting ad entries, then shows the same BookData object. Each
     * branch clears isLoading once the list is final or the ad load fails.
     */
    public final void insertAds(BookData data) {
        PostConfig adConfig = data.getAd_item_config();
        if (isValidAd(data.getAd_item_config())) {//判断全局广告配置是否成功和插入的标志
            // The response config keeps its own show_index, but its source, type and code are
            // overwritten from the global stream config, so those three fields in the response
            // itself are ignored.
            PostConfig postConfig = AdPostConfigManager.getInstance().getStreamConfig();
            adConfig.setAd_source(postConfig.getAd_source());
            adConfig.setAd_type(postConfig.getAd_type());
            adConfig.setAd_code(postConfig.getAd_code());
            // 创建广告并添加到原列表中
            String[] indexs = adConfig.getShow_index().split(",");
            if ("1".equals(adConfig.getAd_source())) {
                // Source "1" asks PangleAdManager for one ad per index, sized to the screen width
                // in dp minus 32.
                PangleAdManager.getInstance().loadAd(adConfig.getAd_type(), adConfig.getAd_code(),indexs.length, ScreenUtils.getInstance().getScreenWidthDp() - 32.0F, new FeedListener() {
                    @Override
                    public void onGdtBannerLoad(UnifiedBannerView bannerView) {

                    }

                    @Override
                    public void onAtBannerLoad(ATBannerView bannerView) {

                    }


                    @Override
                    public void onTouTiaoNativeListLoad(List<TTNativeExpressAd> ttNativeExpressList) {
                        if (null != view) {
                            List<BookCategory> prdlist = data.getList();
                            // Ads placed equal the smaller of ads returned and indices given.
                            // Three ads for "2,5" place two; one ad places only at 2.
                            int realLoadAdSize = ttNativeExpressList.size();
                            for (int i = 0; i < realLoadAdSize && indexs.length > i; i++) {
                                int index = AppUtils.getInstance().parseIntSafe(indexs[i]);
                                TTNativeExpressAd mTTAd = ttNativeExpressList.get(i);
                                BookCategory bean = new BookCategory();
                                bean.setItem_category("3");
                                // Each express ad is rendered before it is stored in its own list
                                // entry of category "3".
                                mTTAd.render();
                                bean.setTtNativeExpressAd(mTTAd);
                                // Insertions shift later items, so each index applies to the list
                                // as already grown. For a 6-item list and "2,5", the first ad
                                // lands at 2 and the second at 5 of the 7-item list. If an index
                                // is at or past the size, the ad is appended and no further
                                // indices are processed.
                                if (prdlist == null || prdlist.size() <= index) {
                                    prdlist.add(bean);
                                    break;
                                } else {
                                    prdlist.add(index, bean);
                                }
                            }
                            // The flag clears only after the list is final, so a new load cannot
                            // start while ads are still being inserted.
                            isLoading = false;
                            ((BookListView) view).showBooks(data);
                        } else {
                            isLoading = false;
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // A failed ad load still shows the books, just without ads; the flag
                        // clears first so the view can trigger another load.
                        isLoading = false;
                        if (null != view) {
                            ((BookListView) view).showBooks(data);
                        }
                    }

                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onGdtNativeLoad(NativeExpressADView view) {

                    }

                    @Override
                    public void onKsFeedLoad(List<KsFeedAd> ksFeedAdList) {

                    }

                    @Override
                    public void onAtNativeLoad(ATNative ttNativeExpressList) {
                    }
                });
            } else if ("5".equals(adConfig.getAd_source())) {
                // Source "5" requests one feed ad per index from KwadAdManager using only the ad
                // code.
                KwadAdManager.getInstance().loadFeed(adConfig.getAd_code(),indexs.length, new FeedListener() {
                    @Override
                    public void onKsFeedLoad(List<KsFeedAd> ksFeedAdList) {
                        // Here the flag is cleared before the view check, unlike the source "1"
                        // callback. No branch leaves it set.
                        isLoading = false;
                        if (null != view) {
                            List<BookCategory> prdlist = data.getList();
                            int realLoadAdSize = ksFeedAdList.size();
                            // Insertion follows the same rules as the source "1" path, with each
                            // KsFeedAd held in a category "3" entry.
                            for (int i = 0; i < realLoadAdSize && indexs.length > i; i++) {
                                int index = AppUtils.getInstance().parseIntSafe(indexs[i]);
                                KsFeedAd ksNativeAd = ksFeedAdList.get(i);
                                BookCategory bean = new BookCategory();
                                bean.setItem_category("3");
                                bean.setKsFeedAd(ksNativeAd);
                                if (prdlist == null || prdlist.size() <= index) {
                                    prdlist.add(bean);
                                    break;
                                } else {
                                    prdlist.add(index, bean);
                                }
                            }
                            ((BookListView) view).showBooks(data);
                        }
                    }

                    @Override
                    public void onGdtBannerLoad(UnifiedBannerView bannerView) {

                    }

                    @Override
                    public void onAtBannerLoad(ATBannerView bannerView) {

                    }

                    @Override
                    public void onTouTiaoNativeListLoad(List<TTNativeExpressAd> ttNativeExpressList) {
                    }

                    @Override
                    public void onError(int code, String message) {
                        // As with source "1", a failed load falls back to showing the unmodified
                        // list.
                        isLoading = false;
                        if (null != view) {
                            ((BookListView) view).showBooks(data);
                        }
                    }

                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onGdtNativeLoad(NativeExpressADView view) {

                    }

                    @Override
                    public void onAtNativeLoad(ATNative ttNativeExpressList) {

                    }
                });
            } else if ("8".equals(adConfig.getAd_source())) {
                // Source "8" needs no network load. One empty entry of category "4" is inserted
                // per index, synchronously, using the same shifting and append-then-stop rule.
                isLoading = false;
                if (null != view) {
                    List<BookCategory> prdlist = data.getList();
                    int realLoadAdSize = indexs.length;
                    for (int i = 0; i < realLoadAdSize && indexs.length > i; i++) {
                        int index = AppUtils.getInstance().parseIntSafe(indexs[i]);
                        BookCategory bean = new BookCategory();
                        bean.setItem_category("4");
                        if (prdlist == null || prdlist.size() <= index) {
                            prdlist.add(bean);
                            break;
                        } else {
                            prdlist.add(index, bean);
                        }
                    }
                    ((BookListView) view).showBooks(data);
                }
            } else {
                // Any other source value shows the list without inserting anything.
                isLoading = false;
                if (null != view) {
                    ((BookListView) view).showBooks(data);
                }
            }
        } else {
            // This branch runs only when insertAds is called directly with an unusable config,
            // because loadBookData checks isValidAd before calling it.
            isLoading = false;
            if (null != view) {
                ((BookListView) view).showBooks(data);
            }
        }
    }

}

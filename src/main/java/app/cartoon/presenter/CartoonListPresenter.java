/*
 * Fetches cartoon lists from three endpoints (an index feed, a paged list and a scene-based list)
 * and hands each result to the attached CartoonListView, sometimes after splicing ad entries into
 * the list. Each load method drops the call while a load is in flight, sets the inherited
 * isLoading flag, runs a GET on the RxJava IO scheduler with callbacks on the Android main thread,
 * and registers the Subscription through addSubscription. A successful response with a non-empty
 * list and an ad config carrying a non-empty ad code is passed to one of the two insertAd methods.
 * Those methods replace the config's source, type and code with the global stream config and
 * choose an ad path by that source string. Each path ends by showing the list, with or without
 * ads, while request failures show an error view with -1 for transport failure, -2 for empty data,
 * or the server's own code.
 */
package app.cartoon.presenter;

import android.text.TextUtils;

import ad.report.KwadAdManager;
import ad.report.PangleAdManager;
import ad.report.AdPostConfigManager;
import ad.report.TextConfig;
import ads.listener.FeedListener;
import app.api.CartoonApi;
import app.api.UrlRequest;
import app.base.BasePresenter;
import app.cartoon.contract.CartoonListView;
import app.util.AppUtils;
import app.util.ScreenUtils;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.kwad.sdk.api.KsFeedAd;
import com.dradenix.mjweather.adPlatform.data.PostConfig;
import com.dradenix.mjweather.cartoons.entity.CartoonData;
import com.dradenix.mjweather.cartoons.entity.CartoonInfo;
import com.dradenix.mjweather.cartoons.entity.IndexCartoonData;
import com.dradenix.mjweather.cartoons.entity.IndexDataItem;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;

import rx.Subscriber;
import rx.Subscription;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Relies on members it does not declare: view, the isLoading field and isLoading(), buildParams,
 * addSubscription, isValidAd and the isRsa, isZip and isEncryptResponse flags. The view is checked
 * for null again in each callback because the screen can be released while a request or an ad load
 * is still pending.
 */
public class CartoonListPresenter extends BasePresenter {

    /**
     * 加载卡通列表
     */
    public void loadIndexCartoons() {
        //所处view已经释放了,则返回
        if (view == null) {
            // Neither the loading state nor a request is started, and isLoading keeps its current
            // value.
            return;
        }

        // A call made while isLoading() is true is dropped before loading is shown or any request
        // is sent.
        if (isLoading()) {
            return;
        }

        // The flag is set before the request is built, so a second call that arrives before the
        // response is dropped by the check above. The subscriber callbacks and the ad insertion
        // paths clear it again.
        isLoading = true;
        ((CartoonListView) view).showLoading();
        // buildParams receives the endpoint URL and returns the map that the request-specific
        // values are added to. The index feed asks for 6 items per page.
        Map<String, String> maps = buildParams(CartoonApi.getInstance().getCartoonIndexUrl());
        maps.put("page_size", "6");
        // The anonymous TypeToken subclass keeps the full generic type
        // ResultInfo<IndexCartoonData> at runtime, which a plain class literal loses to erasure,
        // so the response can be parsed into the nested data type.
        Type type = new TypeToken<ResultInfo<IndexCartoonData>>() {
        }.getType();
        // The request runs on the IO scheduler and its callbacks are delivered on the main thread,
        // so every view call below happens on the UI thread. isRsa, isZip and isEncryptResponse
        // pass the inherited request options through unchanged.
        Subscription subscription = UrlRequest.newInstance().get(CartoonApi.getInstance().getCartoonIndexUrl(),
                type, maps, isRsa, isZip, isEncryptResponse)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<IndexCartoonData>>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext when the stream finishes normally, so the flag is
                        // cleared even on paths where onNext hands the data to
                        // insertAdIntoIndexCartoons without clearing it, possibly while an ad load
                        // is still pending.
                        isLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Covers transport and parsing failures. The flag is cleared first so a
                        // retry can start, and the error view gets code -1 with the network
                        // message only if a view is still attached.
                        e.printStackTrace();
                        isLoading = false;
                        if (view != null) {
                            ((CartoonListView) view).showErrorView(-1, "请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<IndexCartoonData> data) {
                        //所处view已经释放了,则返回
                        if (view == null) {
                            // The flag is cleared before returning so a later call is not blocked,
                            // even though nothing is shown.
                            isLoading = false;
                            return;
                        }

                        if (null != data) {
                            // Only code 1 counts as success. Any other code is passed to
                            // showErrorView unchanged, together with the server's message.
                            if (1 == data.getCode()) {
                                if (null != data.getData()) {
                                    List<IndexDataItem> list = data.getData().getList();
                                    // A missing or empty list is reported as error -2 with the
                                    // configured empty-data text, the same as a missing data
                                    // object.
                                    if(null != list && list.size()>0) {
                                        //插入媒体广告
                                        if (null != data.getData().getAd_item_config() && !TextUtils.isEmpty(data.getData().getAd_item_config().getAd_code())) {
                                            // Ads are inserted only when the response has an ad
                                            // config with a non-empty ad code. isLoading stays set
                                            // here and is cleared by the insertion path or by
                                            // onCompleted.
                                            insertAdIntoIndexCartoons(data.getData());
                                        } else {
                                            // Without ad settings, the whole index data object is
                                            // shown as received.
                                            isLoading = false;
                                            ((CartoonListView) view).showCartoon(data.getData());
                                        }
                                    }else{
                                        isLoading = false;
                                        ((CartoonListView) view).showErrorView(-2, TextConfig.getInstance().getConfig().getData_empty());
                                    }
                                } else {
                                    isLoading = false;
                                    ((CartoonListView) view).showErrorView(-2, TextConfig.getInstance().getConfig().getData_empty());
                                }
                            } else {
                                isLoading = false;
                                ((CartoonListView) view).showErrorView(data.getCode(), data.getMessage());
                            }
                        } else {
                            // A null result is treated like a network failure, with code -1.
                            isLoading = false;
                            ((CartoonListView) view).showErrorView(-1, "请求失败,请检查网络状态");
                        }
                    }
                });
        // The request has already been started by subscribe, and the returned Subscription is
        // registered with the base presenter afterwards.
        addSubscription(subscription);
    }

    /**
     * 加载卡通列表
     */
    public void loadCartoons(String dataType, int page, final boolean isChanged) {
        //所处view已经释放了,则返回
        if (view == null) {
            return;
        }

        // Uses the same in-flight guard as the index feed, so a call made while any load of this
        // presenter is pending is dropped.
        if (isLoading()) {
            return;
        }

        isLoading = true;
        ((CartoonListView) view).showLoading();
        // dataType and page are sent as strings. page has no range check here, so whatever value
        // the caller passes is sent.
        Map<String, String> maps = buildParams(CartoonApi.getInstance().getCartoonListUrl());
        maps.put("data_type", dataType);
        maps.put("page", "" + page);
        maps.put("page_size", "6");
        // This later put replaces the 6 above, so page_size ends as 18 when isChanged is false and
        // 6 when it is true.
        maps.put("page_size", !isChanged ? "18" : "6");
        // data_scene is the inverse of isChanged. Example: loadCartoons(t, 2, false) sends page=2,
        // page_size=18 and data_scene=1, while loadCartoons(t, 2, true) sends page=2, page_size=6
        // and data_scene=0.
        maps.put("data_scene", isChanged ? "0" : "1");
        // The type token targets ResultInfo<CartoonData>, whose list holds CartoonInfo entries
        // rather than index items.
        Type type = new TypeToken<ResultInfo<CartoonData>>() {
        }.getType();
        Subscription subscription = UrlRequest.newInstance().get(CartoonApi.getInstance().getCartoonListUrl(),
                type, maps,isRsa, isZip, isEncryptResponse)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CartoonData>>() {
                    @Override
                    public void onCompleted() {
                        // Clears the flag after onNext, which also covers the hand-off to
                        // insertAdIntoCartoons.
                        isLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the flag is cleared and error -1 is shown only if a view is
                        // still attached.
                        e.printStackTrace();
                        isLoading = false;
                        if (view != null) {
                            ((CartoonListView) view).showErrorView(-1, "请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<CartoonData> data) {
                        //所处view已经释放了,则返回
                        if (view == null) {
                            // The flag is cleared even though the result is discarded, so later
                            // loads are not blocked.
                            isLoading = false;
                            return;
                        }

                        if (null != data) {
                            // Status handling matches the index feed: 1 means success, and any
                            // other code goes to the error view as sent.
                            if (1 == data.getCode()) {
                                if (null != data.getData()) {
                                    List<CartoonInfo> list = data.getData().getList();
                                    // An empty page is reported as error -2 instead of showing an
                                    // empty list.
                                    if(null != list && list.size()>0)  {
                                        //插入媒体广告
                                        if (null != data.getData().getAd_item_config() && !TextUtils.isEmpty(data.getData().getAd_item_config().getAd_code())) {
                                            // The paged list uses insertAdIntoCartoons, which ends
                                            // in showCartoons with the list alone.
                                            insertAdIntoCartoons(data.getData());
                                        } else {
                                            // Only the list is passed on, not the whole
                                            // CartoonData object.
                                            isLoading = false;
                                            ((CartoonListView) view).showCartoons(list);
                                        }
                                    }else{
                                        isLoading = false;
                                        ((CartoonListView) view).showErrorView(-2, TextConfig.getInstance().getConfig().getData_empty());
                                    }
                                } else {
                                    isLoading = false;
                                    ((CartoonListView) view).showErrorView(-2, TextConfig.getInstance().getConfig().getData_empty());
                                }
                            } else {
                                isLoading = false;
                                ((CartoonListView) view).showErrorView(data.getCode(), data.getMessage());
                            }
                        } else {
                            // A null result gets the same -1 network message as a transport error.
                            isLoading = false;
                            ((CartoonListView) view).showErrorView(-1, "请求失败,请检查网络状态");
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 根据用户场景显示相应的列表
     */
    public void loadCartoonsByScene(String scene) {
        //所处view已经释放了,则返回
        if (view == null) {
            return;
        }

        // Shares the isLoading guard with the other two loads, so a scene load is dropped while a
        // list load is running, and the reverse.
        if (isLoading()) {
            return;
        }

        isLoading = true;
        ((CartoonListView) view).showLoading();
        // Uses the like endpoint and adds only the scene value. No page or page_size is set here.
        Map<String, String> maps = buildParams(CartoonApi.getInstance().getCartoonLikeUrl());
        maps.put("scene", scene);
        // Parses into the same CartoonData shape as the paged list, which lets both share
        // insertAdIntoCartoons.
        Type type = new TypeToken<ResultInfo<CartoonData>>() {
        }.getType();
        Subscription subscription = UrlRequest.newInstance().get(CartoonApi.getInstance().getCartoonLikeUrl(),
                type, maps, isRsa, isZip, isEncryptResponse)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CartoonData>>() {
                    @Override
                    public void onCompleted() {
                        // Clears the flag when the stream finishes, including after an ad
                        // hand-off.
                        isLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure clears the flag and shows error -1 if a view is attached.
                        e.printStackTrace();
                        isLoading = false;
                        if (view != null) {
                            ((CartoonListView) view).showErrorView(-1, "请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<CartoonData> data) {
                        //所处view已经释放了,则返回
                        if (view == null) {
                            // With no view, the result is discarded and only the flag is reset.
                            isLoading = false;
                            return;
                        }

                        if (null != data) {
                            // A non-1 code is shown with the server's own code and message.
                            if (1 == data.getCode()) {
                                if (null != data.getData()) {
                                    List<CartoonInfo> list = data.getData().getList();
                                    if(null != list && list.size()>0) {
                                        //插入媒体广告
                                        if (null != data.getData().getAd_item_config() && !TextUtils.isEmpty(data.getData().getAd_item_config().getAd_code())) {
                                            // Ad entries are spliced into the scene list in place
                                            // before it is shown.
                                            insertAdIntoCartoons(data.getData());
                                        } else {
                                            // Without ad settings, the list is shown as received.
                                            isLoading = false;
                                            ((CartoonListView) view).showCartoons(list);
                                        }
                                    }else{
                                        isLoading = false;
                                        ((CartoonListView) view).showErrorView(-2, TextConfig.getInstance().getConfig().getData_empty());
                                    }
                                } else {
                                    isLoading = false;
                                    ((CartoonListView) view).showErrorView(-2, TextConfig.getInstance().getConfig().getData_empty());
                                }
                            } else {
                                isLoading = false;
                                ((CartoonListView) view).showErrorView(data.getCode(), data.getMessage());
                            }
                        } else {
                            isLoading = false;
                            ((CartoonListView) view).showErrorView(-1, "请求失败,请检查网络状态");
                        }
                    }
                });
        // The started request is handed to addSubscription, as in the other loads.
        addSubscription(subscription);
    }


    /**
     * Splices ad entries into the index list in place and then shows the whole IndexCartoonData.
     * Callers reach it only with a non-empty list.
     */
    public final void insertAdIntoIndexCartoons(final IndexCartoonData data) {
        // adConfig is read from the response, and the setters below are applied to that same
        // object.
        final PostConfig adConfig = data.getAd_item_config();
        //广告配置无效时直接展示列表
        if (!isValidAd(data.getAd_item_config())) {
            isLoading = false;
            if (view != null) {
                ((CartoonListView) view).showCartoon(data);
            }
            return;
        }


        // The ad source, type and code come from the stream config of AdPostConfigManager and
        // replace the response's values. Of the fields read here, only show_index still comes from
        // the response.
        PostConfig streamAdConfig = AdPostConfigManager.getInstance().getStreamConfig();
        adConfig.setAd_source(streamAdConfig.getAd_source());
        adConfig.setAd_type(streamAdConfig.getAd_type());
        adConfig.setAd_code(streamAdConfig.getAd_code());

        // show_index is a comma-separated list of list positions, and its length sets how many ads
        // are requested. Example: "2,5" gives two positions and a request for 2 ads.
        final String[] indexs = adConfig.getShow_index().split(",");
        if ("1".equals(adConfig.getAd_source())) { //拉取头条广告
            // The ad width passed is the screen width in dp minus 32, and the requested count
            // equals the number of positions.
            PangleAdManager.getInstance().loadAd(adConfig.getAd_type(), adConfig.getAd_code(), indexs.length, ScreenUtils.getInstance().getScreenWidthDp() - 32, new FeedListener() {
                @Override
                public void onTouTiaoNativeListLoad(List<TTNativeExpressAd> expressAds) {
                    // If the view is gone, nothing is inserted and only the flag is cleared.
                    if (view == null) {
                        isLoading = false;
                        return;
                    }
                    List<IndexDataItem> dataList = data.getList();
                    //展示媒体广告
                    int adCount = expressAds.size();
                    // Ads are matched to positions by order: ad i goes to indexs[i]. Any ad beyond
                    // the number of positions is dropped by the else branch.
                    for (int i = 0; i < adCount; i++) {
                        if (indexs.length > i) {
                            int itemADIndex = AppUtils.getInstance().parseIntSafe(indexs[i]);
                            TTNativeExpressAd ttNativeExpressAd = expressAds.get(i);
                            IndexDataItem mediaInfo = new IndexDataItem();
                            // Each ad entry carries item_category "3" and the loaded ad object.
                            // render() is called on each ad before it is attached.
                            mediaInfo.setItem_category("3");
                            ttNativeExpressAd.render();
                            mediaInfo.setTtNativeExpressAd(ttNativeExpressAd);
                            // Each insertion shifts later items, so a later position counts the
                            // ads already inserted. Example: with six items and show_index "2,5",
                            // the first ad goes to index 2 (size 7) and the second to index 5 of
                            // the grown list.
                            if (null != dataList && dataList.size() > itemADIndex) {
                                dataList.add(itemADIndex, mediaInfo);
                            } else {
                                // A position at or past the end appends the ad and stops the loop.
                                // Example: with four items and show_index "10,3", the first ad is
                                // appended and the second is never placed.
                                dataList.add(mediaInfo);
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    ((CartoonListView) view).showCartoon(data);
                }

                // Callbacks from other ad networks are not used on this path and do nothing.
                @Override
                public void onGdtNativeLoad(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onGdtBannerLoad(UnifiedBannerView bannerView) {
                }

                @Override
                public void onKsFeedLoad(List<KsFeedAd> feedAds) {
                }

                @Override
                public void onAtBannerLoad(ATBannerView nativeExpressADView) {
                }

                @Override
                public void onAtNativeLoad(ATNative atNative) {
                }

                @Override
                public void onError(int code, String message) {
                    // A failed ad load ends loading and falls back to the index data without ads.
                    isLoading = false;
                    if (view != null) {
                        ((CartoonListView) view).showCartoon(data);
                    }
                }

                @Override
                public void onClose() {

                }
            });
        } else if ("5".equals(adConfig.getAd_source())) { //拉取快手广告
            // Source "5" requests one feed ad per position from KwadAdManager, using only the ad
            // code.
            KwadAdManager.getInstance().loadFeed(adConfig.getAd_code(), indexs.length, new FeedListener() {
                @Override
                public void onKsFeedLoad(List<KsFeedAd> feedAds) {
                    // On this path the flag is cleared before the view check, so it is reset
                    // whether or not anything is shown.
                    isLoading = false;
                    if (view == null) {
                        return;
                    }
                    List<IndexDataItem> mediaItems = data.getList();
                    // show_index is split again into a local array that shadows the outer one.
                    // Both come from the same string.
                    String[] indexs = adConfig.getShow_index().split(",");
                    //展示媒体广告
                    int adCount = feedAds.size();
                    // Placement follows the same rules as the Pangle path: ads match positions by
                    // order, insertion shifts later items, and a position past the end appends and
                    // stops. These ads are attached without a render call.
                    for (int i = 0; i < adCount; i++) {
                        if (indexs.length > i) {
                            int itemADIndex = AppUtils.getInstance().parseIntSafe(indexs[i]);
                            KsFeedAd ksFeedAd = feedAds.get(i);
                            IndexDataItem mediaInfo = new IndexDataItem();
                            mediaInfo.setItem_category("3");
                            mediaInfo.setKsFeedAd(ksFeedAd);

                            //插入信息流中
                            if (null != mediaItems && mediaItems.size() > itemADIndex) {
                                mediaItems.add(itemADIndex, mediaInfo);
                            } else {
                                mediaItems.add(mediaInfo);
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    ((CartoonListView) view).showCartoon(data);
                }

                // The remaining network callbacks are unused here.
                @Override
                public void onTouTiaoNativeListLoad(List<TTNativeExpressAd> expressAds) {
                }

                @Override
                public void onGdtNativeLoad(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onGdtBannerLoad(UnifiedBannerView bannerView) {
                }

                @Override
                public void onAtBannerLoad(ATBannerView nativeExpressADView) {
                }

                @Override
                public void onAtNativeLoad(ATNative atNative) {
                }

                @Override
                public void onError(int code, String message) {
                    // If the feed request fails, the index data is shown without ads.
                    isLoading = false;
                    if (view != null) {
                        ((CartoonListView) view).showCartoon(data);
                    }
                }

                @Override
                public void onClose() {

                }
            });
        } else if ("8".equals(adConfig.getAd_source())) {
            // Source "8" loads no ad. Entries with item_category "4" and no ad object are inserted
            // synchronously, and loading ends before they are shown.
            isLoading = false;
            if (view != null) {
                //展示媒体广告
                int adCount = indexs.length;
                // One entry is placed per listed position. Example: with three items and
                // show_index "1,9,2", the first goes to index 1, the second is appended because 9
                // is past the end, and the loop stops before position 2.
                for (int i = 0; i < adCount; i++) {
                    if (indexs.length > i) {
                        List<IndexDataItem> mediaItems = data.getList();
                        int itemADIndex = AppUtils.getInstance().parseIntSafe(indexs[i]);
                        IndexDataItem mediaInfo = new IndexDataItem();
                        mediaInfo.setItem_category("4");
                        //插入信息流中
                        if (null != mediaItems && mediaItems.size() > itemADIndex) {
                            mediaItems.add(itemADIndex, mediaInfo);
                        } else {
                            mediaItems.add(mediaInfo);
                            break;
                        }
                    } else {
                        break;
                    }
                }
                ((CartoonListView) view).showCartoon(data);
            }
        } else {
            // Any other source shows the data without ads.
            isLoading = false;
            if (view != null) {
                ((CartoonListView) view).showCartoon(data);
            }
        }
    }

    /**
     * Follows the same flow as insertAdIntoIndexCartoons but for CartoonData: ads become
     * CartoonInfo entries, and the result goes to showCartoons with the list alone.
     */
    public final void insertAdIntoCartoons(final CartoonData data) {
        // The config comes from the response, and the setters below write into it.
        final PostConfig adConfig = data.getAd_item_config();

        //广告配置无效时直接展示列表
        if (!isValidAd(data.getAd_item_config())) {
            isLoading = false;
            if(view != null) {
                ((CartoonListView) view).showCartoons(data.getList());
            }
            return;
        }

        // The stream config overrides source, type and code, so the response's ad code only
        // decides whether this method is entered.
        PostConfig streamAdConfig = AdPostConfigManager.getInstance().getStreamConfig();
        adConfig.setAd_source(streamAdConfig.getAd_source());
        adConfig.setAd_type(streamAdConfig.getAd_type());
        adConfig.setAd_code(streamAdConfig.getAd_code());

        // The comma-separated show_index gives the insertion positions and the number of ads
        // requested.
        final String[] indexs = data.getAd_item_config().getShow_index().split(",");
        if ("1".equals(adConfig.getAd_source())) { //拉取头条广告
            // Pangle ads are requested at the screen width in dp minus 32, one per position.
            PangleAdManager.getInstance().loadAd(adConfig.getAd_type(), adConfig.getAd_code(), indexs.length, ScreenUtils.getInstance().getScreenWidthDp() - 32, new FeedListener() {
                @Override
                public void onTouTiaoNativeListLoad(List<TTNativeExpressAd> expressAds) {
                    // Without a view, the ads are not placed and the flag is reset.
                    if (view == null) {
                        isLoading = false;
                        return;
                    }
                    List<CartoonInfo> list = data.getList();
                    //展示媒体广告
                    int adCount = expressAds.size();
                    // Ad i goes to indexs[i], and extra ads are dropped. Example: with an 18-item
                    // page and show_index "3,8,30", ads land at 3 and 8 (size 20), and the third
                    // is appended because 30 is past the end, which ends the loop.
                    for (int i = 0; i < adCount; i++) {
                        if (indexs.length > i) {
                            int itemADIndex = AppUtils.getInstance().parseIntSafe(indexs[i]);
                            TTNativeExpressAd ttNativeExpressAd = expressAds.get(i);
                            CartoonInfo mediaInfo = new CartoonInfo();
                            mediaInfo.setItem_category("3");

                            // The ad is rendered before it is stored on its CartoonInfo entry,
                            // which carries item_category "3".
                            ttNativeExpressAd.render();
                            mediaInfo.setTtNativeExpressAd(ttNativeExpressAd);
                            if (null != list && list.size() > itemADIndex) {
                                list.add(itemADIndex, mediaInfo);
                            } else {
                                list.add(mediaInfo);
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    ((CartoonListView) view).showCartoons(list);
                }

                // Callbacks from other networks are ignored on this path.
                @Override
                public void onGdtNativeLoad(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onGdtBannerLoad(UnifiedBannerView bannerView) {
                }

                @Override
                public void onKsFeedLoad(List<KsFeedAd> feedAds) {
                }

                @Override
                public void onAtBannerLoad(ATBannerView nativeExpressADView) {
                }

                @Override
                public void onAtNativeLoad(ATNative atNative) {
                }

                @Override
                public void onError(int code, String message) {
                    // An ad failure ends loading and shows the list without ads.
                    isLoading = false;
                    if (view != null) {
                        ((CartoonListView) view).showCartoons(data.getList());
                    }
                }

                @Override
                public void onClose() {

                }
            });
        } else if ("5".equals(adConfig.getAd_source())) { //拉取快手广告
            // Requests one KwadAdManager feed ad per position.
            KwadAdManager.getInstance().loadFeed(adConfig.getAd_code(), indexs.length, new FeedListener() {
                @Override
                public void onKsFeedLoad(List<KsFeedAd> feedAds) {
                    // The flag is cleared before the view check, so it is reset even if the view
                    // is gone.
                    isLoading = false;
                    if (view == null) {
                        return;
                    }
                    List<CartoonInfo> mediaItems = data.getList();
                    // The positions are re-split locally from the same show_index string.
                    String[] indexs = adConfig.getShow_index().split(",");
                    //展示媒体广告
                    int adCount = feedAds.size();
                    // The same order matching, shifting and append-then-stop rules apply as in the
                    // Pangle path, and no render call is made.
                    for (int i = 0; i < adCount; i++) {
                        if (indexs.length > i) {
                            int itemADIndex = AppUtils.getInstance().parseIntSafe(indexs[i]);
                            KsFeedAd ksFeedAd = feedAds.get(i);
                            CartoonInfo mediaInfo = new CartoonInfo();
                            mediaInfo.setItem_category("3");
                            mediaInfo.setKsFeedAd(ksFeedAd);

                            //插入信息流中
                            if (null != mediaItems && mediaItems.size() > itemADIndex) {
                                mediaItems.add(itemADIndex, mediaInfo);
                            } else {
                                mediaItems.add(mediaInfo);
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    ((CartoonListView) view).showCartoons(data.getList());
                }

                // Unused callbacks for other networks.
                @Override
                public void onTouTiaoNativeListLoad(List<TTNativeExpressAd> expressAds) {
                }

                @Override
                public void onGdtNativeLoad(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onGdtBannerLoad(UnifiedBannerView bannerView) {
                }

                @Override
                public void onAtBannerLoad(ATBannerView nativeExpressADView) {
                }

                @Override
                public void onAtNativeLoad(ATNative atNative) {
                }

                @Override
                public void onError(int code, String message) {
                    // If the feed request fails, the list is shown without ads.
                    isLoading = false;
                    if (view != null) {
                        ((CartoonListView) view).showCartoons(data.getList());
                    }
                }

                @Override
                public void onClose() {

                }
            });
        } else if ("8".equals(adConfig.getAd_source())) {
            // No ad load is made: placeholder CartoonInfo entries with item_category "4" are
            // inserted at each position, and loading ends first.
            isLoading = false;
            if (view != null) {
                //展示媒体广告
                int adCount = indexs.length;
                // Example: with six items and show_index "0,6", the first entry goes to the front
                // (size 7), and the second lands at index 6 because 7 > 6.
                for (int i = 0; i < adCount; i++) {
                    if (indexs.length > i) {
                        List<CartoonInfo> mediaItems = data.getList();
                        int itemADIndex = AppUtils.getInstance().parseIntSafe(indexs[i]);
                        CartoonInfo mediaInfo = new CartoonInfo();
                        mediaInfo.setItem_category("4");
                        //插入信息流中
                        if (null != mediaItems && mediaItems.size() > itemADIndex) {
                            mediaItems.add(itemADIndex, mediaInfo);
                        } else {
                            mediaItems.add(mediaInfo);
                            break;
                        }
                    } else {
                        break;
                    }
                }
                ((CartoonListView) view).showCartoons(data.getList());
            }
        } else {
            // Unrecognised sources show the list without ads.
            isLoading = false;
            if (view != null) {
                ((CartoonListView) view).showCartoons(data.getList());
            }
        }
    }
}

/*
 * Loads app lists for an AppListView from three endpoints: recommendations, apps by category id,
 * and a paged soft list. The three methods share one isLoading flag, so a category or page load is
 * also refused while recommendations load. Results are observed on the Android main thread and
 * pass the same checks. Code 1 with a non-empty list reaches showRecommends or showApps. A null
 * body or empty list gives -2, other codes pass the server's code and message, and a transport
 * error gives 0.
 */
package app.list.presenter;

import app.api.CartoonApi;
import app.api.UrlRequest;
import app.base.BasePresenter;
import app.list.view.AppListView;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.https.url.result.ResultList;
import com.dradenix.mjweather.application.entity.App;
import com.dradenix.mjweather.application.entity.AppRecommend;

import rx.Subscriber;
import rx.Subscription;

import java.lang.reflect.Type;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class AppListPresenter extends BasePresenter {


    public void loadRecommends() {
        // isLoading works as an in-flight flag here. It is set before the request and cleared in
        // onNext or onError, so a call made while a request is pending returns without sending
        // anything.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // view may be null; the view calls are then skipped, but isLoading is still reset in each
        // handler.
        if (view != null) {
            ((AppListView) view).showLoading(false);
        }
        // isRsa, isZip and isEncryptResponse are inherited settings passed unchanged to the
        // request.
        Map<String, String> params = buildParams();
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson can
        // parse the nested ResultInfo and ResultList.
        Type type = new TypeToken<ResultInfo<ResultList<AppRecommend>>>() {
        }.getType();
        Subscription subscription = UrlRequest.newInstance().get(CartoonApi.getInstance().getRecommendUrl(), type, params, isRsa, isZip, isEncryptResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ResultList<AppRecommend>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The flag is cleared before calling the view, so a retry started from
                        // showErrorView is not refused.
                        isLoading = false;
                        if (view != null) {
                            view.showErrorView(0, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<ResultList<AppRecommend>> data) {
                        isLoading = false;
                        if (view != null) {
                            if (data != null) {
                                // Two traces: code 1 with an empty list shows -2 as malformed
                                // data, while code 1 with null data passes the server's own code 1
                                // and message.
                                if (1 == data.getCode()) {
                                    if (data.getData() != null) {
                                        if (data.getData().getList() != null && data.getData().getList().size() > 0) {
                                            ((AppListView) view).showRecommends(data.getData().getList());
                                        } else {
                                            //errorHandle
                                            view.showErrorView(-2, "服务器返回数据格式不正确");
                                        }
                                    } else {
                                        view.showErrorView(data.getCode(), data.getMessage());
                                    }
                                } else {
                                    view.showErrorView(data.getCode(), data.getMessage());
                                }
                            } else {
                                //errorHandle
                                view.showErrorView(-2, "服务器返回数据格式不正确");
                            }
                        }
                    }
                });
        // Registered through the inherited addSubscription; the handlers here never unsubscribe
        // themselves.
        addSubscription(subscription);
    }

    /**
     * Same flow as loadRecommends, against the recommend-list URL with an id parameter, with
     * results going to showApps.
     */
    public void loadAppsByCategory(String id) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (view != null) {
            ((AppListView) view).showLoading(false);
        }
        Map<String, String> params = buildParams();
        // Put after buildParams, so the category id replaces any common param that has the
        // same key.
        params.put("id", id);
        Type type = new TypeToken<ResultInfo<ResultList<App>>>() {
        }.getType();
        Subscription subscription = UrlRequest.newInstance().get(CartoonApi.getInstance().getRecommendListUrl(), type, params, isRsa, isZip, isEncryptResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ResultList<App>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike loadRecommends, the error is not logged; the flag is cleared and
                        // the message shown.
                        isLoading = false;
                        if (view != null) {
                            view.showErrorView(0, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<ResultList<App>> data) {
                        isLoading = false;
                        if (view != null) {
                            if (data != null) {
                                if (1 == data.getCode()) {
                                    if (data.getData() != null) {
                                        if (data.getData().getList() != null && data.getData().getList().size() > 0) {
                                            ((AppListView) view).showApps(data.getData().getList());
                                        } else {
                                            //errorHandle
                                            view.showErrorView(-2, "服务器返回数据格式不正确");
                                        }
                                    } else {
                                        view.showErrorView(data.getCode(), data.getMessage());
                                    }
                                } else {
                                    view.showErrorView(data.getCode(), data.getMessage());
                                }
                            } else {
                                //errorHandle
                                view.showErrorView(-2, "服务器返回数据格式不正确");
                            }
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Plain paging shows no loading indicator; reloadPage lets the caller ask for one.
     */
    public void loadPage(String type, int page) {
        reloadPage(type, page, false);
    }

    /**
     * Requests one page of the soft list filtered by type; isShowLoading goes straight to
     * showLoading.
     */
    public void reloadPage(String type, int page, boolean isShowLoading) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (view != null) {
            ((AppListView) view).showLoading(isShowLoading);
        }
        Map<String, String> params = buildParams();
        params.put("type", type);
        // The page goes as its decimal string, so 3 becomes "3", and page_size is fixed at 6 per
        // request.
        params.put("page", page + "");
        params.put("page_size", "6");
        Type resultType = new TypeToken<ResultInfo<ResultList<App>>>() {
        }.getType();
        Subscription subscription = UrlRequest.newInstance().get(CartoonApi.getInstance().getSoftListUrl(), resultType, params, isRsa, isZip, isEncryptResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ResultList<App>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading = false;
                        if (view != null) {
                            view.showErrorView(0, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<ResultList<App>> data) {
                        isLoading = false;
                        if (view != null) {
                            //展示数据
                            if (data != null) {
                                if (1 == data.getCode()) {
                                    if (data.getData() != null) {
                                        // An empty page reaches showErrorView with -2 rather than
                                        // showApps with an empty list, so running past the last
                                        // page looks the same as malformed data.
                                        if (data.getData().getList() != null && data.getData().getList().size() > 0) {
                                            ((AppListView) view).showApps(data.getData().getList());
                                        } else {
                                            //errorHandle
                                            view.showErrorView(-2, "服务器返回数据格式不正确");
                                        }
                                    } else {
                                        view.showErrorView(data.getCode(), data.getMessage());
                                    }
                                } else {
                                    view.showErrorView(data.getCode(), data.getMessage());
                                }
                            } else {
                                //errorHandle
                                view.showErrorView(-2, "服务器返回数据格式不正确");
                            }
                        }
                    }
                });
        addSubscription(subscription);
    }
}

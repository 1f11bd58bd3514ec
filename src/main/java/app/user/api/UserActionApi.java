/*
 * Presenter that reports two operations to an attached UserView: measuring the size of a cache
 * path and fetching the user profile. Each call first reports onActionStart, and results are
 * observed on the Android main thread. Subscriptions are handed to addSubscription. A successful
 * profile response is stored in UserSession before the view is told.
 */
package app.user.api;

import android.text.TextUtils;

import app.api.CartoonApi;
import app.api.UrlRequest;
import app.base.BasePresenter;
import app.user.UserSession;
import app.user.view.UserView;
import app.util.AppUtils;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.dradenix.mjweather.user.entity.UserInfo;

import rx.Subscription;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class UserActionApi extends BasePresenter {

    /**
     * Reports start with the fixed action "0". The size is computed on the io scheduler, and the
     * view is checked again on delivery because it may have changed while the work ran.
     */
    public void loadCacheSize(String path) {
        if (view != null) {
            ((UserView) view).onActionStart("0");
        }
        // measure in the background, deliver the size on the main thread
        Subscription rxSubscription = rx.Observable.just(path)
                .map(new Func1<String, Double>() {
                    @Override
                    public Double call(String cachePath) {
                        return measureCacheSize(cachePath);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Double>() {
                    @Override
                    public void call(Double cacheSize) {
                        if (view != null) {
                            ((UserView) view).onCacheSizeLoaded(cacheSize);
                        }
                    }
                });
        addSubscription(rxSubscription);
    }

    /**
     * Delegates to AppUtils.getFileSize with 3 as its second argument; loadCacheSize calls it on
     * an io thread.
     */
    public final double measureCacheSize(String path) {
        return AppUtils.getInstance().getFileSize(path, 3);
    }

    /**
     * Returns at once if isLoading() is true. Otherwise isLoading is set before the request and
     * cleared in every terminal callback.
     */
    public void requestUserAction(String action) {
        if (isLoading()) {
            return;
        }
        isLoading = true;

        if (view != null) {
            ((UserView) view).onActionStart(action);
        }
        // The same user-info URL is passed to buildParams and to the request itself.
        Map<String, String> params = buildParams(CartoonApi.getInstance().getUserInfoUrl());
        Subscription rxSubscription = UrlRequest.newInstance()
                .request(CartoonApi.getInstance().getUserInfoUrl(), new TypeToken<ResultInfo<UserInfo>>() {
                        }.getType(), params, getUserInfoParams(),
                        BasePresenter.isRsa,
                        BasePresenter.isZip,
                        BasePresenter.isEncryptResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<UserInfo>>() {
                    @Override
                    public void onCompleted() {
                        isLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading = false;
                        // Transport failures reach the view as code -1 with a fixed network
                        // message, and the Throwable is dropped.
                        if (view != null) {
                            ((UserView) view).onActionError(action, -1, "请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<UserInfo> mUserInfoResultInfo) {
                        // The flag is cleared before the view check, so it resets even when no
                        // view is attached.
                        isLoading = false;
                        // 状态： 1-成功 其他失败
                        if (view != null) {
                            // A null result is reported as code -1 with a fixed format-error
                            // message.
                            if (mUserInfoResultInfo != null) {
                                // Success needs code 1, non-null data and a non-empty userid. For
                                // example, code 1 with an empty userid goes to onActionError with
                                // the server's own code 1 and message.
                                if (1 == mUserInfoResultInfo.getCode()
                                        && mUserInfoResultInfo.getData() != null
                                        && !TextUtils.isEmpty(mUserInfoResultInfo.getData().getUserid())) {
                                    UserSession.getInstance().saveUserInfo(mUserInfoResultInfo.getData());
                                    ((UserView) view).onActionSuccess(action, mUserInfoResultInfo.getData());
                                } else {
                                    ((UserView) view).onActionError(action, mUserInfoResultInfo.getCode(),
                                            mUserInfoResultInfo.getMessage());
                                }
                            } else {
                                ((UserView) view).onActionError(action, -1,
                                        "服务器返回数据格式不正确");
                            }
                        }
                    }
                });
        addSubscription(rxSubscription);
    }
}

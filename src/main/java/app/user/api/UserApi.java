/*
 * Gateway for the user and unlock endpoints exposed by CartoonApi. Each method builds params with
 * buildParams for its URL, adds its own fields, and issues one UrlRequest decoded into a
 * ResultInfo of a method-specific type. Replies are observed on the Android main thread and turned
 * into UserCallback calls. Code 1 is the success signal, any other code passes the server's code
 * and message to onError, and a null result or transport failure becomes code -1 with a fixed
 * message. Of these methods, only fetchUserInfo writes to UserSession. Each subscription is
 * registered through addSubscription.
 */
package app.user.api;

import android.text.TextUtils;

import app.api.CartoonApi;
import app.api.UrlRequest;
import app.base.BasePresenter;
import app.user.callback.UserCallback;
import app.user.UserSession;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.dradenix.mjweather.books.entity.DeblockingProgress;
import com.dradenix.mjweather.cartoons.entity.CartoonLockerStatus;
import com.dradenix.mjweather.user.entity.ApiResult;
import com.dradenix.mjweather.user.entity.UserInfo;

import rx.Subscription;
import rx.Subscriber;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class UserApi extends BasePresenter {

    /**
     * Guest login keyed by the device identifier: the value from UserSession.getDeviceId is sent
     * under both equipment and device_id. The result is only forwarded, so saving it is left to
     * the caller, as UserSession.refreshUserInfo does.
     */
    public void loginByDevice(UserCallback callBackListener) {
        Map<String, String> params = buildParams(CartoonApi.getInstance().getGuestLoginUrl());
        params.put("equipment", UserSession.getInstance().getDeviceId());
        params.put("device_id", UserSession.getInstance().getDeviceId());
        // As in every method here, the same URL goes into buildParams and into the request, and
        // the isRsa, isZip and isEncryptResponse flags are the static values held by
        // BasePresenter.
        Subscription rxSubscription = UrlRequest.newInstance()
                .request(CartoonApi.getInstance().getGuestLoginUrl(), new TypeToken<ResultInfo<UserInfo>>() {
                        }.getType(), params, getUserInfoParams(),
                        BasePresenter.isRsa,
                        BasePresenter.isZip,
                        BasePresenter.isEncryptResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<UserInfo>>() {
                    // Nothing is done on completion; every outcome is delivered from onNext or
                    // onError.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure gives code -1 with a fixed network message, and the
                        // Throwable itself is dropped.
                        if (callBackListener != null) {
                            callBackListener.onError(-1, "失败：请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<UserInfo> mUserInfoResultInfo) {
                        // With no callback there is nobody to tell, so the response is ignored
                        // entirely.
                        if (callBackListener == null) {
                            return;
                        }
                        if (mUserInfoResultInfo != null) {
                            // Code 1 with null data is still an error (code -1 with a format
                            // message). Code 1 with data passes the UserInfo on without checking
                            // its userid.
                            if (1 == mUserInfoResultInfo.getCode()) {
                                if (mUserInfoResultInfo.getData() != null) {
                                    callBackListener.onSuccess(mUserInfoResultInfo.getData());
                                } else {
                                    callBackListener.onError(-1, "服务器返回数据格式不正确");
                                }
                            } else {
                                callBackListener.onError(mUserInfoResultInfo.getCode(), mUserInfoResultInfo.getMessage());
                            }
                        } else {
                            // A null result here uses the network message rather than the format
                            // message that fetchUserInfo uses.
                            callBackListener.onError(-1, "请求失败,请检查网络状态");
                        }
                    }
                });
        addSubscription(rxSubscription);
    }

    /**
     * Fetches the current profile and, on success, saves it into UserSession before onSuccess, so
     * code reading the session inside the callback sees the new values.
     */
    public void fetchUserInfo(UserCallback callBackListener) {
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
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBackListener != null) {
                            callBackListener.onError(-1, "失败：请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<UserInfo> mUserInfoResultInfo) {
                        // 状态： 1-成功 其他失败
                        if (mUserInfoResultInfo != null) {
                            // Success needs code 1, non-null data and a non-empty userid. For
                            // example, code 1 with an empty userid goes to onError carrying code 1
                            // and the server's message.
                            if (1 == mUserInfoResultInfo.getCode()
                                    && mUserInfoResultInfo.getData() != null
                                    && !TextUtils.isEmpty(mUserInfoResultInfo.getData().getUserid())) {
                                // The callback null check comes after parsing, so a valid profile
                                // is saved to the session even when no callback was passed.
                                UserSession.getInstance().saveUserInfo(mUserInfoResultInfo.getData());
                                if (callBackListener != null) {
                                    callBackListener.onSuccess(mUserInfoResultInfo.getData());
                                }
                            } else {
                                if (callBackListener != null) {
                                    callBackListener.onError(mUserInfoResultInfo.getCode(),
                                            mUserInfoResultInfo.getMessage());
                                }
                            }
                        } else {
                            // A null result is reported as code -1 with a format-error message.
                            if (callBackListener != null) {
                                callBackListener.onError(-1, "服务器返回数据格式不正确");
                            }
                        }
                    }
                });
        addSubscription(rxSubscription);
    }

    /**
     * Sends ad_type 4 and the caller's action as type to the item-adv URL.
     */
    public void fetchAdAction(String action, UserCallback callBackListener) {
        Map<String, String> params = buildParams(CartoonApi.getInstance().getItemAdvUrl());
        params.put("ad_type", "4");
        params.put("type", action);
        Subscription rxSubscription = UrlRequest.newInstance()
                .request(CartoonApi.getInstance().getItemAdvUrl(), new TypeToken<ResultInfo<ApiResult>>() {
                        }.getType(), params, getUserInfoParams(),
                        BasePresenter.isRsa,
                        BasePresenter.isZip,
                        BasePresenter.isEncryptResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ApiResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBackListener != null) {
                            callBackListener.onError(-1, "请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<ApiResult> mResultInfo) {
                        if (callBackListener == null) {
                            return;
                        }
                        if (mResultInfo != null) {
                            if (1 == mResultInfo.getCode()) {
                                // The ApiResult payload is not read. Code 1 alone decides success,
                                // and the caller gets back its own action string.
                                callBackListener.onSuccess(action);
                            } else {
                                callBackListener.onError(mResultInfo.getCode(), mResultInfo.getMessage());
                            }
                        } else {
                            callBackListener.onError(-1, "请求失败,请检查网络状态");
                        }
                    }
                });
        addSubscription(rxSubscription);
    }

    /**
     * Queries the chapter-more URL with the book id as id plus the given type.
     */
    public void fetchLockerStatus(String book_id, String type, UserCallback callBackListener) {
        Map<String, String> params = buildParams(CartoonApi.getInstance().getChapterMoreUrl());
        params.put("id", book_id);
        params.put("type", type);
        Subscription rxSubscription = UrlRequest.newInstance()
                .request(CartoonApi.getInstance().getChapterMoreUrl(), new TypeToken<ResultInfo<CartoonLockerStatus>>() {
                        }.getType(), params, getUserInfoParams(),
                        BasePresenter.isRsa,
                        BasePresenter.isZip,
                        BasePresenter.isEncryptResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CartoonLockerStatus>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBackListener != null) {
                            callBackListener.onError(-1, "请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<CartoonLockerStatus> resultInfo) {
                        if (callBackListener == null) {
                            return;
                        }
                        if (resultInfo != null) {
                            // Code 1 forwards the CartoonLockerStatus as it is, even when it is
                            // null; compare fetchLockerStatusChecked.
                            if (1 == resultInfo.getCode()) {
                                callBackListener.onSuccess(resultInfo.getData());
                            } else {
                                callBackListener.onError(resultInfo.getCode(), resultInfo.getMessage());
                            }
                        } else {
                            callBackListener.onError(-1, "请求失败,请检查网络状态");
                        }
                    }
                });
        addSubscription(rxSubscription);
    }

    /**
     * Same parameters as fetchLockerStatus, but sent to the cartoon-index URL and with a stricter
     * success check.
     */
    public void fetchLockerStatusChecked(String book_id, String type, UserCallback callBackListener) {
        Map<String, String> params = buildParams(CartoonApi.getInstance().getCartoonIndexUrl());
        params.put("id", book_id);
        params.put("type", type);
        Subscription rxSubscription = UrlRequest.newInstance()
                .request(CartoonApi.getInstance().getCartoonIndexUrl(), new TypeToken<ResultInfo<CartoonLockerStatus>>() {
                        }.getType(), params, getUserInfoParams(),
                        BasePresenter.isRsa,
                        BasePresenter.isZip,
                        BasePresenter.isEncryptResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CartoonLockerStatus>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBackListener != null) {
                            callBackListener.onError(-1, "请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<CartoonLockerStatus> resultInfo) {
                        if (callBackListener == null) {
                            return;
                        }
                        if (resultInfo != null) {
                            // Code 1 with null data is treated as failure. For example, that reply
                            // arrives as onError(1, server message), not as onSuccess.
                            if (1 == resultInfo.getCode() && resultInfo.getData() != null) {
                                callBackListener.onSuccess(resultInfo.getData());
                            } else {
                                callBackListener.onError(resultInfo.getCode(), resultInfo.getMessage());
                            }
                        } else {
                            callBackListener.onError(-1, "请求失败,请检查网络状态");
                        }
                    }
                });
        addSubscription(rxSubscription);
    }

    /**
     * Requests deblocking progress with only ad_type 4 added to the common params.
     */
    public void fetchDeblockProgress(UserCallback callBackListener) {
        Map<String, String> params = buildParams(CartoonApi.getInstance().getChapterAdvUrl());
        params.put("ad_type", "4");
        Subscription rxSubscription = UrlRequest.newInstance()
                .request(CartoonApi.getInstance().getChapterAdvUrl(), new TypeToken<ResultInfo<DeblockingProgress>>() {
                        }.getType(), params, getUserInfoParams(),
                        BasePresenter.isRsa,
                        BasePresenter.isZip,
                        BasePresenter.isEncryptResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<DeblockingProgress>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBackListener != null) {
                            callBackListener.onError(-1, "请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<DeblockingProgress> resultInfo) {
                        if (callBackListener == null) {
                            return;
                        }
                        if (resultInfo != null) {
                            // The DeblockingProgress payload is forwarded on code 1, null
                            // included.
                            if (1 == resultInfo.getCode()) {
                                callBackListener.onSuccess(resultInfo.getData());
                            } else {
                                callBackListener.onError(resultInfo.getCode(), resultInfo.getMessage());
                            }
                        } else {
                            callBackListener.onError(-1, "请求失败,请检查网络状态");
                        }
                    }
                });
        addSubscription(rxSubscription);
    }

    /**
     * Unlocks one chapter by sending the book id as book_id, plus chapter_id, type and a fixed
     * ad_type of 4, to the cartoon-follow URL.
     */
    public void unlockChapter(String id, String chapter_id, String type, UserCallback callBackListener) {
        Map<String, String> params = buildParams(CartoonApi.getInstance().getCartoonFollowUrl());
        params.put("book_id", id);
        params.put("chapter_id", chapter_id);
        params.put("type", type);
        params.put("ad_type", "4");
        Subscription rxSubscription = UrlRequest.newInstance()
                .request(CartoonApi.getInstance().getCartoonFollowUrl(), new TypeToken<ResultInfo<ApiResult>>() {
                        }.getType(), params, getUserInfoParams(),
                        BasePresenter.isRsa,
                        BasePresenter.isZip,
                        BasePresenter.isEncryptResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ApiResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBackListener != null) {
                            callBackListener.onError(-1, "请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<ApiResult> resultInfo) {
                        if (callBackListener == null) {
                            return;
                        }
                        if (resultInfo != null) {
                            // The response body is not read. Code 1 alone decides, and success
                            // hands back the caller's type string.
                            if (1 == resultInfo.getCode()) {
                                callBackListener.onSuccess(type);
                            } else {
                                callBackListener.onError(resultInfo.getCode(), resultInfo.getMessage());
                            }
                        } else {
                            callBackListener.onError(-1, "请求失败,请检查网络状态");
                        }
                    }
                });
        addSubscription(rxSubscription);
    }
}

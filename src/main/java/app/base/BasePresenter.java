/*
 * Base for presenters. attachView stores the view. addSubscription collects Rx subscriptions in a
 * lazily made CompositeSubscription. detachView clears the view, unsubscribes everything and drops
 * pending handler work. buildParams builds the common request map from UserSession, and the static
 * flags are shared by every presenter.
 */
package app.base;

import android.os.Handler;
import android.text.TextUtils;

import app.user.UserSession;

import com.dradenix.mjweather.adPlatform.data.PostConfig;

import rx.Subscription;

import java.util.HashMap;
import java.util.Map;

public class BasePresenter {
    public static boolean isRsa = false;
    public static boolean isZip = false;
    public static boolean isEncryptResponse = false;
    public boolean isLoading = false;
    public Handler handler;
    public rx.subscriptions.CompositeSubscription subscriptions;
    public ErrorViewListener view;

    public void attachView(ErrorViewListener view) {
        this.view = view;
    }

    public boolean isLoading() {
        return this.isLoading;
    }

    public Map<String, String> buildParams() {
        return buildParams("");
    }

    /**
     * The url argument is never read. The map gets userid only when a user id is set, and always
     * gets imeil with the device id.
     */
    public Map<String, String> buildParams(String url) {
        Map<String, String> params = new HashMap();
        if (!TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
            params.put("userid", UserSession.getInstance().getUserId());
        }
        params.put("imeil", UserSession.getInstance().getDeviceId());
        return params;
    }

    public Map<String, String> getUserInfoParams() {
        return UserSession.getInstance().getHeaders();
    }

    public void detachView() {
        this.view = null;
        if (this.subscriptions != null) {
            // Once unsubscribed, a CompositeSubscription immediately unsubscribes anything added
            // later, so new subscriptions after detachView never run.
            this.subscriptions.unsubscribe();
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }

    public boolean isValidAd(PostConfig config) {
        // True only when the config is non-null and both ad_code and show_index are non-empty.
        return (config == null || TextUtils.isEmpty(config.getAd_code()) || TextUtils.isEmpty(config.getShow_index())) ? false : true;
    }

    public void addSubscription(Subscription subscription) {
        if (this.subscriptions == null) {
            this.subscriptions = new rx.subscriptions.CompositeSubscription();
        }
        this.subscriptions.add(subscription);
    }
}

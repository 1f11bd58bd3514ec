/*
 * View contract for UserActionApi: start, success and error are keyed by an action string, plus a
 * callback for the measured cache size.
 */
package app.user.view;

import app.base.ErrorViewListener;

import com.dradenix.mjweather.user.entity.UserInfo;

public interface UserView extends ErrorViewListener {

    void onCacheSizeLoaded(double cacheSize);

    void onActionSuccess(String action, UserInfo apiResult);

    void onActionStart(String action);

    void onActionError(String action, int code, String message);
}

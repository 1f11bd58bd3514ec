/*
 * Loads the app configuration from the server and refreshes the signed-in user for the main
 * screen. loadAppConfig sends the request on an IO thread, handles the reply on the main thread,
 * saves a valid config through ConfigManager and then passes it to MainView.showConfig.
 * registerLoginListener forwards the user refresh outcome to the view. Each view call is skipped
 * when the view field is null.
 */
package app.main.presenter;

import app.api.CartoonApi;
import app.api.UrlRequest;
import app.base.BasePresenter;
import app.common.AppInfoHelper;
import app.common.ConfigManager;
import app.main.view.MainView;
import app.user.callback.UserCallback;
import app.user.UserSession;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.dradenix.mjweather.main.entity.AppConfig;

import rx.Subscriber;
import rx.Subscription;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class MainPresenter extends BasePresenter {

    public void loadAppConfig() {
        // Starts from the parameters buildParams returns for the config URL, then adds a fixed
        // channel, the device id under the key "imeil" and the app version name.
        Map<String, String> params = buildParams(CartoonApi.getInstance().getConfigUrl());
        params.put("channel", "yx002");
        params.put("imeil", UserSession.getInstance().getDeviceId());
        params.put("app_version", AppInfoHelper.getInstance().getVersionName());
        // The request and parse flags come from BasePresenter; the subscription goes to
        // addSubscription.
        Subscription subscription = UrlRequest.newInstance()
                .get(CartoonApi.getInstance().getConfigUrl(), new TypeToken<ResultInfo<AppConfig>>() {

                }.getType(), params, isRsa, isZip, isEncryptResponse)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<AppConfig>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Any transport or parse error shows code -1 with a network-failure
                        // message.
                        if (view != null) {
                            view.showErrorView(-1, "请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<AppConfig> resultInfo) {
                        if (view != null) {
                            if (resultInfo == null) {
                                view.showErrorView(-1, "请求失败,请检查网络状态");
                            } else if (1 == resultInfo.getCode() && resultInfo.getData() != null && resultInfo.getData().getMain_content() != null) {
                                ConfigManager.getInstance().saveConfig(resultInfo.getData());
                                ((MainView) view).showConfig(resultInfo.getData());
                            } else {
                                // Otherwise the server's own code and message are shown.
                                view.showErrorView(resultInfo.getCode(), resultInfo.getMessage());
                            }
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Calls refreshUserInfo once and maps its success and error to the view's login callbacks.
     */
    public void registerLoginListener() {
        UserSession.getInstance().refreshUserInfo(new UserCallback() {
            @Override
            public void onSuccess(Object userInfo) {
                if (view != null) {
                    ((MainView) view).showLoginSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (view != null) {
                    ((MainView) view).showLoginError(code, message);
                }
            }
        });
    }

}

/*
 * Main-screen callbacks MainPresenter uses for the loaded config and the login outcome, alongside
 * ErrorViewListener's error display.
 */
package app.main.view;

import app.base.ErrorViewListener;

import com.dradenix.mjweather.main.entity.AppConfig;

public interface MainView extends ErrorViewListener {
    void showConfig(AppConfig appConfig);

    void showLoginSuccess();

    void showLoginError(int code, String message);
}

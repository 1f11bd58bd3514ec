/*
 * Shows the launch screen and waits on three flags before leaving: the splash ad is finished, the
 * app config is loaded, and login has succeeded. onCreate loads the config through the presenter,
 * and showConfig then requests READ_PHONE_STATE, then the OAID, then calls loadSplashAd on the UI
 * thread, which starts login and the configured ad. Each ad outcome (close, timeout, error, or
 * return after a click) and login success calls navigateIfReady, which opens FullGameActivity or
 * MainActivity once and finishes. Config and login failures show a dialog the user cannot cancel,
 * and dismissing it retries.
 */
package com.dradenix.mjweather.main.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ads.listener.SplashListener;
import ad.report.KwadAdManager;
import ad.report.AdPostConfigManager;
import ad.report.AdReporter;
import ad.report.AnyThinkAdManager;
import ad.report.GdtAdManager;
import ad.report.PangleAdManager;
import ad.report.TextConfig;
import app.api.DeviceParams;
import app.ui.dialog.ConfirmDialog;
import app.main.presenter.MainPresenter;
import app.main.view.MainView;
import app.oaid.OaidHelper;
import app.permission.listener.PermissionListener;
import app.permission.manager.PermissionManager;
import app.permission.PermissionItem;
import app.user.UserSession;
import app.util.AppUtils;
import app.util.ScreenUtils;
import net.core.config.ParamsConfig;

import com.anythink.splashad.api.ATSplashAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.incomplete.postage.backset.R;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.dradenix.mjweather.aBase.BaseTopActivity;
import com.dradenix.mjweather.adPlatform.data.PostConfig;
import com.dradenix.mjweather.html.activity.FullGameActivity;
import com.dradenix.mjweather.main.entity.AppConfig;
import com.qq.e.ads.splash.SplashAD;

public class StartActivity extends BaseTopActivity implements MainView, SplashListener {
    private MainPresenter presenter;
    // 开屏广告是否点击了
    private boolean clicked = false;
    /**
     * Guards against starting the next screen twice, since navigateIfReady is called from many ad
     * and login callbacks.
     */
    private boolean navigated = false;
    /**
     * Set by every way an ad can end, including when no usable splash ad is configured.
     */
    private boolean adFinished;
    /**
     * Set in showConfig once the presenter delivers the app config.
     */
    private boolean configLoaded;
    // 是否登录成功
    private boolean loginSucceeded;
    /**
     * Looked up only when a usable splash config exists; while it is null, the SDK success
     * callbacks treat the ad as closed.
     */
    private FrameLayout splashContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setShowWindowAd(false);
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Hides the navigation and status bars in sticky immersive mode for a full-screen splash.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().setAttributes(params);
        setContentView(R.layout.activity_start);

        // Common request params are set here, again after the permission result, and again before
        // the splash loads, so each stage's requests carry whatever DeviceParams returns at that
        // moment.
        ParamsConfig.setCommonParams(DeviceParams.getInstance().getCommonParams());

        fetchData();
    }

    /**
     * 初始化数据
     */
    private void fetchData() {
        getPresenter().loadAppConfig();
    }

    /**
     * Creates and attaches the presenter on first use; onDestroy detaches it and sets it to null.
     */
    public MainPresenter getPresenter() {
        if (presenter == null) {
            presenter = new MainPresenter();
            presenter.attachView(this);
        }
        return presenter;
    }

    /**
     * 请求权限，完成后获取oaid并加载开屏广告
     */
    private void requestPermissions() {
        // onResult continues whether or not the permission was granted, so a denial does not block
        // startup.
        PermissionManager.getInstance().requestPermission(this, new PermissionListener() {
            @Override
            public PermissionItem[] getItems() {
                return new PermissionItem[]{
                        // 读取手机状态
                        new PermissionItem(Manifest.permission.READ_PHONE_STATE, "", 101)
                };
            }

            @Override
            public String getDescription() {
                return "";
            }

            @Override
            public void onResult(boolean isAllSuccess) {
                ParamsConfig.setCommonParams(DeviceParams.getInstance().getCommonParams());

                // Moves to the UI thread before closing the loading dialog and touching views for
                // the splash ad.
                new OaidHelper().requestOaid(getApplicationContext(), new OaidHelper.OaidListener() {
                    @Override
                    public void onResult(@NonNull String oaid) {
                        StartActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                StartActivity.this.closeLoadingDialog();
                                loadSplashAd();
                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        ParamsConfig.setCommonParams(DeviceParams.getInstance().getCommonParams());

        // Login starts only here, after permissions and OAID, so loginSucceeded cannot become true
        // before this point.
        getPresenter().registerLoginListener();

        PostConfig splash = AdPostConfigManager.getInstance().getSplashConfig();
        // Needs both ad source and ad code to be non-empty. Source "5" uses KwadAdManager, "3"
        // GdtAdManager (shown straight into the container), "1" PangleAdManager and "8"
        // AnyThinkAdManager. Any other source, or a missing config, sets adFinished without
        // calling navigateIfReady, so navigation then waits for showLoginSuccess to call it.
        if (splash != null && !TextUtils.isEmpty(splash.getAd_source()) && !TextUtils.isEmpty(splash.getAd_code())) {
            splashContainer = findViewById(R.id.splash_container);
            if ("5".equals(splash.getAd_source())) {
                KwadAdManager.getInstance().loadSplash(splash.getAd_code(), this);
            } else if ("3".equals(splash.getAd_source())) {
                GdtAdManager.getInstance().showSplash(splash.getAd_code(), splashContainer, this);
            } else if ("1".equals(splash.getAd_source())) {
                PangleAdManager.getInstance().loadSplashAd(splash.getAd_code(), this);
            } else if ("8".equals(splash.getAd_source())) {
                AnyThinkAdManager.getInstance().loadSplashAd(splash.getAd_code(), this);
            } else {
                adFinished = true;
            }
        } else {
            adFinished = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After an ad click the user leaves the app; coming back counts as the ad being finished.
        if (clicked) {
            adFinished = true;
            navigateIfReady();
        }
    }

    private void navigateIfReady() {
        // All three flags must be true, and navigated makes the switch happen at most once. Both
        // targets start with FLAG_ACTIVITY_NEW_TASK and this screen finishes.
        if (adFinished && configLoaded && loginSucceeded) {
            if (navigated) {
                return;
            }
            navigated = true;
            // Users for whom isInBlackPackage returns true go to FullGameActivity instead of
            // MainActivity.
            if (AppUtils.getInstance().isInBlackPackage()) {
                Intent intent = new Intent(getApplicationContext(), FullGameActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onSuccess(KsSplashScreenAd ksSplashScreenAd, String postid) {
        // Ad results that arrive after the activity has started finishing are ignored.
        if (isFinishing()) {
            return;
        }
        // The Kwad ad is delivered as a fragment. Its listener maps a click to onClick, show end
        // or skip to onClose, and a show error to onError, clearing the stored splash on each of
        // those terminal events. Show start is reported through AdReporter with the post id.
        Fragment fragment = ksSplashScreenAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                StartActivity.this.onClick();
            }

            @Override
            public void onAdShowError(int code, String message) {
                KwadAdManager.getInstance().clearSplash();
                StartActivity.this.onError(code, message);
            }

            @Override
            public void onAdShowEnd() {
                StartActivity.this.onClose();
                KwadAdManager.getInstance().clearSplash();
            }

            @Override
            public void onAdShowStart() {
                AdReporter.getInstance().reportClick("5", "0", "6", postid);
                StartActivity.this.onShow();
            }

            @Override
            public void onSkippedAd() {
                StartActivity.this.onClose();
                KwadAdManager.getInstance().clearSplash();
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }
        });
        // commitAllowingStateLoss lets the fragment be swapped in even after the activity state
        // has been saved, without throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.splash_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClose() {
        // Close, timeout and error all just mark the ad finished and try to navigate.
        adFinished = true;
        navigateIfReady();
    }

    @Override
    public void onTimeOut() {
        adFinished = true;
        navigateIfReady();
    }

    @Override
    public void onSuccess(TTSplashAd ad) {
        if (isFinishing()) {
            return;
        }
        // A missing container or ad is treated as an immediate close.
        if (splashContainer != null && ad != null) {
            splashContainer.removeAllViews();
            splashContainer.addView(ad.getSplashView());
        } else {
            onClose();
        }
    }

    @Override
    public void onSuccess(SplashAD splashAD) {
        if (isFinishing()) {
            return;
        }
        if (splashContainer != null && splashAD != null) {
            splashContainer.removeAllViews();
            splashAD.showAd(splashContainer);
        } else {
            onClose();
        }
    }

    @Override
    public void onClick() {
        // Only records the click; navigation waits for onResume.
        clicked = true;
    }

    @Override
    public void onSuccess(ATSplashAd atSplashAd) {
        if (isFinishing()) {
            return;
        }
        if (splashContainer != null && atSplashAd != null) {
            splashContainer.removeAllViews();
            atSplashAd.show(this, splashContainer);
        } else {
            onClose();
        }
    }

    @Override
    public void onError(int code, String error) {
        adFinished = true;
        navigateIfReady();
    }

    public void showLoading() {
    }

    @Override
    public void showConfig(AppConfig config) {
        // 在启动页面加载广告配置前，先申请IMEI权限
        configLoaded = true;
        // The config itself is not used here. navigateIfReady is not called because login has not
        // been started yet.
        if (!isFinishing()) {
            requestPermissions();
        }
    }

    @Override
    public void showLoginSuccess() {
        closeLoadingDialog();

        // Login success can come before or after the ad ends; navigateIfReady handles either
        // order.
        loginSucceeded = true;
        navigateIfReady();
    }

    @Override
    public void showLoginError(int code, String msg) {
        // 显示提示弹窗，弹窗关闭时重新登录
        if (isFinishing()) {
            return;
        }

        closeLoadingDialog();

        try {
            // The dialog has only a confirm button and cannot be closed with back or an outside
            // touch. Dismissing it shows the loading dialog, clears the stored user info and
            // registers the login listener again to retry. Exceptions while building or showing it
            // are printed and swallowed.
            ConfirmDialog dialog = ConfirmDialog.create(getContext());
            dialog.setTitle("提示");
            dialog.setContent(msg);
            dialog.setSubmitText("确认");
            dialog.setContentTextSize(ScreenUtils.getInstance().dp2px(14.0F));
            dialog.setSubmitTextColor(Color.parseColor("#FF5760"));
            dialog.setContentTextColor(Color.parseColor("#333333"));
            dialog.setBackCancelable(false);
            // 无取消按钮
            dialog.setCancelText(null);
            dialog.setOutsideCancelable(false);
            dialog.setCloseVisible(false);
            // 重新发送登录请求
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showLoadingDialog(TextConfig.getInstance().getTextConfig().getText_loading());
                    UserSession.getInstance().clearUserInfo();
                    getPresenter().registerLoginListener();
                }
            });
            dialog.show();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showErrorView(int type, String message) {
        if (isFinishing()) {
            return;
        }

        closeLoadingDialog();

        try {
            // Same locked-down dialog for config errors; dismissing it calls fetchData again,
            // which reloads the config and restarts the flow from showConfig.
            ConfirmDialog dialog = ConfirmDialog.create(getContext());
            dialog.setTitle("提示");
            dialog.setContent(message);
            dialog.setSubmitText("确认");
            dialog.setContentTextSize(ScreenUtils.getInstance().dp2px(14.0F));
            dialog.setSubmitTextColor(Color.parseColor("#FF5760"));
            dialog.setContentTextColor(Color.parseColor("#333333"));
            dialog.setBackCancelable(false);
            dialog.setOutsideCancelable(false);
            dialog.setCancelText(null);
            dialog.setCloseVisible(false);
            // 重新请求参数配置
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    fetchData();
                }
            });
            dialog.show();

        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        getWindow().setBackgroundDrawable(null);
        super.onDestroy();
        // Detaches and drops the presenter, and removes any ad views still in the splash
        // container.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        if (splashContainer != null) {
            splashContainer.removeAllViews();
        }
    }
}

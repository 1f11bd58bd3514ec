/*
 * Splash-ad screen that shows a splash ad already cached by one of four ad managers or, with none
 * cached, requests one for the current splash config. It finishes itself as soon as the ad closes,
 * times out or fails. The activity is the SplashListener for whichever manager is used, and each
 * ad type has its own onSuccess overload that puts the ad into splashContainer. The window ad
 * overlay is turned off before super.onCreate, and the back key is swallowed while the screen is
 * up.
 */
package com.dradenix.mjweather.adPlatform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ads.listener.SplashListener;
import ad.report.KwadAdManager;
import ad.report.AdPostConfigManager;
import ad.report.AnyThinkAdManager;
import ad.report.GdtAdManager;
import ad.report.PangleAdManager;

import com.anythink.splashad.api.ATSplashAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.incomplete.postage.backset.R;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.dradenix.mjweather.aBase.BaseActivity;
import com.dradenix.mjweather.adPlatform.data.PostConfig;
import com.qq.e.ads.splash.SplashAD;

public class ForegStartActivity extends BaseActivity implements SplashListener {
    public FrameLayout splashContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setShowWindowAd(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
    }

    @Override
    public void initViews() {
        // Every ad path below needs this container, either to hold the ad view or, for the
        // GdtAdManager request, as an argument.
        splashContainer = findViewById(R.id.splash_container);

        KsSplashScreenAd ksSplashAd = KwadAdManager.getInstance().getSplashAd();
        TTSplashAd ttSplashAd = PangleAdManager.getInstance().getSplashAd();
        SplashAD tencentSplashAd = GdtAdManager.getInstance().getSplashAd();
        ATSplashAd anythinkSplashAd = AnyThinkAdManager.getInstance().getSplashAd();
        // A preloaded splash is used first, in the order KwadAdManager, PangleAdManager, GdtAdManager,
        // AnyThinkAdManager. The listener is set before onSuccess so later callbacks from that
        // manager reach this screen.
        if (ksSplashAd != null) {
            KwadAdManager.getInstance().setSplashListener(this);
            onSuccess(ksSplashAd, "0");
        } else if (ttSplashAd != null) {
            PangleAdManager.getInstance().setSplashListener(this);
            onSuccess(ttSplashAd);
        } else if (tencentSplashAd != null) {
            //已经拉取腾讯广告
            GdtAdManager.getInstance().setSplashListener(this);
            onSuccess(tencentSplashAd);
        } else if (anythinkSplashAd != null) {
            AnyThinkAdManager.getInstance().setSplashListener(this);
            onSuccess(anythinkSplashAd);
        } else {
            //还没拉取广告，拉取广告
            PostConfig config = AdPostConfigManager.getInstance().getSplashConfig();
            // A missing config, an empty source or code, or a source other than "5", "3", "1" or
            // "8" ends the screen at once without showing anything.
            if (config != null && !TextUtils.isEmpty(config.getAd_source()) && !TextUtils.isEmpty(config.getAd_code())) {
                if ("5".equals(config.getAd_source())) {
                    KwadAdManager.getInstance().loadSplash(config.getAd_code(), this);
                } else if ("3".equals(config.getAd_source())) {
                    // Only the GdtAdManager request is given splashContainer. The other three
                    // requests receive only this listener.
                    GdtAdManager.getInstance().showSplash(config.getAd_code(), splashContainer, ForegStartActivity.this);
                } else if ("1".equals(config.getAd_source())) {
                    PangleAdManager.getInstance().loadSplashAd(config.getAd_code(), this);
                } else if ("8".equals(config.getAd_source())) {
                    AnyThinkAdManager.getInstance().loadSplashAd(config.getAd_code(), this);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onSuccess(KsSplashScreenAd ksSplashAd, String postid) {
        if (isFinishing()) {
            return;
        }
        Fragment fragment = ksSplashAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdShowError(int code, String msg) {
                // Error, end and skip each clear the manager's cached splash before the screen is
                // finished through onError or onClose.
                KwadAdManager.getInstance().clearSplash();
                ForegStartActivity.this.onError(code, msg);
            }

            @Override
            public void onAdShowStart() {
                ForegStartActivity.this.onShow();
            }

            @Override
            public void onAdShowEnd() {
                KwadAdManager.getInstance().clearSplash();
                ForegStartActivity.this.onClose();
            }

            @Override
            public void onAdClicked() {
                ForegStartActivity.this.onClick();
            }

            @Override
            public void onSkippedAd() {
                KwadAdManager.getInstance().clearSplash();
                ForegStartActivity.this.onClose();
            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }
        });
        // commitAllowingStateLoss does not throw when the activity state has already been saved,
        // which plain commit would.
        getSupportFragmentManager().beginTransaction().replace(R.id.splash_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onSuccess(TTSplashAd ad) {
        // The isFinishing check keeps an ad from being attached to a screen that has already begun
        // to close.
        if (isFinishing()) {
            return;
        }
        if (splashContainer != null && ad != null) {
            // The container is emptied first, so this ad view replaces anything added earlier.
            splashContainer.removeAllViews();
            splashContainer.addView(ad.getSplashView());
        }
    }

    @Override
    public void onSuccess(SplashAD ad) {
        if (isFinishing()) {
            return;
        }
        if (splashContainer != null && ad != null) {
            splashContainer.removeAllViews();
            ad.showAd(splashContainer);
        }
    }

    @Override
    public void onSuccess(ATSplashAd ad) {
        if (isFinishing()) {
            return;
        }
        if (splashContainer != null && ad != null) {
            splashContainer.removeAllViews();
            // Unlike the other overloads, a missing container or ad here is treated as a timeout,
            // which finishes the screen.
            ad.show(this, splashContainer);
        } else {
            onTimeOut();
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onClose() {
        // Close, timeout and error all end the screen. onShow and onClick take no action.
        finish();
    }

    @Override
    public void onTimeOut() {
        finish();
    }

    @Override
    public void onClick() {

    }

    @Override
    public void onError(int code, String message) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press goes to the empty onBackPressed and is reported as handled, so back
        // does nothing. Repeated key events fall through to super.onKeyDown.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 启动页屏蔽返回
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (splashContainer != null) {
            splashContainer.removeAllViews();
        }
    }
}

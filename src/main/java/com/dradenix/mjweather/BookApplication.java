/*
 * Initializes app-wide services when the process starts and uses activity lifecycle callbacks to
 * show ads when the app returns to the foreground. onCreate stores the singleton and tries
 * HookManager. Its finally block then registers the callbacks, starts the other managers,
 * initializes the ad SDKs through initSdk(null), and sets up analytics on a background thread.
 * Lifecycle callbacks keep a count of started activities. When the count drops to zero,
 * showLaunchAd picks the next ad type and preloads it. When the count rises back to one,
 * showPendingAd shows that ad and clears the type.
 */
package com.dradenix.mjweather;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import lib.log.core.impl.Logger;
import app.context.ContextProvider;
import lib.sdk.core.api.config.SdkConfig;
import ad.report.KwadAdManager;
import ad.report.AdPostConfigManager;
import ad.report.PangleAdManager;
import ad.report.GdtAdManager;
import ad.report.AnyThinkAdManager;
import ad.report.InterstitialScheduler;
import ad.report.RewardAdManager;
import lib.app.core.hook.HookManager;
import app.util.PrefsManager;
import app.util.SwitchHolder;
import app.util.AppUtils;
import app.config.DebugConfig;
import ads.config.AdConfig;
import app.navigation.ActivityRoutes;
import app.download.manager.DownloadManager;
import lib.app.core.startup.StartupManager;
import app.user.UserSession;

import com.https.url.result.GoagalInfo;
import com.dradenix.mjweather.adPlatform.activity.ForegStartActivity;
import com.dradenix.mjweather.adPlatform.data.PostConfig;
import com.dradenix.mjweather.main.entity.ApkConfig;
import com.dradenix.mjweather.adPlatform.data.MobSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.InvocationTargetException;

public class BookApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Process-wide singleton, assigned in onCreate; it is null before then.
     */
    public static BookApplication mInstance = null;

    /// 已启动的Activity总数
    public int startedActivityCount = 0;

    /**
     * Hand-off between the two ad methods: 1 is reward, 2 is interstitial, 3 is custom splash, and
     * 0 means nothing is pending. showLaunchAd sets it and showPendingAd consumes it.
     */
    public int pendingAdType = 0;

    /**
     * Most recently resumed activity; only onActivityResumed assigns it.
     */
    public Activity currentActivity;

    /// VIP是否弹出
    public boolean vipShow = false;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);



        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can be loaded during the rest of startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getInstance and the ContextProvider init below can use it.
        mInstance = this;
        PrefsManager.getInstance().init(this);
        // Every exception from HookManager.install is only printed. The finally block runs either
        // way, so the rest of startup always happens.
        try {
            HookManager.install(this);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            /// 注册Activity的生命周期
            registerActivityLifecycleCallbacks(this);

            StartupManager.getInstance().init();

            UserSession.getInstance().reload();

            /// 将所有路由启动
            ActivityRoutes.register();

            //----日志库初始化----
            Logger.setDebug(DebugConfig.DEBUG);
            // The debug switch follows the same flag as the logger.
            SwitchHolder.enabled = DebugConfig.DEBUG;

            GoagalInfo.get().init(getApplicationContext());

            DownloadManager.getInstance().init(this);

            // With a null argument, no AdConfig ids are overridden and the existing AdConfig
            // values are used.
            initSdk(null);

            // Builds the SDK config from the id, key and debug flag, then hands it to the
            // ContextProvider delegate together with the application.
            SdkConfig.Builder builder = new SdkConfig.Builder();
            String appId = "YOUR_APP_ID";
            //todo appId需要从平台申请
            builder.setAppId(appId);
            String appKey = "YOUR_APP_KEY";
            //todo appKey需要从平台申请
            builder.setAppKey(appKey);
            builder.setDebug(DebugConfig.DEBUG);
            builder.setEnabled(true);
            SdkConfig config = builder.build();
            ContextProvider.getDelegate().init(mInstance, config);

            //--------友盟----------用户的行为数据
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    //先取出渠道号，再进行友盟配置
                    ApkConfig apkConfig = AppUtils.getInstance().getApkConfig(getApplicationContext());
                    // The page collection mode is set before UMConfigure.init runs.
                    MobclickAgent.setPageCollectionMode
                            (MobclickAgent.PageMode.AUTO);
                    if (apkConfig != null) {
                        UMConfigure.init(getApplicationContext(), "YOUR_UMENG_APP_KEY", apkConfig.getSite_id(),
                                UMConfigure.DEVICE_TYPE_PHONE, null);

                    } else {
                        UMConfigure.init(getApplicationContext(), "YOUR_UMENG_APP_KEY", "yx002",
                                UMConfigure.DEVICE_TYPE_PHONE, null);
                    }
                }
            };
            thread.start();
        }
    }

    public static BookApplication getInstance() {
        return mInstance;
    }

    public Context getContext() {

        // Prefers the singleton's application context and falls back to this instance's own.
        if (mInstance != null) {
            return mInstance.getApplicationContext();
        }

        return getApplicationContext();
    }

    public boolean isVipShow() {
        return vipShow;
    }

    public void setVipShow(boolean vipShow) {
        this.vipShow = vipShow;
    }


    /**
     * 初始化广告sdk
     *
     * @param sdk 广告平台的id配置，可为空
     */
    public void initSdk(MobSdk sdk) {

        // Each non-empty id overrides one AdConfig field: ks_id to appId, tt_id to appKey, tx_id
        // to appSecret. An empty or null id leaves the old value in place.
        if (sdk != null) {
            if (!TextUtils.isEmpty(sdk.getKs_id())) {
                AdConfig.appId = sdk.getKs_id();
            }
            if (!TextUtils.isEmpty(sdk.getTt_id())) {
                AdConfig.appKey = sdk.getTt_id();
            }
            if (!TextUtils.isEmpty(sdk.getTx_id())) {
                AdConfig.appSecret = sdk.getTx_id();
            }
        }

        boolean isUseAT = AnyThinkAdManager.getInstance().isEnabled();

        // When AnyThink is enabled, only it is initialized; otherwise the Kwad, Gdt and Pangle
        // managers are initialized instead.
        if (isUseAT) {
            AnyThinkAdManager.getInstance().init(getApplicationContext());
        } else {
            KwadAdManager.getInstance().init(getApplicationContext());
            GdtAdManager.getInstance().init(getApplicationContext());
            PangleAdManager.getInstance().initSdk(getApplicationContext());
        }
    }


    public Activity getCurrentActivity() {
        return currentActivity;
    }


    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

        // The count is incremented before the test, so a change from 0 to 1 marks a return to the
        // foreground. When activity B opens A, A starts before B stops, so the count goes 1, 2, 1
        // and never fires. On a cold start it does fire, but pendingAdType is 0 and nothing is
        // shown.
        if (++startedActivityCount == 1) {

            showPendingAd();
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

        // The count reaches 0 only after the last started activity stops, that is, when the app
        // goes to the background.
        if (--startedActivityCount == 0) {

            showLaunchAd();
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    /**
     * 回到前台时展示待展示的广告
     */
    public final void showPendingAd() {

        // The early returns here skip the reset at the end, so the pending type is kept for the
        // next return to the foreground.
        if (DebugConfig.DEBUG) {


            return;
        }

        ///激励广告已在播放中
        if (RewardAdManager.getInstance().isShowing()) {

            return;
        }

        /// VIP弹框中
        if (isVipShow()) {

            return;
        }

        if (3 == pendingAdType) {// 自定义开屏

            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context, not from an activity.
            Intent intent = new Intent(getContext(), ForegStartActivity.class);
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext()
                    .startActivity(intent);

        } else if (1 == pendingAdType) {///激励广告

            // The request only runs once something subscribes; here it subscribes with no
            // handlers.
            RewardAdManager.getInstance().requestAdOfType("5", "0", null).subscribe();

        } else if (2 == pendingAdType) {///插屏广告

            /// 插屏广告
            InterstitialScheduler.getInstance().scheduleShow(0L);
        }

        // Cleared so that the same ad is not shown again on the next return to the foreground.
        pendingAdType = 0;
    }

    /**
     * 启动广告显示
     */
    public final void showLaunchAd() {

        // In debug builds, or while a reward ad is showing, pendingAdType is left unchanged.
        if (DebugConfig.DEBUG) {


            return;
        }

        ///激励广告已在播放中
        if (RewardAdManager.getInstance().isShowing()) {

            return;
        }

        // Only types 3 and 1 are preloaded below. Type 2 is simply stored for showPendingAd.
        pendingAdType = AppUtils.getInstance().nextAdType();

        if (3 == pendingAdType) {// 自定义开屏

            PostConfig splash = AdPostConfigManager.getInstance().getSplashConfig();
            // Works only with a config that passes isValid. ad_source chooses the manager: "1"
            // Pangle, "3" Gdt, "5" Kwad, "8" AnyThink. Any other value loads nothing.
            if (AdPostConfigManager.getInstance().isValid(splash)) {

                if ("1".equals(splash.getAd_source())) {

                    PangleAdManager.getInstance().loadSplashAd(splash.getAd_code(), null);

                } else if ("3".equals(splash.getAd_source())) {

                    GdtAdManager.getInstance().showSplash(splash.getAd_code(), null, null);

                } else if ("5".equals(splash.getAd_source())) {

                    KwadAdManager.getInstance().loadSplash(splash.getAd_code(), null);

                } else if ("8".equals(splash.getAd_source())) {

                    AnyThinkAdManager.getInstance().loadSplashAd(splash.getAd_code(), null);
                }
            }

        } else if (1 == pendingAdType) {///激励广告

            PostConfig reward = AdPostConfigManager.getInstance().getFullConfig();

            // For the reward type, only the sources "1" and "5" start a full-screen video load.
            if (AdPostConfigManager.getInstance().isValid(reward)) {

                if ("1".equals(reward.getAd_source())) {

                    PangleAdManager.getInstance().loadFullScreenVideo(reward.getAd_code(), null);

                } else if ("5".equals(reward.getAd_source())) {

                    KwadAdManager.getInstance().loadFullScreenVideo(reward.getAd_code(), null);
                }
            }

        }
    }
}

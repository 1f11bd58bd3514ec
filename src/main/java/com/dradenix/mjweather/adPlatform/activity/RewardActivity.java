/*
 * Loads and plays a reward video (intent type "4") or a full-screen video (type "5") through an ad
 * manager chosen by the config's ad_source, showing loading or error text while it works. Control
 * runs from onCreate through parseIntent and loadAdByType to a loader. The manager answers through
 * adListener, which shows the ad, records clicks and rewards, and on failure calls handleAdFailure
 * to try other configs. The activity registers as Application lifecycle callbacks to catch the ad
 * SDK's player activity in hostActivity, where reward tips are drawn. onDestroy reports the
 * outcome through RewardAdManager.
 */
package com.dradenix.mjweather.adPlatform.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.DebugConfig;
import ads.listener.RewardVideoListener;
import ad.report.KwadAdManager;
import ad.report.AdPostConfigManager;
import ad.report.TextConfig;
import ad.report.AnyThinkAdManager;
import ad.report.GdtAdManager;
import ad.report.RewardAdManager;
import ad.report.RewardTipsManager;
import ad.report.PangleAdManager;
import app.common.VipDialogHelper;
import app.util.AppUtils;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.bytedance.pangle.activity.GenerateProxyActivity;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.incomplete.postage.backset.R;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.proxy.BaseProxyActivity;
import com.dradenix.mjweather.aBase.BaseActivity;
import com.dradenix.mjweather.adPlatform.data.PostConfig;
import com.dradenix.mjweather.adPlatform.data.Tips;
import com.dradenix.mjweather.adPlatform.view.LoadingView;
import com.qq.e.ads.ADActivity;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * 激励视频
 */
public class RewardActivity extends BaseActivity implements Application.ActivityLifecycleCallbacks {
    public static final int WINDOW_STYLE_VIP = 1;
    public static final int WINDOW_STYLE_APP = 2;
    public static final int WINDOW_STYLE_BOOK = 3;
    public LoadingView loadingView;
    /**
     * The ad SDK's player activity caught in onActivityCreated. It stays null until such an
     * activity is created.
     */
    public Activity hostActivity;
    public TextView closeButton;
    /**
     * Intent type. A value of "4" also makes finish reset the config manager and preload the next
     * reward ad.
     */
    public String type;
    public String scene;
    /**
     * Read from the "setScene" extra, default 0. Only a value above 0 lets shouldShowVideoPopup
     * draw tips on the player activity.
     */
    public int windowStyle;
    /**
     * Reported as is_click "1" or "0" in onDestroy.
     */
    public boolean clicked;
    /**
     * Set by most listener callbacks, including onShow. It decides whether onDestroy emits a
     * config or null.
     */
    public boolean rewarded = false;
    /**
     * Incremented in loadNextAd and on each fallback in handleAdFailure, which uses it to choose
     * between retrying and giving up.
     */
    public int retryCount;
    public String loadedAdCode; // 已经加载的广告代码
    /**
     * Source, type and code of the last attempted config, copied into the PostConfig that
     * onDestroy emits.
     */
    public String adSource;
    public String adType;
    public String adCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setShowWindowAd(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        // Marked as showing here and cleared again in both finish and onDestroy.
        RewardAdManager.getInstance().setShowing(true);
        // Registered on the Application so it sees activities started by the ad SDKs. It is
        // removed in finish and again in onDestroy.
        getApplication().registerActivityLifecycleCallbacks(this);
        // Loading starts straight from onCreate. loading and error null-check their views, so they
        // leave an unassigned view untouched.
        parseIntent(getIntent());
    }

    @Override
    public void initViews() {
        loadingView = findViewById(R.id.lo_view);
        loadingView.setTextColor(Color.parseColor("#333333"));
        closeButton = findViewById(R.id.tv_close);
        closeButton.setText(TextConfig.getInstance().getConfig().getAd_close());
    }

    @Override
    public void initData() {

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent starts another load while keeping the current retryCount and loadedAdCode.
        parseIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cancels any pending VIP dialog each time this screen starts.
        VipDialogHelper.getInstance().cancelPending();
    }

    public final void parseIntent(Intent intent) {
        String intentType = intent.getStringExtra("type");
        if (TextUtils.isEmpty(intentType)) {
            // Reached only with a null or empty type, which is what the format string then
            // receives.
            error(String.format(TextConfig.getInstance().getConfig().getAd_unknown_type(), intentType));
            return;
        }

        this.type = intentType;
        scene = intent.getStringExtra("scene");
        windowStyle = intent.getIntExtra("setScene", 0);
        loadAdByType(type);
    }

    public final void loadAdByType(String type){
        switch (type){
            case "4":{
                //激励视频
                PostConfig config = AdPostConfigManager.getInstance().getSelectedConfig();
                if (config != null && !TextUtils.isEmpty(config.getAd_source()) && !TextUtils.isEmpty(config.getAd_code())){
                    loadAdByConfig(config);
                }else{
                    error(TextConfig.getInstance().getConfig().getAd_unknown_config());
                }
            }
            break;
            case "5":{
                //全屏视频
                PostConfig config = AdPostConfigManager.getInstance().getFullConfig();
                if (config != null && !TextUtils.isEmpty(config.getAd_source()) && !TextUtils.isEmpty(config.getAd_code())) {
                    // Recorded before the source check, so an unrecognised source still becomes
                    // the reported source.
                    adSource = config.getAd_source();
                    adType = config.getAd_type();
                    adCode = config.getAd_code();
                    if ("5".equals(config.getAd_source())) {
                        loadKsFullScreenAd(config.getAd_code());
                    } else if ("1".equals(config.getAd_source())) {
                        loadTtFullScreenAd(config.getAd_code());
                    } else {
                        error(String.format(TextConfig.getInstance().getConfig().getAd_unknown_source(), config.getAd_source()));
                    }
                } else {
                    error(TextConfig.getInstance().getConfig().getAd_unknown_config());
                }
            }
            break;
            default:{
                error(String.format(TextConfig.getInstance().getConfig().getAd_unknown_type(), type));
            }
            break;
        }
    }

    public final void loadAdByConfig(PostConfig config) {
        if (config == null) return;
        adSource = config.getAd_source();
        adType = config.getAd_type();
        adCode = config.getAd_code();
        // Source "5" routes to KwadAdManager, "1" to PangleAdManager, "3" to GdtAdManager and "8" to
        // AnyThinkAdManager. loadNextAd uses the same mapping.
        if ("5".equals(config.getAd_source())) {
            loadKsAd(config.getAd_code());
        } else if ("1".equals(config.getAd_source())) {
            loadTtAd(config.getAd_code());
        } else if ("3".equals(config.getAd_source())) {
            loadTencentAd(config.getAd_code());
        } else if ("8".equals(config.getAd_source())) {
            loadAnythinkAd(config.getAd_code());
        } else {
            error(String.format(TextConfig.getInstance().getConfig().getAd_unknown_source(), config.getAd_source()));
        }
    }

    public final void loadNextAd(String adPosiId, String loadMsg, String errorMsg) {
        // Counted before the lookup. After that, a further failure takes the final-error branch of
        // handleAdFailure unless another reward config is still available.
        retryCount++;
        RewardTipsManager.getInstance().removeRewardTips(hostActivity);
        // The manager is reset before the search, and loadedAdCode, the code last requested, is
        // passed along with the position id.
        AdPostConfigManager.getInstance().reset();
        PostConfig nextConfig = AdPostConfigManager.getInstance().findNextConfig(adPosiId, loadedAdCode);
        // With no usable next config, errorMsg becomes the final state and the close button
        // appears.
        if (nextConfig == null || TextUtils.isEmpty(nextConfig.getAd_source()) || TextUtils.isEmpty(nextConfig.getAd_code())) {
            error(errorMsg);
        } else {
            loading(loadMsg);
            adSource = nextConfig.getAd_source();
            adType = nextConfig.getAd_type();
            adCode = nextConfig.getAd_code();
            if ("5".equals(nextConfig.getAd_source())) {
                loadKsAd(nextConfig.getAd_code());
            } else if ("1".equals(nextConfig.getAd_source())) {
                loadTtAd(nextConfig.getAd_code());
            } else if ("3".equals(nextConfig.getAd_source())) {
                loadTencentAd(nextConfig.getAd_code());
            } else if ("8".equals(nextConfig.getAd_source())) {
                loadAnythinkAd(nextConfig.getAd_code());
            } else {
                error(errorMsg);
            }
        }
    }

    public final void loadKsAd(String ad_code) {
        // Each loader records its code before requesting, so loadNextAd always has the last tried
        // code, even when that request fails.
        loadedAdCode = ad_code;
        KwadAdManager.getInstance().loadRewardVideo(ad_code, adListener);
    }

    public final void loadTtAd(String ad_code) {
        loadedAdCode = ad_code;
        PangleAdManager.getInstance().loadRewardVideo(ad_code, adListener);
    }

    public final void loadTencentAd(String ad_code) {
        loadedAdCode = ad_code;
        GdtAdManager.getInstance().loadRewardVideo(ad_code, adListener);
    }

    public final void loadAnythinkAd(String ad_code) {
        loadedAdCode = ad_code;
        AnyThinkAdManager.getInstance().loadRewardVideo(ad_code, adListener);
    }

    public final void loadKsFullScreenAd(String ad_code) {
        loadedAdCode = ad_code;
        KwadAdManager.getInstance().loadFullScreenVideo(ad_code, adListener);
    }

    public final void loadTtFullScreenAd(String ad_code) {
        loadedAdCode = ad_code;
        PangleAdManager.getInstance().loadFullScreenVideo(ad_code, adListener);
    }

    /**
     * Shared by every loader. Each load callback shows the ad only while this activity is not
     * finishing, and passes this activity as the host to start playback from.
     */
    public RewardVideoListener adListener = new RewardVideoListener() {
        @Override
        public void onKsRewardLoad(KsRewardVideoAd ad) {
            if (!isFinishing() && ad != null) {
                ad.showRewardVideoAd(RewardActivity.this, null);
            }
        }

        @Override
        public void onTouTiaoRewardLoad(TTRewardVideoAd ad) {
            if (!isFinishing() && ad != null) {
                ad.showRewardVideoAd(RewardActivity.this);
            }
        }

        @Override
        public void onGdtRewardLoad(RewardVideoAD ad) {
            if (!isFinishing() && ad != null) {
                ad.showAD(RewardActivity.this);
            }
        }

        @Override
        public void onAtRewardLoad(ATRewardVideoAd ad) {
            // The AnyThink ad must also report isAdReady. Otherwise nothing is shown and this
            // callback raises no error.
            if (!isFinishing() && ad != null && ad.isAdReady()) {
                ad.show(RewardActivity.this);
            }
        }

        @Override
        public void onKsFullScreenLoad(KsFullScreenVideoAd ad) {
            if (!isFinishing() && ad != null) {
                ad.showFullScreenVideoAd(RewardActivity.this, null);
            }
        }

        @Override
        public void onTouTiaoFullScreenLoad(TTFullScreenVideoAd ad) {
            if (!isFinishing() && ad != null) {
                ad.showFullScreenVideoAd(RewardActivity.this);
            }
        }

        @Override
        public void onShow() {
            // Showing the ad already counts as rewarded. Tips go onto the player activity when
            // shouldShowVideoPopup allows it; otherwise the plain scene tips are used.
            rewarded = true;
            if (shouldShowVideoPopup()) {
                RewardTipsManager.getInstance().showRewardTips(hostActivity, windowStyle, scene);
            } else {
                RewardTipsManager.getInstance().showTips(scene);
            }
        }

        @Override
        public void onError(int code, String message) {
            // Errors that carry no channel type are handled as type "4".
            handleAdFailure("4", code, message);
        }

        @Override
        public void onChannelError(String adType, int code, String message) {
            handleAdFailure(adType, code, message);
        }

        @Override
        public void onClick() {
            clicked = true;
            rewarded = true;
        }

        @Override
        public void onClose() {
            // Tips are cancelled and removed from the player before finish. For type "4", finish
            // also triggers the next reward preload.
            rewarded = true;
            RewardTipsManager.getInstance().cancelTips();
            RewardTipsManager.getInstance().removeRewardTips(hostActivity);
            finish();
        }

        @Override
        public void onVideoPlayEnd() {
            // The end-of-play text goes through error, which also reveals the close button and
            // binds it to finish.
            error(TextConfig.getInstance().getConfig().getAd_unknown_success());
            rewarded = true;
        }

        @Override
        public void onRewardVerify() {
            rewarded = true;
        }

        @Override
        public void onLoadStart() {
            loading(TextConfig.getInstance().getConfig().getAd_unknown_loading());
        }
    };


    /**
     * Chooses between jumping to another reward config, searching for the next config through
     * loadNextAd, or stopping with the error text.
     */
    public final void handleAdFailure(String adType, int code, String message) {
        PostConfig config = AdPostConfigManager.getInstance().getFirstOtherRewardConfig();
        // Example: on a first failure with retryCount 0 and another reward config present, that
        // config is loaded and retryCount becomes 1. With no such config, loadNextAd raises
        // retryCount to 1 and shows the try message. A later failure with retryCount 1 and no
        // other config shows the final error.
        if (config != null && retryCount <= 2) {
            // Jumps are allowed while retryCount is 0, 1 or 2. Each jump adds one, so at most
            // three failures go through this branch.
            retryCount++;
            loadAdByConfig(config);
            return;
        }
        // Once any attempt has been counted, the failure ends here with the error text. Only a
        // first failure with no other config goes on to loadNextAd.
        if (retryCount > 0) {
            error(String.format(TextConfig.getInstance().getConfig().getAd_unknown_error(), code, message));
        } else {
            String stepMsg = String.format(TextConfig.getInstance().getConfig().getAd_unknown_try(), code, message);
            String errorMsg = String.format(TextConfig.getInstance().getConfig().getAd_unknown_error(), code, message);
            loadNextAd(adType, stepMsg, errorMsg);
        }
    }

    public final boolean shouldShowVideoPopup() {
        Tips tips = AppUtils.getInstance().getAppConfig().getVideo_ad_popup();
        // Needs a positive windowStyle, a player activity that is not finishing, and a
        // video_ad_popup whose offon_window equals "1". A missing Tips object gives false.
        return windowStyle > 0 && hostActivity != null && !hostActivity.isFinishing()
                && tips != null && "1".equals(tips.getOffon_window());
    }

    public void loading(String msg) {
        if (loadingView != null) {
            loadingView.showLoadingMessage(msg);
        }
        if (closeButton != null) {
            // The close button stays hidden while loading and is shown again only by error.
            closeButton.setVisibility(View.INVISIBLE);
        }
    }

    public void error(String msg) {
        RewardTipsManager.getInstance().cancelTips();
        // Errors also cancel the tips and remove them from the player activity.
        RewardTipsManager.getInstance().removeRewardTips(hostActivity);
        if (loadingView != null) {
            loadingView.showError(msg);
        }
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // Back is routed to onBackPressed, which keeps the default behaviour, so back closes
            // this screen.
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Callbacks are unregistered and the showing flag cleared as soon as finish is called.
        // Type "4" resets the manager and preloads the next reward ad; any other type releases the
        // manager.
        getApplication().unregisterActivityLifecycleCallbacks(this);
        RewardAdManager.getInstance().setShowing(false);
        if ("4".equals(type)){
            AdPostConfigManager.getInstance().reset();
            AdPostConfigManager.getInstance().loadRewardAd();
        }else{
            AdPostConfigManager.getInstance().release();
        }
    }

    @Override
    public void onDestroy() {
        // Also unregistered here, so the callbacks are removed even when the activity is destroyed
        // without finish being called.
        getApplication().unregisterActivityLifecycleCallbacks(this);

        super.onDestroy();
        RewardAdManager.getInstance().setShowing(false);
        // The listener gets the reward outcome before the subject receives its value and
        // completes.
        RewardAdManager.getInstance().notifyListener(rewarded);
        // Without DebugConfig.DEBUG, an unrewarded run emits null. Otherwise the subject gets a
        // config with the last attempted source, type and code, and click flag "1" or "0".
        if (!DebugConfig.DEBUG && !rewarded) {
            RewardAdManager.getInstance().ensureSubject().onNext(null);
        } else {
            PostConfig config = new PostConfig();
            config.setAd_source(adSource);
            config.setAd_type(adType);
            config.setAd_code(adCode);
            config.setIs_click(clicked ? "1" : "0");
            RewardAdManager.getInstance().ensureSubject().onNext(config);
        }
        RewardAdManager.getInstance().ensureSubject().onCompleted();
    }

    /**
     * 记录广告 SDK 打开的播放页
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // The three checked classes are the ad SDK player activities. The latest one created
        // becomes hostActivity, and any other activity leaves it unchanged.
        if (activity instanceof BaseProxyActivity) {
            hostActivity = activity;
        } else if (activity instanceof ADActivity) {
            hostActivity = activity;
        } else if (activity instanceof GenerateProxyActivity) {
            hostActivity = activity;
        }

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}

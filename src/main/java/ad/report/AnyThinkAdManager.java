/*
 * Wraps the AnyThink ad SDK for splash, rewarded video, interstitial, banner and native placements
 * behind one process-wide singleton. Each load method first checks that AdConfig.adSlotId and a
 * placement id are set, and otherwise sends the matching TextConfig message to the caller. The
 * init method also skips SDK setup when the slot id is empty. Splash, reward and interstitial each
 * keep one cached SDK object and one listener slot in shared fields. SDK callbacks read that slot
 * when they fire, so the latest caller receives them, and the reset methods clear the slots so the
 * next call builds a new ad. Banner and native loads make a fresh loader object per call and cache
 * nothing.
 */
package ad.report;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.dradenix.mjweather.BookApplication;
import com.dradenix.mjweather.main.entity.ApkConfig;

import ads.config.AdConfig;
import ads.listener.FeedListener;
import ads.listener.InterstitialListener;
import ads.listener.RewardVideoListener;
import ads.listener.SplashListener;
import app.util.AppUtils;
import app.util.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class AnyThinkAdManager {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so that no thread sees a
     * partly built instance.
     */
    public static volatile AnyThinkAdManager instance;
    /**
     * Single listener slot for interstitial events. Each successful load or show call overwrites
     * it, so an earlier caller stops receiving callbacks.
     */
    public InterstitialListener interstitialListener;
    public SplashListener splashListener;
    public ATInterstitial interstitialAd = null;
    /**
     * Set false just before each new load and true in onInterstitialAdLoaded. resetInterstitial
     * leaves it unchanged, so readiness is only trusted together with a non-null interstitialAd.
     */
    public boolean interstitialLoaded;
    public ATSplashAd splashAd = null;
    /**
     * Same pattern as interstitialLoaded: cleared just before loadAd and set in onAdLoaded.
     * resetSplash does not touch it, so it only counts while splashAd is non-null.
     */
    public boolean splashLoaded;
    /**
     * The reward ad has no loaded flag of its own. Readiness is asked of the SDK through
     * isAdReady.
     */
    public ATRewardVideoAd rewardVideoAd = null;
    public RewardVideoListener rewardListener = null;
    /**
     * Starts true, and this class never changes it, so isEnabled returns true unless outside code
     * writes the field.
     */
    public boolean enabled = true;

    public static AnyThinkAdManager getInstance() {
        if (instance == null) {
            synchronized (AnyThinkAdManager.class) {
                if (instance == null) {
                    instance = new AnyThinkAdManager();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Without a slot id the SDK is never initialised. Every load method then stops at its own
     * slot-id check and reports the unknown-appid message.
     */
    public void init(Context context) {
        if (TextUtils.isEmpty(AdConfig.adSlotId)) {
            return;
        }
        ATSDK.init(context, AdConfig.adSlotId, AdConfig.sdkKey);
        ApkConfig channel = AppUtils.getInstance().getApkConfig(context);
        // When getApkConfig returns null, a fixed default channel string is used instead of a site
        // id.
        ATSDK.setChannel(channel != null ? channel.getSite_id() : "yx002");
    }

    /**
     * A null error maps to 0. Otherwise the SDK's string code goes through AppUtils.parseIntSafe,
     * so listeners always get an int code.
     */
    public final int convertErrorCode(AdError error) {
        return error != null ? AppUtils.getInstance().parseIntSafe(error.getCode()) : 0;
    }

    public void setSplashListener(SplashListener lis) {
        this.splashListener = lis;
    }

    /**
     * Checks run in this order: slot id, then placement id. Each failure calls onError with code 0
     * and returns without touching the cached splash or its listener.
     */
    public void loadSplashAd(final String ad_code, SplashListener lis) {
        if (TextUtils.isEmpty(AdConfig.adSlotId)) {
            if (lis != null) {
                lis.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_appid());
                return;
            }
            return;
        } else if (TextUtils.isEmpty(ad_code)) {
            if (lis != null) {
                lis.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_postid());
                return;
            }
            return;
        } else {
            // The listener is stored before the cache check, so a second caller replaces the first
            // one even when no new request is made.
            this.splashListener = lis;
            // A cached splash is handed back at once with no new request, or through onAdLoaded
            // while it is still loading. It stays cached after loading and is cleared only on
            // dismiss, timeout or error, through resetSplash.
            if (this.splashAd != null) {
                if (lis != null && this.splashLoaded) {
                    lis.onSuccess(this.splashAd);
                    return;
                }
                return;
            }
            // The ad is built with the application context from BookApplication. Each callback
            // reads splashListener when it fires, not the lis argument, so setSplashListener or a
            // later load redirects events.
            this.splashAd = new ATSplashAd(BookApplication.getInstance().getContext(), ad_code, new ATSplashAdListener() {
                @Override // com.anythink.splashad.api.ATSplashAdListener
                public void onAdDismiss(ATAdInfo entity, IATSplashEyeAd iATSplashEyeAd) {
                    if (AnyThinkAdManager.this.splashListener != null) {
                        AnyThinkAdManager.this.splashListener.onClose();
                    }
                    // onClose runs before the reset, so during onClose getSplashAd still returns
                    // the dismissed ad.
                    AnyThinkAdManager.this.resetSplash();
                }

                @Override // com.anythink.splashad.api.ATSplashAdListener
                public void onAdLoaded(boolean isTimeout) {
                    // The isTimeout argument is ignored. The flag is set before notifying, so a
                    // listener that calls loadSplashAd again from onSuccess gets the cached ad at
                    // once.
                    AnyThinkAdManager.this.splashLoaded = true;
                    AdReporter.getInstance().reportShow("8", "0", "6", ad_code);
                    if (AnyThinkAdManager.this.splashListener != null) {
                        AnyThinkAdManager.this.splashListener.onSuccess(AnyThinkAdManager.this.splashAd);
                    }
                }

                @Override // com.anythink.splashad.api.ATSplashAdListener
                public void onAdLoadTimeout() {
                    if (AnyThinkAdManager.this.splashListener != null) {
                        AnyThinkAdManager.this.splashListener.onTimeOut();
                    }
                    AnyThinkAdManager.this.resetSplash();
                }

                @Override // com.anythink.splashad.api.ATSplashAdListener
                public void onNoAdError(AdError adError) {
                    // The error is reported with its raw code string. The listener then receives
                    // the parsed int from convertErrorCode.
                    AdReporter.getInstance().reportError("8", "0", "6", ad_code, "" + adError.getCode(), adError.getDesc());
                    SplashListener listener = AnyThinkAdManager.this.splashListener;
                    // Reset before the listener runs, so a load it starts is kept.
                    AnyThinkAdManager.this.resetSplash();
                    if (listener != null) {
                        listener.onError(AnyThinkAdManager.this.convertErrorCode(adError), adError.getDesc());
                    }
                }

                @Override // com.anythink.splashad.api.ATSplashAdListener
                public void onAdShow(ATAdInfo entity) {
                    // AdReporter.reportClick is called when the splash is shown, with the same
                    // code values used in the load report.
                    AdReporter.getInstance().reportClick("8", "0", "6", ad_code);
                    if (AnyThinkAdManager.this.splashListener != null) {
                        AnyThinkAdManager.this.splashListener.onShow();
                    }
                }

                @Override // com.anythink.splashad.api.ATSplashAdListener
                public void onAdClick(ATAdInfo entity) {
                    if (AnyThinkAdManager.this.splashListener != null) {
                        AnyThinkAdManager.this.splashListener.onClick();
                    }
                }
            }, null);
            // Cleared after the new ad object is assigned and before loadAd, so the cache check
            // cannot hand out this ad until onAdLoaded sets it.
            this.splashLoaded = false;
            this.splashAd.loadAd();
            return;
        }
    }

    public ATSplashAd getSplashAd() {
        return this.splashAd;
    }

    /**
     * splashLoaded is left as is. That is harmless because the next new splash sets it false
     * before loading.
     */
    public void resetSplash() {
        this.splashAd = null;
        this.splashListener = null;
    }

    /**
     * The guard failures go to onChannelError with the same leading "4" used by the SDK failure
     * paths below, code 0, and a TextConfig message.
     */
    public void loadRewardVideo(final String postid, RewardVideoListener lis) {
        if (TextUtils.isEmpty(AdConfig.adSlotId)) {
            if (lis != null) {
                lis.onChannelError("4", 0, TextConfig.getInstance().getConfig().getAd_unknown_appid());
                return;
            }
            return;
        } else if (TextUtils.isEmpty(postid)) {
            if (lis != null) {
                lis.onChannelError("4", 0, TextConfig.getInstance().getConfig().getAd_unknown_postid());
                return;
            }
            return;
        } else {
            // Replaced before the cache check, so a cached ad is delivered to the new caller, at
            // once when it is ready, else by onRewardedVideoAdLoaded.
            this.rewardListener = lis;
            if (this.rewardVideoAd != null) {
                if (lis != null && this.rewardVideoAd.isAdReady()) {
                    lis.onAtRewardLoad(this.rewardVideoAd);
                    return;
                }
                return;
            }
            // onLoadStart fires only when a real request is about to start, not when a cached ad
            // is reused or still loading.
            if (lis != null) {
                lis.onLoadStart();
            }
            this.rewardVideoAd = new ATRewardVideoAd(BookApplication.getInstance().getContext(), postid);
            this.rewardVideoAd.setAdListener(new ATRewardVideoListener() {
                @Override // com.anythink.rewardvideo.api.ATRewardVideoListener
                public void onReward(ATAdInfo entity) {
                    // The SDK's reward callback is forwarded as onRewardVerify. No reward details
                    // from ATAdInfo are passed on.
                    if (AnyThinkAdManager.this.rewardListener != null) {
                        AnyThinkAdManager.this.rewardListener.onRewardVerify();
                    }
                }

                @Override // com.anythink.rewardvideo.api.ATRewardVideoListener
                public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                    AdReporter.getInstance().reportClick("8", "0", "4", postid);
                    if (AnyThinkAdManager.this.rewardListener != null) {
                        AnyThinkAdManager.this.rewardListener.onShow();
                    }
                }

                // End of playback is not forwarded. Callers learn the ad is over through onClose.
                @Override // com.anythink.rewardvideo.api.ATRewardVideoListener
                public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                }

                @Override // com.anythink.rewardvideo.api.ATRewardVideoListener
                public void onRewardedVideoAdLoaded() {
                    AdReporter.getInstance().reportShow("8", "0", "4", postid);
                    if (AnyThinkAdManager.this.rewardListener != null) {
                        AnyThinkAdManager.this.rewardListener.onAtRewardLoad(AnyThinkAdManager.this.rewardVideoAd);
                    }
                }

                @Override // com.anythink.rewardvideo.api.ATRewardVideoListener
                public void onRewardedVideoAdFailed(AdError adError) {
                    AdReporter.getInstance().reportError("8", "0", "4", postid, "" + adError.getCode(), adError.getDesc());
                    // The failure is recorded twice: once as a placement error with the raw code,
                    // and once as an exception with the parsed int code.
                    AdReporter.getInstance().reportException(BookApplication.getInstance().getContext(), postid, AnyThinkAdManager.this.convertErrorCode(adError), adError.getDesc(), "0");
                    RewardVideoListener listener = AnyThinkAdManager.this.rewardListener;
                    // Reset before the listener runs: it may start the next load (the reward
                    // screen's fallback), which a reset afterwards would drop.
                    AnyThinkAdManager.this.resetRewardVideo();
                    if (listener != null) {
                        listener.onChannelError("4", AnyThinkAdManager.this.convertErrorCode(adError), adError.getDesc());
                    }
                }

                @Override // com.anythink.rewardvideo.api.ATRewardVideoListener
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                    RewardVideoListener listener = AnyThinkAdManager.this.rewardListener;
                    // Reset before the listener runs, so a load it starts is kept.
                    AnyThinkAdManager.this.resetRewardVideo();
                    if (listener != null) {
                        // The TextConfig template is formatted with an empty string argument. The
                        // SDK error itself is not passed on, and the code is always 0.
                        listener.onChannelError("4", 0, String.format(TextConfig.getInstance().getConfig().getAd_play_error(), ""));
                    }
                }

                @Override // com.anythink.rewardvideo.api.ATRewardVideoListener
                public void onRewardedVideoAdClosed(ATAdInfo entity) {
                    // Both are nulled before onClose so a listener that reloads from onClose gets a
                    // new ad rather than the closed one, and keeps its listener.
                    AnyThinkAdManager.this.rewardVideoAd = null;
                    RewardVideoListener listener = AnyThinkAdManager.this.rewardListener;
                    AnyThinkAdManager.this.rewardListener = null;
                    if (listener != null) {
                        listener.onClose();
                    }
                }

                @Override // com.anythink.rewardvideo.api.ATRewardVideoListener
                public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                    if (AnyThinkAdManager.this.rewardListener != null) {
                        AnyThinkAdManager.this.rewardListener.onClick();
                    }
                }
            });
            // The listener is attached before load so that no load callback can be missed.
            this.rewardVideoAd.load();
            return;
        }
    }

    /**
     * Used by the two failure paths. The close path clears the same two fields itself so that it
     * can notify after clearing.
     */
    public void resetRewardVideo() {
        this.rewardVideoAd = null;
        this.rewardListener = null;
    }

    /**
     * interstitialLoaded is deliberately left alone, since isInterstitialReady also requires a
     * non-null ad.
     */
    public void resetInterstitial() {
        this.interstitialListener = null;
        this.interstitialAd = null;
    }

    public boolean isInterstitialReady() {
        return this.interstitialAd != null && this.interstitialLoaded;
    }

    /**
     * The listener is stored first, so both the error path and later SDK callbacks such as onShow
     * and onClose reach lis. The ad is shown on whichever activity BookApplication reports as
     * current.
     */
    public void showInterstitial(InterstitialListener lis) {
        this.interstitialListener = lis;
        try {
            Activity activity = BookApplication.getInstance().getCurrentActivity();
            // Needs a loaded ad and a live activity. Otherwise the unknown-ad error is reported
            // and the cache is reset.
            if (isInterstitialReady() && activity != null && !activity.isFinishing()) {
                this.interstitialAd.show(activity);
                return;
            }
            if (this.interstitialListener != null) {
                this.interstitialListener.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_ad());
            }
            resetInterstitial();
        } catch (Throwable e) {
            // Any failure thrown by show is passed on with code 0 and the exception message, which
            // may be null. The cache is then reset so the next request starts a new load.
            e.printStackTrace();
            if (this.interstitialListener != null) {
                this.interstitialListener.onError(0, e.getMessage());
            }
            resetInterstitial();
        }
    }

    /**
     * The activity comes from getCurrentActivity. If it is null or finishing, the caller receives the
     * unknown-context error.
     */
    public void loadInterstitial(final String postid, InterstitialListener lis) {
        loadInterstitialForActivity(BookApplication.getInstance().getCurrentActivity(), postid, lis);
    }

    /**
     * The activity is only used to check that a screen is alive; the ad itself is built with the
     * application context. Checks run in this order: slot id, placement id, then the activity.
     */
    public void loadInterstitialForActivity(Activity activity, final String postid, InterstitialListener lis) {
        if (TextUtils.isEmpty(AdConfig.adSlotId)) {
            if (lis != null) {
                lis.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_appid());
                return;
            }
            return;
        } else if (TextUtils.isEmpty(postid)) {
            if (lis != null) {
                lis.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_postid());
                return;
            }
            return;
        } else if (activity != null && !activity.isFinishing()) {
            // Stored only after all guards pass, so a rejected call leaves the previous caller's
            // listener in place.
            this.interstitialListener = lis;
            // A cached interstitial is delivered without another load: at once when it has
            // loaded, else by onInterstitialAdLoaded.
            if (this.interstitialAd != null) {
                if (lis != null && this.interstitialLoaded) {
                    lis.onAtInterstitialLoad(this.interstitialAd);
                    return;
                }
                return;
            }
            // Callbacks read interstitialListener and interstitialAd when they fire.
            // onInterstitialAdLoaded therefore hands out the current field value, not the object
            // built here.
            this.interstitialAd = new ATInterstitial(BookApplication.getInstance().getContext(), postid);
            this.interstitialAd.setAdListener(new ATInterstitialListener() {
                @Override // com.anythink.interstitial.api.ATInterstitialListener
                public void onInterstitialAdLoaded() {
                    AnyThinkAdManager.this.interstitialLoaded = true;
                    AdReporter.getInstance().reportShow("8", "0", "2", postid);
                    if (AnyThinkAdManager.this.interstitialListener != null) {
                        AnyThinkAdManager.this.interstitialListener.onAtInterstitialLoad(AnyThinkAdManager.this.interstitialAd);
                    }
                }

                @Override // com.anythink.interstitial.api.ATInterstitialListener
                public void onInterstitialAdLoadFail(AdError adError) {
                    AdReporter.getInstance().reportError("8", "0", "2", postid, "" + adError.getCode(), adError.getDesc());
                    if (AnyThinkAdManager.this.interstitialListener != null) {
                        AnyThinkAdManager.this.interstitialListener.onError(AnyThinkAdManager.this.convertErrorCode(adError), adError.getDesc());
                    }
                    // Only the ad is cleared. The listener slot keeps the failed caller until the
                    // next load or resetInterstitial replaces it.
                    AnyThinkAdManager.this.interstitialAd = null;
                }

                @Override // com.anythink.interstitial.api.ATInterstitialListener
                public void onInterstitialAdClicked(ATAdInfo entity) {
                    if (AnyThinkAdManager.this.interstitialListener != null) {
                        AnyThinkAdManager.this.interstitialListener.onClick();
                    }
                }

                @Override // com.anythink.interstitial.api.ATInterstitialListener
                public void onInterstitialAdShow(ATAdInfo entity) {
                    AdReporter.getInstance().reportClick("8", "0", "2", postid);
                    if (AnyThinkAdManager.this.interstitialListener != null) {
                        AnyThinkAdManager.this.interstitialListener.onShow();
                    }
                }

                @Override // com.anythink.interstitial.api.ATInterstitialListener
                public void onInterstitialAdClose(ATAdInfo entity) {
                    if (AnyThinkAdManager.this.interstitialListener != null) {
                        AnyThinkAdManager.this.interstitialListener.onClose();
                    }
                    // Clears the ad after onClose, so isInterstitialReady is false from then on. A
                    // listener that reloads inside onClose finds this ad still cached and starts
                    // no new load.
                    AnyThinkAdManager.this.interstitialAd = null;
                }

                @Override // com.anythink.interstitial.api.ATInterstitialListener
                public void onInterstitialAdVideoStart(ATAdInfo entity) {
                }

                @Override // com.anythink.interstitial.api.ATInterstitialListener
                public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                }

                @Override // com.anythink.interstitial.api.ATInterstitialListener
                public void onInterstitialAdVideoError(AdError adError) {
                    // A video playback error is reported like a load failure and drops the cached
                    // ad.
                    if (AnyThinkAdManager.this.interstitialListener != null) {
                        AnyThinkAdManager.this.interstitialListener.onError(AnyThinkAdManager.this.convertErrorCode(adError), adError.getDesc());
                    }
                    AnyThinkAdManager.this.interstitialAd = null;
                }
            });
            // Cleared before load for the same reason as splashLoaded: a stale true from an
            // earlier ad must not mark this one ready.
            this.interstitialLoaded = false;
            this.interstitialAd.load();
            return;
        } else if (lis != null) {
            lis.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_context());
            return;
        } else {
            return;
        }
    }

    /**
     * Width and height are in dp. A height of 0 or less means wrap content.
     */
    public void loadBanner(Context context, final String postid, float width, float height, FeedListener lis) {
        if (TextUtils.isEmpty(AdConfig.adSlotId)) {
            if (lis != null) {
                lis.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_appid());
                return;
            }
            return;
        } else if (TextUtils.isEmpty(postid)) {
            if (lis != null) {
                lis.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_postid());
                return;
            }
            return;
        } else {
            // A new loader per call keeps each banner's listener and view separate, so banners
            // never overwrite one another the way the shared interstitial slot does.
            new BannerAdLoader().loadBannerAd(context, postid, width, height, lis);
            return;
        }
    }

    public void loadNative(Activity activity, String postid, int count, float width, FeedListener lis) {
        if (TextUtils.isEmpty(AdConfig.adSlotId)) {
            if (lis != null) {
                lis.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_appid());
                return;
            }
            return;
        } else if (TextUtils.isEmpty(postid)) {
            if (lis != null) {
                lis.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_postid());
                return;
            }
            return;
        } else if (activity == null || activity.isFinishing()) {
            if (lis != null) {
                lis.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_context());
                return;
            }
            return;
        } else {
            new NativeAdLoader().loadNativeAd(activity, postid, count, width, lis);
            return;
        }
    }

    /**
     * An inner, non-static class, so its callbacks can reach the outer manager's convertErrorCode.
     */
    public class BannerAdLoader {
        public FeedListener listener;
        public ATBannerView bannerView = null;

        public BannerAdLoader() {
        }

        public void loadBannerAd(Context context, String postid, float width, float height, FeedListener lis) {
            this.listener = lis;
            this.bannerView = new ATBannerView(context);
            this.bannerView.setPlacementId(postid);
            // Example: width 320 and height 0 give params of dp2px(320) wide and -2, which is
            // FrameLayout.LayoutParams.WRAP_CONTENT.
            this.bannerView.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils.getInstance().dp2px(width), height > 0.0f ? ScreenUtils.getInstance().dp2px(height) : -2));
            this.bannerView.setBannerAdListener(new ATBannerListener() {
                @Override // com.anythink.banner.api.ATBannerListener
                public void onBannerLoaded() {
                    if (BannerAdLoader.this.listener != null) {
                        // The loaded ATBannerView is handed to the listener, which is expected to
                        // place it in its own layout.
                        BannerAdLoader.this.listener.onAtBannerLoad(BannerAdLoader.this.bannerView);
                    }
                }

                @Override // com.anythink.banner.api.ATBannerListener
                public void onBannerFailed(AdError adError) {
                    if (BannerAdLoader.this.listener != null) {
                        BannerAdLoader.this.listener.onError(AnyThinkAdManager.this.convertErrorCode(adError), adError.getDesc());
                    }
                    // Dropping the view reference after the error means this loader holds nothing
                    // further.
                    BannerAdLoader.this.bannerView = null;
                }

                @Override // com.anythink.banner.api.ATBannerListener
                public void onBannerClicked(ATAdInfo entity) {
                }

                @Override // com.anythink.banner.api.ATBannerListener
                public void onBannerShow(ATAdInfo entity) {
                }

                @Override // com.anythink.banner.api.ATBannerListener
                public void onBannerClose(ATAdInfo entity) {
                    if (BannerAdLoader.this.listener != null) {
                        BannerAdLoader.this.listener.onClose();
                    }
                    BannerAdLoader.this.bannerView = null;
                }

                @Override // com.anythink.banner.api.ATBannerListener
                public void onBannerAutoRefreshed(ATAdInfo entity) {
                }

                @Override // com.anythink.banner.api.ATBannerListener
                public void onBannerAutoRefreshFail(AdError adError) {
                }
            });
            this.bannerView.loadAd();
        }
    }

    /**
     * Like BannerAdLoader, one instance is made per request and owns that request's listener and
     * ATNative.
     */
    public class NativeAdLoader {
        public FeedListener listener;
        public ATNative nativeAd;

        public NativeAdLoader() {
        }

        public void loadNativeAd(Activity activity, String postid, int count, final float width, FeedListener lis) {
            this.listener = lis;
            // Unlike the other formats, the native request is built with the caller's activity,
            // not the application context.
            this.nativeAd = new ATNative(activity, postid, new ATNativeNetworkListener() {
                @Override // com.anythink.nativead.api.ATNativeNetworkListener
                public void onNativeAdLoaded() {
                    if (NativeAdLoader.this.listener != null) {
                        NativeAdLoader.this.listener.onAtNativeLoad(NativeAdLoader.this.nativeAd);
                    }
                }

                @Override // com.anythink.nativead.api.ATNativeNetworkListener
                public void onNativeAdLoadFail(AdError adError) {
                    if (NativeAdLoader.this.listener != null) {
                        NativeAdLoader.this.listener.onError(AnyThinkAdManager.this.convertErrorCode(adError), adError.getDesc());
                    }
                    NativeAdLoader.this.nativeAd = null;
                }
            });
            // Width goes in as a Float and height as the Integer 0, through setLocalExtra, before
            // the request is made.
            Map<String, Object> serverInfo = new HashMap<>();
            serverInfo.put("key_width", Float.valueOf(width));
            serverInfo.put("key_height", 0);
            this.nativeAd.setLocalExtra(serverInfo);
            // makeAdRequest runs only after the local extras are set, so the request carries them.
            this.nativeAd.makeAdRequest();
        }
    }
}

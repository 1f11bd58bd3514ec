/*
 * Wraps the TTAdSdk ad library in one lazily created singleton that loads splash, reward video,
 * full-screen video and interstitial ads and passes SDK events on to the app's own listener
 * interfaces, while template feed, banner and interstitial lists go through a new loader object
 * per call. Every load first checks the app key, the placement id, checkAllowed and that initSdk's
 * success callback has set adManager, and only then stores the caller's listener in a shared
 * field. A single ad that arrives while no listener is set is cached, and the next load of that
 * kind hands it over instead of requesting another.
 */
package ad.report;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.config.DebugConfig;
import ads.config.AdConfig;
import ads.listener.FeedListener;
import ads.listener.InterstitialListener;
import ads.listener.RewardVideoListener;
import ads.listener.SplashListener;
import app.util.ScreenUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dradenix.mjweather.BookApplication;

import java.util.List;

/**
 * 穿山甲（头条）广告 SDK 的封装：开屏、激励视频、全屏视频、插屏和模板信息流广告。
 */

public final class PangleAdManager extends AdGuard {
    /**
     * Shared by the reward and full-screen paths, so whichever of the two loaded last owns it, and
     * clearing either kind nulls it. Both kinds' SDK callbacks read this field when each event
     * fires.
     */
    public RewardVideoListener videoListener;
    /**
     * Set by both loadInteractionAd and showInteraction. SDK callbacks read it when each event
     * fires, so events from an earlier ad reach whoever registered most recently.
     */
    public InterstitialListener interactionListener;
    /**
     * volatile lets the double-checked locking in getInstance see a fully constructed object
     * without taking the lock.
     */
    public static volatile PangleAdManager instance;


    /**
     * Set only in initSdk's success callback, so null means the SDK is not ready, and every load
     * then reports the init error.
     */
    public TTAdManager adManager;
    /**
     * Created once from the first context given and reused for every later request.
     */
    public TTAdNative adNative;
    /**
     * Holds a splash ad that loaded while no listener was registered, until clearSplashAd runs.
     */
    public TTSplashAd splashAd;
    /**
     * Holds a reward ad that loaded while no listener was registered; dropped on close, on error
     * or by clearRewardVideoAd.
     */
    public TTRewardVideoAd rewardVideoAd;
    /**
     * Holds a full-screen ad that loaded while no listener was registered; dropped on close, on
     * error or by clearFullScreenVideoAd.
     */
    public TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Holds an interstitial that loaded while no listener was registered; this is the only ad
     * showInteraction can display.
     */
    public TTNativeExpressAd interactionAd;
    /**
     * Read by every splash SDK callback when the event fires, not captured per request.
     */
    public SplashListener splashListener;

    /**
     * Double-checked locking: the second null check, done inside the lock, stops two threads that
     * both saw null from building two instances.
     */
    public static PangleAdManager getInstance() {
        if (instance == null) {
            synchronized (PangleAdManager.class) {
                if (instance == null) {
                    instance = new PangleAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * With an empty app key nothing happens and adManager stays null. The fail callback is empty,
     * so a failed init also leaves adManager null, and a later getAdManager call runs initSdk
     * again.
     */
    public void initSdk(final Context context) {
        if (TextUtils.isEmpty(AdConfig.appKey)) {
            return;
        }
        TTAdConfig ttAdConfig = new TTAdConfig.Builder()
                .appId(AdConfig.appKey)
                .useTextureView(false) //默认使用SurfaceView播放视频广告,当有SurfaceView冲突的场景，可以使用TextureView
                .appName("3")
                .titleBarTheme(1)    //落地页主题
                .allowShowNotify(true)   //是否允许sdk展示通知栏提示
                .debug(DebugConfig.DEBUG)    //调试日志开关
                .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G)    //允许直接下载的网络状态集合
                .supportMultiProcess(false)    //是否支持多进程，true支持
                .build();
        //初始化sdk
        TTAdSdk.init(context, ttAdConfig, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                adManager = TTAdSdk.getAdManager();
            }

            @Override
            public void fail(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Starts initSdk when adManager is null but returns the field at once, so the result stays
     * null until the success callback has stored the manager, and also stays null after a failed
     * or empty-key init.
     */
    public TTAdManager getAdManager() {
        if (adManager == null) {
            initSdk(BookApplication.getInstance().getContext());
        }
        return adManager;
    }

    public TTAdNative getDefaultAdNative() {
        // Uses the application-wide context from BookApplication, not an activity.
        return getAdNative(BookApplication.getInstance().getContext());
    }

    public TTAdNative getAdNative(Context context) {
        // The context counts only on the first call; later calls return the same object whatever
        // context they pass. The load methods check adManager before they get here, so
        // getAdManager is not null on their path.
        if (adNative == null) {
            adNative = getAdManager().createAdNative(context);
        }
        return adNative;
    }

    /**
     * 开屏广告加载事件
     */
    public void setSplashListener(SplashListener splashListener) {
        this.splashListener = splashListener;
    }

    /**
     * Guard failures report through callback.onError with code 0 and return before splashListener
     * is touched, so a rejected call leaves the previous listener in place.
     */
    public void loadSplashAd(final String postid, SplashListener callback) {
        if (TextUtils.isEmpty(AdConfig.appKey)) {
            if (callback != null) {
                callback.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postid)) {
            if (callback != null) {
                callback.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_postid());
            }
            return;
        }
        // Returns silently here; any notice to the callback on refusal is left to checkAllowed.
        if (!checkAllowed(callback)) {
            return;
        }
        if (adManager == null) {
            if (callback != null) {
                callback.onError(0, TextConfig.getInstance().getConfig().getAd_init_error());
            }
            return;
        }
        // Stored before the cache check, because the interaction listener attached at load time
        // reads this field, so a cached ad's later show, click and close events reach this caller.
        splashListener = callback;
        // The cached ad stays in splashAd after being handed over, so repeated calls return the
        // same ad until clearSplashAd runs on skip, time-over, error or timeout.
        if (splashAd != null) {
            if (callback != null) {
                callback.onSuccess(splashAd);
            }
            return; //已经有广告了，只能调show
        }
        //创建广告请求参数AdSlot
        AdSlot adslot = new AdSlot.Builder()
                .setCodeId(postid)
                .setAdCount(1)//请求广告数量
                .setOrientation(TTAdConstant.VERTICAL) //默认竖版本
                .setImageAcceptedSize(ScreenUtils.getInstance().getScreenWidth(), ScreenUtils.getInstance().getScreenHeight())
                .setExpressViewAcceptedSize(ScreenUtils.getInstance().getScreenWidthDp(), ScreenUtils.getInstance().getScreenHeightDp())//期望view的大小,单位dp
                .build();
        //调用广告请求接口
        getDefaultAdNative().loadSplashAd(adslot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // Every report call in the splash path passes "1", "0", "6" and the placement id
                // as its leading arguments.
                AdReporter.getInstance().reportError("1", "0", "6", postid, errorCode + "", errorMsg);
                SplashListener listener = splashListener;
                // Clearing drops both the ad and the listener, so later SDK callbacks for this
                // request reach no one. It runs before the listener is told, so a load the
                // listener starts is kept.
                clearSplashAd();
                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
            }

            // Here the listener is told before clearing, so a listener that onTimeOut installs by
            // starting a new load is cleared as well.
            @Override
            public void onTimeout() {
                if (splashListener != null) {
                    splashListener.onTimeOut();
                }
                clearSplashAd();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                // The load itself is recorded with reportShow, while the display is recorded with
                // reportClick inside onAdShow; clicks are not reported.
                AdReporter.getInstance().reportShow("1", "0", "6", postid);
                // The callbacks read splashListener each time, so a later loadSplashAd that
                // replaces the field redirects events of this ad to the new caller.
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (splashListener != null) {
                            splashListener.onClick();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        AdReporter.getInstance().reportClick("1", "0", "6", postid);
                        if (splashListener != null) {
                            splashListener.onShow();
                        }
                    }

                    // Skipping and running out the countdown both end the ad the same way:
                    // onClose, then the ad and listener are dropped.
                    @Override
                    public void onAdSkip() {
                        if (splashListener != null) {
                            splashListener.onClose();
                        }
                        clearSplashAd();
                    }

                    @Override
                    public void onAdTimeOver() {
                        if (splashListener != null) {
                            splashListener.onClose();
                        }
                        clearSplashAd();
                    }
                });
                // With a listener the ad is handed over and not cached; without one it waits in
                // splashAd for the next loadSplashAd to return it.
                if (splashListener != null) {
                    splashListener.onSuccess(ttSplashAd);
                } else {
                    splashAd = ttSplashAd;
                }
            }
        }, 5000);
    }

    public TTSplashAd getSplashAd() {
        return splashAd;
    }

    /**
     * Clears both fields together; any SDK callback for the old ad that arrives after this finds
     * no listener and does nothing.
     */
    public void clearSplashAd() {
        splashAd = null;
        splashListener = null;
    }

    //加载激励视频广告
    public void loadRewardVideo(final String postid, RewardVideoListener callback) {
        // Config failures go through onChannelError with kind "4", but a missing adManager uses
        // plain onError, so a listener must handle both callbacks.
        if (TextUtils.isEmpty(AdConfig.appKey)) {
            if (callback != null) {
                callback.onChannelError("4", 0, TextConfig.getInstance().getConfig().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postid)) {
            if (callback != null) {
                callback.onChannelError("4", 0, TextConfig.getInstance().getConfig().getAd_unknown_postid());
            }
            return;
        }
        if (!checkAllowed(callback)) {
            return;
        }
        if (adManager == null) {
            if (callback != null) {
                callback.onError(0, TextConfig.getInstance().getConfig().getAd_init_error());
            }
            return;
        }
        // Replacing the shared listener also redirects events of any full-screen ad still on
        // screen to this caller.
        videoListener = callback;
        // As with splash ads, the cached reward ad is not removed by this handover; it stays until
        // close, video error, load error or clearRewardVideoAd.
        if (rewardVideoAd != null) {
            if (callback != null) {
                callback.onTouTiaoRewardLoad(rewardVideoAd);
            }
            return; //已经有广告了，只能调show
        }
        // onLoadStart fires only when a real request goes out, never for a cached handover or a
        // refused call.
        if (callback != null) {
            callback.onLoadStart();
        }
        // Deep links are allowed, one ad is requested, and the screen size in pixels is given as
        // the image size in portrait.
        AdSlot adslot = new AdSlot.Builder()
                .setCodeId(postid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(ScreenUtils.getInstance().getScreenWidth(), ScreenUtils.getInstance().getScreenHeight())
                .setOrientation(TTAdConstant.VERTICAL) //默认竖版本
                .build();
        getDefaultAdNative().loadRewardVideoAd(adslot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                AdReporter.getInstance().reportError("1", "0", "4", postid, errorCode + "", errorMsg);
                // Load failures are recorded twice, as a report error and as an exception entry
                // using the application context and "0".
                AdReporter.getInstance().reportException(BookApplication.getInstance().getContext(), postid, errorCode, errorMsg, "0");
                RewardVideoListener listener = videoListener;
                // Cleared before the listener runs, so a load it starts is kept.
                clearRewardVideoAd();
                if (listener != null) {
                    listener.onChannelError("4", errorCode, errorMsg);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // Same pattern as splash: load recorded with reportShow, display with reportClick,
                // with "4" as the third argument.
                AdReporter.getInstance().reportShow("1", "0", "4", postid);
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        AdReporter.getInstance().reportClick("1", "0", "4", postid);
                        // The callbacks below read videoListener when each event fires, so a
                        // full-screen load started meanwhile can take over these events.
                        if (videoListener != null) {
                            videoListener.onShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (videoListener != null) {
                            videoListener.onClick();
                        }
                    }

                    // The cached ad and the listener are dropped before the listener hears onClose,
                    // so onClose code sees no cached ad, a load it starts keeps its listener, and
                    // later events for this ad are ignored.
                    @Override
                    public void onAdClose() {
                        rewardVideoAd = null;
                        RewardVideoListener listener = videoListener;
                        videoListener = null;
                        if (listener != null) {
                            listener.onClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (videoListener != null) {
                            videoListener.onVideoPlayEnd();
                        }
                    }

                    @Override
                    public void onVideoError() {
                        // Captures the listener, clears ad and listener, then reports a play
                        // failure with code 0 and the play-error text formatted with an empty
                        // argument.
                        RewardVideoListener listener = videoListener;
                        clearRewardVideoAd();
                        if (listener != null) {
                            listener.onChannelError("4", 0, String.format(TextConfig.getInstance().getConfig().getAd_play_error(), ""));
                        }
                    }

                    // None of the SDK's verify arguments are passed on. The listener is notified
                    // only when the SDK reports the reward as verified.
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        if (rewardVerify && videoListener != null) {
                            videoListener.onRewardVerify();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // With a listener the ad is handed over directly; without one it is cached for the
                // next loadRewardVideo.
                if (videoListener != null) {
                    videoListener.onTouTiaoRewardLoad(ttRewardVideoAd);
                } else {
                    rewardVideoAd = ttRewardVideoAd;
                }
            }

            // Cache-complete events are ignored; the ad is handed over as soon as it loads.
            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }
        });
    }

    /**
     * Because the listener is shared, this also detaches a full-screen video listener registered
     * after the reward load.
     */
    public void clearRewardVideoAd() {
        rewardVideoAd = null;
        videoListener = null;
    }

    //加载全屏视频广告
    public void loadFullScreenVideo(final String postid, RewardVideoListener callback) {
        // Mirrors loadRewardVideo with kind "5", except that no AdReporter call is made anywhere
        // on this path.
        if (TextUtils.isEmpty(AdConfig.appKey)) {
            if (callback != null) {
                callback.onChannelError("5", 0, TextConfig.getInstance().getConfig().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postid)) {
            if (callback != null) {
                callback.onChannelError("5", 0, TextConfig.getInstance().getConfig().getAd_unknown_postid());
            }
            return;
        }
        if (!checkAllowed(callback)) {
            return;
        }
        if (adManager == null) {
            if (callback != null) {
                callback.onError(0, TextConfig.getInstance().getConfig().getAd_init_error());
            }
            return;
        }
        // Takes over the same field the reward path uses, replacing any pending reward listener.
        videoListener = callback;
        // A cached full-screen ad is handed over and stays cached until it closes, a load fails or
        // clearFullScreenVideoAd runs.
        if (fullScreenVideoAd != null) {
            if (callback != null) {
                callback.onTouTiaoFullScreenLoad(fullScreenVideoAd);
            }
            return; //已经有广告了，只能调show
        }
        // Fires only when a fresh request is about to be sent.
        if (callback != null) {
            callback.onLoadStart();
        }
        AdSlot adslot = new AdSlot.Builder()
                .setCodeId(postid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(ScreenUtils.getInstance().getScreenWidth(), ScreenUtils.getInstance().getScreenHeight())
                .setOrientation(TTAdConstant.VERTICAL) //默认竖版本
                .build();
        getDefaultAdNative().loadFullScreenVideoAd(adslot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // Kind "5" tags the error as coming from the full-screen path.
                RewardVideoListener listener = videoListener;
                // Cleared before the listener runs, so a load it starts is kept.
                clearFullScreenVideoAd();
                if (listener != null) {
                    listener.onChannelError("5", errorCode, errorMsg);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // These callbacks read the shared videoListener when each event fires, not the
                // caller passed to this load.
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (videoListener != null) {
                            videoListener.onShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (videoListener != null) {
                            videoListener.onClick();
                        }
                    }

                    // Closing clears the cached ad and the shared listener in one step, which also
                    // detaches a pending reward video listener. It runs before the listener hears
                    // onClose, so a load the listener starts keeps its listener.
                    @Override
                    public void onAdClose() {
                        RewardVideoListener listener = videoListener;
                        clearFullScreenVideoAd();
                        if (listener != null) {
                            listener.onClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (videoListener != null) {
                            videoListener.onVideoPlayEnd();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // With a listener the ad is handed over; without one it is cached for the next
                // loadFullScreenVideo.
                if (videoListener != null) {
                    videoListener.onTouTiaoFullScreenLoad(ttFullScreenVideoAd);
                } else {
                    fullScreenVideoAd = ttFullScreenVideoAd;
                }
            }

            // Cache-complete events are ignored; handover happens on load.
            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });
    }

    /**
     * Nulls the shared listener too, so it also silences a reward ad's pending events.
     */
    public void clearFullScreenVideoAd() {
        fullScreenVideoAd = null;
        videoListener = null;
    }

    /**
     * Drops both the listener and the cached interstitial; SDK events for that ad then reach no
     * one.
     */
    public void clearInteractionAd() {
        interactionListener = null;
        interactionAd = null;
    }


    /**
     * True only for an interstitial cached by a load that had no listener; a fresh ad handed
     * straight to a listener is never stored here.
     */
    public boolean hasInteractionAd() {
        return interactionAd != null;
    }

    /**
     * Stores the listener first, so both error reports and the shown ad's later SDK events go to
     * it. Showing needs a cached ad and a current activity that is not finishing; otherwise it
     * reports the unknown-ad text and clears state.
     */
    public void showInteraction(InterstitialListener callback) {
        this.interactionListener = callback;
        try {
            Activity activity = BookApplication.getInstance().getCurrentActivity();
            if (interactionAd == null || activity == null || activity.isFinishing()) {
                if (interactionListener != null) {
                    interactionListener.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_ad());
                }
                clearInteractionAd();
                return;
            }
            // The ad stays cached while shown; onAdDismiss or onRenderFail drops it afterwards.
            interactionAd.showInteractionExpressAd(activity);
        } catch (Throwable e) {
            e.printStackTrace();
            if (interactionListener != null) {
                interactionListener.onError(0, e.getMessage());
            }
            clearInteractionAd();
        }
    }

    /**
     * Same guard order as the other loads; refusals report through onError and leave
     * interactionListener unchanged.
     */
    public void loadInteractionAd(final String postid, InterstitialListener callback) {
        if (TextUtils.isEmpty(AdConfig.appKey)) {
            if (callback != null) {
                callback.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postid)) {
            if (callback != null) {
                callback.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_postid());
            }
            return;
        }
        if (!checkAllowed(callback)) {
            return;
        }
        if (adManager == null) {
            if (callback != null) {
                callback.onError(0, TextConfig.getInstance().getConfig().getAd_init_error());
            }
            return;
        }
        interactionListener = callback;
        // For a cached ad this only renders again, and onRenderSuccess hands interactionAd over.
        // With a null callback nothing happens and the listener field is now null.
        if (interactionAd != null) {  //已经有广告了，只能调show
            if (interactionListener != null) {
                interactionAd.render();
            }
            return;
        }

        // The template width is the screen width in dp minus 60, e.g. 300 dp on a 360 dp screen,
        // with 0 as height and a fixed 640 by 320 image size.
        AdSlot adslot = new AdSlot.Builder()
                .setCodeId(postid) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(ScreenUtils.getInstance().getScreenWidthDp() - 60, 0)//期望模板广告view的大小,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        getDefaultAdNative().loadInteractionExpressAd(adslot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // Interstitial reports use "2" as the third argument.
                AdReporter.getInstance().reportError("1", "0", "2", postid, errorCode + "", errorMsg);
                if (interactionListener != null) {
                    interactionListener.onError(errorCode, errorMsg);
                }
                // Only the cached ad is dropped; the listener stays registered.
                interactionAd = null;
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null list is reported as an unknown ad without any AdReporter call,
                // and the cache is left as it was.
                if (ads == null || ads.size() <= 0) {
                    if (interactionListener != null) {
                        interactionListener.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_ad());
                    }
                    return;
                }
                AdReporter.getInstance().reportShow("1", "0", "2", postid);
                // Only the first ad is used; the slot asks for one anyway.
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        // Dismissal notifies first and then drops the cached ad, but keeps the
                        // listener.
                        if (interactionListener != null) {
                            interactionListener.onClose();
                        }
                        interactionAd = null;
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        if (interactionListener != null) {
                            interactionListener.onClick();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        AdReporter.getInstance().reportClick("1", "0", "2", postid);
                        if (interactionListener != null) {
                            interactionListener.onShow();
                        }
                    }

                    // Render failure reports the SDK's code and message and drops the cached ad,
                    // so showInteraction will refuse afterwards.
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (interactionListener != null) {
                            interactionListener.onError(code, msg);
                        }
                        interactionAd = null;
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Only a cached ad, rendered again by loadInteractionAd, is handed over
                        // here; a fresh one was handed over when it loaded.
                        if (interactionListener != null && interactionAd != null) {
                            interactionListener.onTouTiaoNativeLoad(interactionAd);
                        }
                    }
                });

                if (interactionListener != null) {
                    ad.render();  //render 必须在interactionlistener定义后再调用
                    // The ad is handed over right after render is called and is not stored, so
                    // hasInteractionAd stays false for it.
                    interactionListener.onTouTiaoNativeLoad(ad);
                } else {
                    // Cached without rendering; a later loadInteractionAd with a listener renders
                    // it and hands it over once rendering succeeds.
                    interactionAd = ad;
                }
            }
        });
    }

    //加载信息流广告
    public void loadNativeExpress(final String postid, int adCount, float width, float height, FeedListener callback) {
        // Same guards as the single-ad loads, but a new loader is built per call, so each request
        // keeps its own listener and no shared field or cache is involved.
        if (TextUtils.isEmpty(AdConfig.appKey)) {
            if (callback != null) {
                callback.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postid)) {
            if (callback != null) {
                callback.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_postid());
            }
            return;
        }
        if (!checkAllowed(callback)) {
            return;
        }
        if (adManager == null) {
            if (callback != null) {
                callback.onError(0, TextConfig.getInstance().getConfig().getAd_init_error());
            }
            return;
        }
        // The loader's listener lives only as long as this request's SDK callbacks.
        NativeExpressLoader loader = new NativeExpressLoader();
        loader.load(postid, adCount, width, height, callback);
    }

    /**
     * 横幅广告
     */
    public void loadBannerExpress(final String postid, float width, float height, FeedListener callback) {
        // Same guards, then a fresh banner loader per call; nothing is cached or reported.
        if (TextUtils.isEmpty(AdConfig.appKey)) {
            if (callback != null) {
                callback.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postid)) {
            if (callback != null) {
                callback.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_postid());
            }
            return;
        }
        if (!checkAllowed(callback)) {
            return;
        }
        if (adManager == null) {
            if (callback != null) {
                callback.onError(0, TextConfig.getInstance().getConfig().getAd_init_error());
            }
            return;
        }
        BannerExpressLoader loader = new BannerExpressLoader();
        loader.load(postid, width, height, callback);
    }

    public void loadInteractionExpress(final String postid, float width, float height, FeedListener callback) {
        // Same guards, then a fresh interstitial-list loader; unlike loadInteractionAd it neither
        // renders, caches nor reports.
        if (TextUtils.isEmpty(AdConfig.appKey)) {
            if (callback != null) {
                callback.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postid)) {
            if (callback != null) {
                callback.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_postid());
            }
            return;
        }
        if (!checkAllowed(callback)) {
            return;
        }
        if (adManager == null) {
            if (callback != null) {
                callback.onError(0, TextConfig.getInstance().getConfig().getAd_init_error());
            }
            return;
        }
        InteractionExpressLoader loader = new InteractionExpressLoader();
        loader.load(postid, width, height, callback);
    }

    /**
     * Dispatches on adType with 0 as the height: "1" loads count feed ads, "2" a template
     * interstitial and "3" a banner. Any other value, e.g. "4", is reported through onError with
     * the unknown-type text formatted with adType.
     */
    public void loadAd(String adType, String postId, int count, float width, FeedListener listener) {
        if ("1".equals(adType)) {
            loadNativeExpress(postId, count, width, 0, listener);
        } else if ("2".equals(adType)) {
            loadInteractionExpress(postId, width, 0, listener);
        } else if ("3".equals(adType)) {
            loadBannerExpress(postId, width, 0, listener);
        } else if (listener != null) {
            listener.onError(0, String.format(TextConfig.getInstance().getConfig().getAd_unknown_type(), adType));
        }
    }

    /**
     * An inner class so its load can reach getDefaultAdNative; each instance serves exactly one
     * request.
     */
    public class NativeExpressLoader {
        public FeedListener listener;

        /**
         * Requests adCount ads with the given dp size and passes the whole list on; an empty or
         * null list becomes the unknown-ad error.
         */
        public void load(final String postid, int adCount, float width, float height, FeedListener callback) {
            listener = callback;
            AdSlot adslot = new AdSlot.Builder()
                    .setCodeId(postid) //广告位id
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(width, height)//期望模板广告view的大小,单位dp
                    .setAdCount(adCount) //请求广告数量
                    .build();
            getDefaultAdNative().loadNativeExpressAd(adslot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    if (listener != null) {
                        listener.onError(errorCode, errorMsg);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    if (ads == null || ads.size() <= 0) {
                        if (listener != null) {
                            listener.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_ad());
                        }
                        return;
                    }
                    if (listener != null) {
                        listener.onTouTiaoNativeListLoad(ads);
                    }
                }
            });
        }
    }

    /**
     * Same per-request shape as the feed loader, but for banner templates.
     */
    public class BannerExpressLoader {
        public FeedListener listener;

        /**
         * Always asks for one ad and fixes the image size at 640 by 320, while the template size
         * comes from the caller.
         */
        public void load(final String postid, float width, float height, FeedListener callback) {
            listener = callback;
            AdSlot adslot = new AdSlot.Builder()
                    .setCodeId(postid) //广告位id
                    .setSupportDeepLink(true)
                    .setAdCount(1) //请求广告数量
                    .setExpressViewAcceptedSize(width, height)//期望模板广告view的大小,单位dp
                    .setImageAcceptedSize(640, 320)
                    .build();
            getDefaultAdNative().loadBannerExpressAd(adslot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    if (listener != null) {
                        listener.onError(errorCode, errorMsg);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    if (ads == null || ads.size() <= 0) {
                        if (listener != null) {
                            listener.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_ad());
                        }
                        return;
                    }
                    if (listener != null) {
                        listener.onTouTiaoNativeListLoad(ads);
                    }
                }
            });
        }
    }

    /**
     * Loads interstitial templates as a list without rendering, caching or reporting, leaving
     * those steps to whoever receives the list.
     */
    public class InteractionExpressLoader {
        public FeedListener listener;

        /**
         * Asks for one ad at the caller's dp size and delivers it through onTouTiaoNativeListLoad
         * like the feed loaders.
         */
        public void load(final String postid, float width, float height, FeedListener callback) {
            listener = callback;
            AdSlot adslot = new AdSlot.Builder()
                    .setCodeId(postid) //广告位id
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(width, height)//期望模板广告view的大小,单位dp
                    .setAdCount(1) //请求广告数量
                    .build();
            getDefaultAdNative().loadInteractionExpressAd(adslot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    if (listener != null) {
                        listener.onError(errorCode, errorMsg);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    if (ads == null || ads.size() <= 0) {
                        if (listener != null) {
                            listener.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_ad());
                        }
                        return;
                    }
                    if (listener != null) {
                        listener.onTouTiaoNativeListLoad(ads);
                    }
                }
            });
        }
    }
}

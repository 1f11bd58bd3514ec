// Stand-in for the pangle (bytedance) ad SDK, which no registry serves. Each load answers on the main
// thread with placeholder ads; an empty code id fails through onError.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import adstub.AdStub;

/**
 * No load here ever calls onTimeout or either cached callback, which pangle's SDK does call.
 */
public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * The timeout argument is ignored here, while pangle's SDK gives up and reports onTimeout once
     * it elapses.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        AdStub.post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) listener.onError(-1, AdStub.EMPTY_CODE);
            else listener.onSplashAdLoad(new TTSplashAd(context));
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        AdStub.post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) listener.onError(-1, AdStub.EMPTY_CODE);
            else listener.onRewardVideoAdLoad(new TTRewardVideoAd());
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        AdStub.post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) listener.onError(-1, AdStub.EMPTY_CODE);
            else listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        AdStub.post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(-1, AdStub.EMPTY_CODE);
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                ads.add(new TTNativeExpressAd(context, slot.expressWidth, slot.expressHeight));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public interface SplashAdListener {
        void onError(int code, String msg);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String msg);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}

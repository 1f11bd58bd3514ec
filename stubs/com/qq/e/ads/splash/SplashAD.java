// Stand-in for the GDT (Tencent) ad SDK, which no registry serves. Loading reports onADLoaded (or
// onNoAD for an empty id); showing puts a placeholder in the container and reports present,
// exposure, then dismissed, on the main thread.
package com.qq.e.ads.splash;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import adstub.AdStub;

public class SplashAD {
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void preLoad() {
        AdStub.post(() -> {
            if (TextUtils.isEmpty(posId)) listener.onNoAD(new AdError(-1, AdStub.EMPTY_CODE));
            else listener.onADLoaded(System.currentTimeMillis() + 3600000L);
        });
    }

    public void fetchAndShowIn(ViewGroup container) {
        preLoad();
        if (!TextUtils.isEmpty(posId)) showAd(container);
    }

    public void showAd(ViewGroup container) {
        container.addView(AdStub.placeholder(container.getContext()));
        AdStub.post(() -> {
            listener.onADPresent();
            listener.onADExposure();
            listener.onADDismissed();
        });
    }
}

// Stand-in for the AnyThink (TopOn) ad SDK, which no registry serves. Loading reports onAdLoaded (or
// onNoAdError for an empty id); showing puts a placeholder in the container and reports show,
// then dismiss, on the main thread.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import adstub.AdStub;

public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, String defaultAdSourceConfig) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        AdStub.post(() -> {
            if (TextUtils.isEmpty(placementId)) listener.onNoAdError(new AdError("-1", AdStub.EMPTY_CODE));
            else listener.onAdLoaded(false);
        });
    }

    public void show(Activity activity, ViewGroup container) {
        container.addView(AdStub.placeholder(container.getContext()));
        AdStub.post(() -> {
            listener.onAdShow(new ATAdInfo());
            listener.onAdDismiss(new ATAdInfo(), null);
        });
    }
}

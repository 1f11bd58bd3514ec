// Stand-in for the AnyThink (TopOn) ad SDK, which no registry serves. Loading reports loaded (or failed
// for an empty id); showing reports show, then close, on the main thread.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import adstub.AdStub;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdStub.post(() -> {
            if (TextUtils.isEmpty(placementId)) listener.onInterstitialAdLoadFail(new AdError("-1", AdStub.EMPTY_CODE));
            else listener.onInterstitialAdLoaded();
        });
    }

    public void show(Activity activity) {
        AdStub.post(() -> {
            listener.onInterstitialAdShow(new ATAdInfo());
            listener.onInterstitialAdClose(new ATAdInfo());
        });
    }
}

// Stand-in for the AnyThink (TopOn) ad SDK, which no registry serves. A request reports loaded (or
// failed for an empty id) on the main thread; getNativeAd then gives the ad.
package com.anythink.nativead.api;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.AdError;

import java.util.Map;

import adstub.AdStub;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void makeAdRequest() {
        AdStub.post(() -> {
            if (TextUtils.isEmpty(placementId)) listener.onNativeAdLoadFail(new AdError("-1", AdStub.EMPTY_CODE));
            else listener.onNativeAdLoaded();
        });
    }

    public NativeAd getNativeAd() {
        return new NativeAd();
    }
}

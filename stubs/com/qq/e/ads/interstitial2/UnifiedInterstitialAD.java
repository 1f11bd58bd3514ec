// Stand-in for the GDT (Tencent) ad SDK, which no registry serves. Loading reports onADReceive (or
// onNoAD for an empty id); showing reports opened, exposure, then closed, on the main thread.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import adstub.AdStub;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdStub.post(() -> {
            if (TextUtils.isEmpty(posId)) listener.onNoAD(new AdError(-1, AdStub.EMPTY_CODE));
            else listener.onADReceive();
        });
    }

    public void show(Activity activity) {
        AdStub.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
            listener.onADClosed();
        });
    }
}

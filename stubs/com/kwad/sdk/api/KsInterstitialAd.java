// Stand-in for the kwad (Kuaishou) ad SDK, which no registry serves. Showing reports show, then
// dismiss, on the main thread.
package com.kwad.sdk.api;

import android.app.Activity;

import adstub.AdStub;

public class KsInterstitialAd {
    private AdInteractionListener listener;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        AdStub.post(() -> {
            if (listener == null) return;
            listener.onAdShow();
            listener.onPageDismiss();
        });
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }
}

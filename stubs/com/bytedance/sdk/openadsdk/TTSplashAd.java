// Stand-in for the pangle (bytedance) ad SDK, which no registry serves. Handing out the splash view shows
// the ad: onAdShow, then onAdTimeOver, on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import adstub.AdStub;

public class TTSplashAd {
    private final Context context;
    private AdInteractionListener listener;

    TTSplashAd(Context context) {
        this.context = context;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        View view = AdStub.placeholder(context);
        AdStub.post(() -> {
            if (listener != null) {
                listener.onAdShow(view, 0);
                listener.onAdTimeOver();
            }
        });
        return view;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}

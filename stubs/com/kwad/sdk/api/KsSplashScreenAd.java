// Stand-in for the kwad (Kuaishou) ad SDK, which no registry serves. The fragment shows a placeholder;
// the ad reports show start, then show end, on the main thread.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import adstub.AdStub;

public class KsSplashScreenAd {

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        AdStub.post(() -> {
            if (listener == null) return;
            listener.onAdShowStart();
            listener.onAdShowEnd();
        });
        return new AdFragment();
    }

    public static class AdFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return AdStub.placeholder(inflater.getContext());
        }
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String message);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}

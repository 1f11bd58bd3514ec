// Stand-in for the GDT (Tencent) ad SDK, which no registry serves. A frame that shows a placeholder
// once loaded; loading reports onADReceive (or onNoAD for an empty id) on the main thread.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import adstub.AdStub;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdStub.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(-1, AdStub.EMPTY_CODE));
                return;
            }
            addView(AdStub.placeholder(getContext()));
            listener.onADReceive();
        });
    }
}

// Stand-in for the pangle (bytedance) ad SDK, which no registry serves. The express view is a placeholder;
// render reports success with the accepted size in dp, and showing as an interstitial reports
// show, then dismiss, on the main thread. The real type is an interface, so app entities that
// Gson fills hold it without fields: the fields here are transient. A tap on the view of an ad
// given a dislike dialog shows that dialog, as the SDK's dislike button does.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adstub.AdStub;

public class TTNativeExpressAd {
    /** The dislike reasons every ad offers; a test may empty it, as for ads that offer none. */
    public static final List<FilterWord> DISLIKE_WORDS = new ArrayList<>(Collections.singletonList(new FilterWord("Not interested")));
    private final transient View view;
    private final transient float width;
    private final transient float height;
    private transient ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, float width, float height) {
        this.view = AdStub.placeholder(context);
        this.width = width > 0 ? width : 300;
        this.height = height > 0 ? height : this.width / 2;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        AdStub.post(() -> {
            if (listener != null) listener.onRenderSuccess(view, width, height);
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public void showInteractionExpressAd(Activity activity) {
        AdStub.post(() -> {
            if (listener == null) return;
            listener.onAdShow(view, 0);
            if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss();
        });
    }

    public DislikeInfo getDislikeInfo() {
        return new DislikeInfo(new ArrayList<>(DISLIKE_WORDS));
    }

    public void setDislikeDialog(final TTDislikeDialogAbstract dialog) {
        view.setOnClickListener(v -> dialog.show());
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}

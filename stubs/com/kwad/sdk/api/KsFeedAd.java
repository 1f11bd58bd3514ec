// Stand-in for the kwad (Kuaishou) ad SDK, which no registry serves. The feed view is one placeholder.
// The real type is an interface, so app entities that Gson fills hold it without fields: the
// field here is transient.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import adstub.AdStub;

public class KsFeedAd {
    private transient View view;

    public View getFeedView(Context context) {
        if (view == null) view = AdStub.placeholder(context);
        return view;
    }
}

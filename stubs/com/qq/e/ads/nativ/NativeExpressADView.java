// Stand-in for the GDT (Tencent) ad SDK, which no registry serves. A frame holding a placeholder;
// render reports success on the main thread.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import adstub.AdStub;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        addView(AdStub.placeholder(context));
    }

    public void render() {
        AdStub.post(() -> listener.onRenderSuccess(this));
    }
}

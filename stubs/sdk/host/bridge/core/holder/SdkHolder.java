// Stand-in for the plug-in host SDK behind deep-link route "12", which no registry serves.
// Holds the application context that ContextDelegate.init was given (null before).
package sdk.host.bridge.core.holder;

import android.content.Context;

public final class SdkHolder {
    private static final SdkHolder INSTANCE = new SdkHolder();

    public Context appContext;

    public static SdkHolder getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return appContext;
    }
}

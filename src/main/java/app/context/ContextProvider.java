/*
 * Gives lazy, shared access to one ContextDelegate as the SdkHost. getContext falls back to the
 * SDK holder's application context until the delegate exists.
 */
package app.context;

import sdk.host.bridge.core.impl.ContextDelegate;
import sdk.host.bridge.core.holder.SdkHolder;
import app.context.api.SdkHost;

import android.content.Context;

public final class ContextProvider {
    public static volatile ContextDelegate delegate;

    // Lazily creates the shared host implementation (double-checked locking)
    public static SdkHost getDelegate() {
        if (delegate == null) {
            // Locks on the SdkHost class; the volatile field makes the second check see a fully
            // built delegate.
            synchronized (SdkHost.class) {
                if (delegate == null) {
                    delegate = new ContextDelegate();
                }
            }
        }
        return delegate;
    }

    public Context getContext() {
        // Read once into a local so a concurrent assignment can't change it between the check and
        // the call.
        ContextDelegate contextDelegate = delegate;
        return contextDelegate != null ? contextDelegate.getContext() : SdkHolder.getInstance().getAppContext();
    }
}

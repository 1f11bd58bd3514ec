// Stand-in for the plug-in host SDK behind deep-link route "12", which no registry serves.
// init keeps the application context; open has no plug-in to open and does nothing; setup keeps
// the user and config it is handed, as the host would before opening its plug-in.
package sdk.host.bridge.core.impl;

import android.app.Application;
import android.content.Context;

import app.context.api.SdkHost;
import app.context.config.ContextConfig;
import module.plugin.api.support.entity.InitConfig;
import module.plugin.api.support.entity.OpenCallback;
import sdk.host.bridge.core.holder.SdkHolder;

public class ContextDelegate implements SdkHost {
    public String userId;
    public ContextConfig config;

    @Override
    public Context getContext() {
        return SdkHolder.getInstance().getAppContext();
    }

    @Override
    public void init(Application application, InitConfig initConfig) {
        SdkHolder.getInstance().appContext = application.getApplicationContext();
    }

    @Override
    public void open(Context context, String str, OpenCallback openCallback) {
    }

    @Override
    public void setup(Context context, String userId, ContextConfig config) {
        this.userId = userId;
        this.config = config;
    }
}

/*
 * Contract for the SDK host: supply a context, initialize with the application and an InitConfig,
 * open a string target with a callback, and set up a user id with a ContextConfig.
 */
package app.context.api;

import module.plugin.api.support.entity.InitConfig;
import module.plugin.api.support.entity.OpenCallback;

import android.app.Application;
import android.content.Context;

import app.context.config.ContextConfig;

public interface SdkHost {
    Context getContext();

    void init(Application application, InitConfig initConfig);

    void open(Context context, String str, OpenCallback openCallback);

    void setup(Context context, String userId, ContextConfig config);
}

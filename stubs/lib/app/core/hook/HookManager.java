// Stand-in for the app-core hook library (lib.app.core), which no registry serves. It installs
// no hook; install declares the reflection exceptions its caller catches.
package lib.app.core.hook;

import android.app.Application;

import java.lang.reflect.InvocationTargetException;

public final class HookManager {
    public static void install(Application application) throws ClassNotFoundException, NoSuchFieldException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    }
}

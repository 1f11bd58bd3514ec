package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the host's part for services: Robolectric only records startService, so this starts each
 * service the app asked for (it must be declared in the manifest, as on Android), and ends them
 * when a test ends, as the end of the app's process would (libraries keep their connection to a
 * service in statics that outlive a test).
 */
public final class Services {
    public static final List<ServiceController<? extends Service>> running = new ArrayList<>();

    /** Starts each service the app has asked to start since the last call (created once, as on Android). */
    @SuppressWarnings("unchecked")
    public static void start() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null) {
                throw new AssertionError("service not declared in the manifest: " + intent);
            }
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
                ServiceController<? extends Service> service = null;
                for (ServiceController<? extends Service> s : running) {
                    service = cls.isInstance(s.get()) ? s : service;
                }
                if (service == null) {
                    running.add(service = Robolectric.buildService(cls, intent).create());
                }
                service.withIntent(intent).startCommand(0, running.size());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Destroys the services started by {@link #start()}. */
    public static void stopAll() {
        for (ServiceController<? extends Service> service : running) {
            service.destroy();
        }
        running.clear();
    }

    private Services() {
    }
}

package support;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import com.dradenix.mjweather.main.ui.activity.StartActivity;

/**
 * Plays the host's part: starts the app from its launcher and starts, in turn, each activity the
 * app asks for, the way Android would. Permissions the app asks for are granted unless a test
 * says otherwise.
 */
public class Launcher {
    public final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    public boolean grantPermissions = true;
    /** The device's ANDROID_ID, which the app logs in with as its device id. */
    public static final String ANDROID_ID = "a1b2c3d4e5f60718";

    /** Starts the launcher activity against the stand-in server and follows until the activity of {@code type} runs. */
    public static <T extends Activity> T launchUntil(Class<T> type) {
        StandIn.server();
        FreshAds.reset();
        Launcher launcher = new Launcher();
        launcher.start(Robolectric.buildActivity(StartActivity.class));
        return launcher.follow(type);
    }

    public <T extends Activity> T start(ActivityController<T> controller) {
        Application app = RuntimeEnvironment.getApplication();
        // A device has an id of its own; Robolectric's has none until it is set.
        if (Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        }
        if (grantPermissions) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        T activity = controller.setup().get();
        controllers.add(controller);
        return activity;
    }

    /** Ends the activities that called finish(), as Android would. */
    public void finishFinishing() {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers)) {
            if (controller.get().isFinishing()) {
                controllers.remove(controller);
                controller.pause().stop().destroy();
            }
        }
    }

    /** Starts each activity the app asks for, until one of {@code type} runs. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T follow(final Class<T> type) {
        final Activity[] found = new Activity[1];
        StandIn.waitUntil(type.getSimpleName(), () -> {
            finishFinishing();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    Activity activity = bringToFront(cls, next);
                    if (activity == null) {
                        activity = start(Robolectric.buildActivity(cls, next));
                    }
                    if (type.isInstance(activity)) {
                        found[0] = activity;
                    }
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            return found[0] != null;
        });
        return (T) found[0];
    }

    /**
     * A singleTask activity that already runs, or a singleTop one on top, gets the intent through
     * onNewIntent, as on Android; null otherwise.
     */
    public Activity bringToFront(Class<? extends Activity> cls, Intent intent) {
        try {
            Application app = RuntimeEnvironment.getApplication();
            int mode = app.getPackageManager().getActivityInfo(new ComponentName(app, cls), 0).launchMode;
            if (mode == ActivityInfo.LAUNCH_SINGLE_TOP && !controllers.isEmpty()) {
                ActivityController<? extends Activity> top = controllers.get(controllers.size() - 1);
                if (!cls.isInstance(top.get()) || top.get().isFinishing()) {
                    return null;
                }
                top.newIntent(intent);
                return top.get();
            }
            if (mode != ActivityInfo.LAUNCH_SINGLE_TASK) {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        for (ActivityController<? extends Activity> controller : controllers) {
            if (cls.isInstance(controller.get()) && !controller.get().isFinishing()) {
                controller.newIntent(intent);
                return controller.get();
            }
        }
        return null;
    }
}

/*
 * Tests PermissionActivity and ImeiPermissionActivity against a listener installed on the
 * PermissionManager singleton. The listener supplies the permission items and collects the result
 * reported through onResult. Shadow package-manager flags decide whether a denial shows the item's
 * own text or the listener's description. Permission grants are set on the shadow application
 * before results are delivered, so each activity finds the state it checks.
 */
package com.dradenix.mjweather.permission.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.dradenix.mjweather.main.ui.activity.MainActivity;
import com.dradenix.mjweather.main.ui.activity.StartActivity;
import com.incomplete.postage.backset.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.permission.PermissionItem;
import app.permission.listener.PermissionListener;
import app.permission.manager.PermissionManager;
import support.Launcher;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    /** a must-have permission: a denial is explained and asked again, a final denial leads to the settings page */
    @Test
    public void mustPermissionAsksAgainThenOpensSettings() {
        StandIn.server();
        Launcher launcher = new Launcher();
        launcher.start(Robolectric.buildActivity(StartActivity.class));
        MainActivity main = launcher.follow(MainActivity.class);
        final List<Boolean> results = new ArrayList<>();
        // Replacing the singleton's listener lets the test choose the items and record every
        // onResult call in results.
        PermissionManager.getInstance().listener = new PermissionListener() {
            @Override
            public PermissionItem[] getItems() {
                return new PermissionItem[]{new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "保存下载的应用需要存储权限", 102)};
            }

            @Override
            public String getDescription() {
                return "请在设置中打开存储权限";
            }

            @Override
            public void onResult(boolean isSuccess) {
                results.add(isSuccess);
            }
        };
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // The is_must extra set to "1" makes this a must-have request.
        main.startActivity(new Intent(main, PermissionActivity.class).putExtra("is_must", "1"));
        PermissionActivity permission = launcher.follow(PermissionActivity.class);

        // The rationale flag is set before each denial. With it on, the item's text is shown; with
        // it off, the listener's description is shown and the settings page follows.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);
        ShadowActivity.PermissionsRequest first = deny(permission);
        assertEquals("保存下载的应用需要存储权限", dismissLatestDialog());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(storage, false);
        assertNotSame(first, deny(permission));
        assertEquals("请在设置中打开存储权限", dismissLatestDialog());

        // The settings page is started for a result, aimed at this app's package details.
        ShadowActivity.IntentForResult settings = shadowOf(permission).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + main.getPackageName(), settings.intent.getDataString());
        // The permission is granted before the result comes back, so the activity finds it held
        // and reports success.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        shadowOf(permission).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertTrue(permission.isFinishing());
        // Completing the finish is what delivers the single onResult call checked below.
        launcher.finishFinishing();
        assertEquals(1, results.size());
        assertTrue(results.get(0));
    }

    /** two missing permissions: a grant of the first asks for the second; an interrupted request ends as denied */
    @Test
    public void grantAsksForTheNextAndAnInterruptionEndsDenied() {
        StandIn.server();
        final String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        final String phone = Manifest.permission.READ_PHONE_STATE;
        final List<Boolean> results = new ArrayList<>();
        PermissionManager.getInstance().listener = new PermissionListener() {
            @Override
            public PermissionItem[] getItems() {
                return new PermissionItem[]{new PermissionItem(storage, "", 102), new PermissionItem(phone, "", 103)};
            }

            @Override
            public String getDescription() {
                return "";
            }

            @Override
            public void onResult(boolean isSuccess) {
                results.add(isSuccess);
            }
        };
        // The same sequence runs for both activity types, and both read the same listener.
        for (Class<? extends Activity> type : Arrays.asList(PermissionActivity.class, ImeiPermissionActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
            Activity activity = controller.get();
            // Storage is requested first because it is the first item.
            assertEquals(storage, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
            // The grant is delivered as the result intent of the pending request, with the names
            // and results extras the system supplies.
            answer(activity, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{storage})
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
            assertEquals(phone, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            assertFalse(activity.isFinishing());
            // the request is interrupted: no names, no results
            answer(activity, null);
            assertTrue(activity.isFinishing());
            controller.destroy();
            // Storage is denied again so the next activity starts with both permissions missing
            // and asks for storage first.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        }
        // Each activity must end with a single false.
        assertEquals(Arrays.asList(false, false), results);
    }

    /** hands the activity's pending permission request its result, as the system does */
    private static void answer(Activity activity, Intent result) {
        // The pending permission request is the one Robolectric recorded as started for a result.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    /** answers the request the activity has just made with a denial */
    private static ShadowActivity.PermissionsRequest deny(PermissionActivity permission) {
        ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
        // This guards that the request being denied is the storage one.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        return request;
    }

    /**
     * Reads the showing dialog's text, then clicks its submit button and idles the main looper, so
     * the follow-up step (a new request or the settings page) runs before the caller checks it.
     */
    private static String dismissLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        dialog.findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }
}

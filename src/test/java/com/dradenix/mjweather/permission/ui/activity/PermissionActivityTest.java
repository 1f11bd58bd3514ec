package com.dradenix.mjweather.permission.ui.activity;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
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
        main.startActivity(new Intent(main, PermissionActivity.class).putExtra("is_must", "1"));
        PermissionActivity permission = launcher.follow(PermissionActivity.class);

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);
        ShadowActivity.PermissionsRequest first = deny(permission);
        assertEquals("保存下载的应用需要存储权限", dismissLatestDialog());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(storage, false);
        assertNotSame(first, deny(permission));
        assertEquals("请在设置中打开存储权限", dismissLatestDialog());

        ShadowActivity.IntentForResult settings = shadowOf(permission).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + main.getPackageName(), settings.intent.getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        shadowOf(permission).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertTrue(permission.isFinishing());
        launcher.finishFinishing();
        assertEquals(1, results.size());
        assertTrue(results.get(0));
    }

    /** answers the request the activity has just made with a denial */
    private static ShadowActivity.PermissionsRequest deny(PermissionActivity permission) {
        ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        return request;
    }

    private static String dismissLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        dialog.findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }
}

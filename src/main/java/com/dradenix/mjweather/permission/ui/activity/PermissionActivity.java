/*
 * A transparent activity that requests a permission list, held in a static field, one missing
 * permission at a time, and reports the outcome to PermissionManager when destroyed. The is_must
 * extra decides how denials are treated. Without it, any denial finishes as denied. With it, a
 * denial that still allows a rationale shows the item's explanation and asks again. A permanent
 * denial shows the listener's description and then opens this app's system settings under request
 * code 123, and onActivityResult rechecks on return. The list comes from the listener on first use
 * and is cleared in onDestroy.
 */
package com.dradenix.mjweather.permission.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.permission.listener.PermissionListener;
import app.permission.manager.PermissionManager;
import app.permission.PermissionItem;
import app.ui.dialog.ConfirmDialog;

/**
 * 权限申请界面，用来申请权限
 *
 */
public class PermissionActivity extends AppCompatActivity {

    /** 权限模型，静态变量，随PermissionManager加载生命周期。用于向外部请求权限列表信息 */
    public static PermissionItem[] permissionModels;

    /** 权限请求结果 */
    public boolean granted;

    /** 获取权限是否必须，必须获取权限，就弹框 */
    public boolean mustGrant;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除背景遮罩
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), android.R.color.transparent));
        String is_must = getIntent().getStringExtra("is_must");
        // Only the exact string "1" enables mustGrant; null, empty or any other value leaves it
        // false.
        mustGrant = !TextUtils.isEmpty(is_must) && is_must.equals("1");
        // 开始请求权限
        requestNextPermission();
    }

    /**
     * 结束界面，并派发权限结果
     */
    public final void finishWithResult(boolean permissionGranted) {
        // onDestroy reports this field, so finishing without this method would report its default
        // false.
        this.granted = permissionGranted;
        finish();
    }

    /**
     * 向系统请求权限列表中的下一个权限
     */
    public void requestNextPermission() {

        // 1.系统版本判断
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before Android M permissions are granted at install time, so there is nothing to ask
            // for.
            finishWithResult(true);
            return;
        }

        // 2.获取需要请求的权限列表
        if (permissionModels == null) {
            // 权限管理中心把当前权限列表保存起来
            PermissionListener permissionListener = PermissionManager.getInstance().getListener();
            // The list is fetched only while the static field is null, so repeat calls within one
            // run reuse the same array.
            if (permissionListener != null && permissionListener.getItems() != null) {
                permissionModels = permissionListener.getItems();
            }
        }

        // 3.判断权限列表是否有效
        if (permissionModels == null || permissionModels.length == 0) {
            finishWithResult(true);
            return;
        }

        // 4.遍历权限列表，判断是否已经拥有对应权限
        try {
            // List order sets request order: the first missing item is requested and the method
            // returns to wait for onRequestPermissionsResult.
            for (PermissionItem permissionModel : permissionModels) {
                if (ContextCompat.checkSelfPermission(this, permissionModel.permission) != PackageManager.PERMISSION_GRANTED) {
                    // 5.请求尚未允许的权限,每次只请求一个权限
                    ActivityCompat.requestPermissions(this, new String[] { permissionModel.permission }, permissionModel.requestCode);
                    return;
                }
            }

            // 5.所有权限均已允许，或无需权限可以直接返回
            finishWithResult(true);
        } catch (Exception e) {
            // A failure while checking or requesting ends the flow as granted.
            e.printStackTrace();
            finishWithResult(true);
        }
    }

    /**
     * 从应用设置页返回后重新检查权限
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 123 matches the settings screen opened below; if something is still
        // missing, the scan requests it again instead of finishing.
        if (123 == requestCode) {
            if (hasAllPermissions()) {
                // 成功获取权限
                finishWithResult(true);
            } else {
                // 未获取权限
                requestNextPermission();

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry is read, since each request carries a single permission. An empty
        // result (an interrupted request) ends the flow as denied.
        if (grantResults != null && grantResults.length > 0) {
            // 判断类型不为granted就拒绝
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    // There is no counter here, so with mustGrant the explain-and-retry loop
                    // repeats on every denial until a grant or a permanent denial.
                    if (mustGrant) {
                        ConfirmDialog dialogBuilder = ConfirmDialog.create(this);
                        dialogBuilder.setBackCancelable(false);
                        dialogBuilder.setContent(getPermissionMessage(permissions[0]));
                        // The dialog is built as in the other branches, and dismissing it re-runs
                        // the scan for the first still-missing item.
                        ConfirmDialog dialog = dialogBuilder.setOutsideCancelable(false);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                requestNextPermission();
                            }
                        });
                        dialog.show();
                    } else {
                        finishWithResult(false);
                    }
                } else {
                    if (mustGrant) {
                        // Default dialog text, replaced by the listener's description when that is
                        // non-empty.
                        String description = "请授权";
                        PermissionListener permissionListener = PermissionManager.getInstance().getListener();
                        if (permissionListener != null && !TextUtils.isEmpty(permissionListener.getDescription())) {
                            description = permissionListener.getDescription();
                        }
                        ConfirmDialog dialogBuilder = ConfirmDialog.create(this);
                        dialogBuilder.setBackCancelable(false);
                        dialogBuilder.setContent(description);
                        ConfirmDialog dialog = dialogBuilder.setOutsideCancelable(false);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                try {
                                    // Opens this app's details page in system settings; the user's
                                    // return is delivered to onActivityResult with code 123.
                                    startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package",
                                            getPackageName(), null)), 123);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // If the settings page cannot be opened, the flow ends as
                                    // granted.
                                    finishWithResult(true);
                                }
                            }
                        });
                        dialog.show();
                    } else {
                        finishWithResult(false);
                    }
                }
            } else {
                // A grant finishes once nothing is missing; otherwise the next missing item is
                // requested.
                if (hasAllPermissions()) {
                    // 成功获取权限
                    finishWithResult(true);
                } else {
                    // 未获取权限
                    requestNextPermission();
                }
            }

        } else {
            finishWithResult(false);
        }
    }

    /**
     * 获取对应权限的提示信息
     */
    public String getPermissionMessage(String permission) {
        // Returns the explain text of the first item whose permission matches, or null when none
        // does.
        if (permissionModels != null) {
            for (PermissionItem model : permissionModels) {
                if (model != null && model.permission != null) {
                    if (model.permission.equals(permission)) {
                        return model.explain;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 判断是否已授权所有权限
     */
    public boolean hasAllPermissions() {
        // A null list counts as not all granted, while an empty non-null list counts as all
        // granted.
        if (permissionModels != null) {
            for (PermissionItem permissionModel : permissionModels) {
                if (ContextCompat.checkSelfPermission(this, permissionModel.permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 拦截返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press is consumed and routed to the empty onBackPressed, so the user
        // cannot leave before a result is set.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // 拦截返回
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static list is cleared before notifying, so the next permission flow fetches a fresh
        // list from the listener.
        permissionModels = null;
        PermissionManager.getInstance().notifyResult(granted);
    }
}

/*
 * One shared instance keeps the activity, dialog texts, listener and permission list from the
 * latest requestPermission, so a second request replaces the first. The activity must pass its
 * permission results and activity results in. onRequestPermissionsResult shows the go-to-settings
 * dialog when something is still denied, and onActivityResult checks again after the settings
 * page. Each check reads the current status through getDenied and getGranted, not the results the
 * system passes in.
 */
package com.ixraro.cyisdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.permission.itf.OnPermissionListener;

import java.util.ArrayList;
import java.util.List;

import c.g.e.a;

/**
 * 游戏权限申请：只申请尚未授予的权限，被拒绝时弹框引导玩家去应用设置页
 */
public class CYISDKPermission {

    // 与PlatformAPIController的请求码（1、11086、11087）错开
    private static final int REQUEST_PERMISSION_CODE = 11090;
    private static final int REQUEST_SETTING_CODE = 11091;

    private static CYISDKPermission instance;

    private Activity activity;
    private String dialogTitle;
    private String dialogText;
    private String positiveButtonText;
    private String negativeButtonText;
    private OnPermissionListener listener;
    private String[] permissions;

    public static CYISDKPermission getInstance() {
        if (instance == null) {
            instance = new CYISDKPermission();
        }
        return instance;
    }

    /**
     * The fields are set before getDenied runs, since it reads activity and permissions.
     */
    public void requestPermission(Activity activity, String dialogTitle, String dialogText, String positiveButtonText,
                                  String negativeButtonText, OnPermissionListener listener, String... permissions) {
        this.activity = activity;
        this.dialogTitle = dialogTitle;
        this.dialogText = dialogText;
        this.positiveButtonText = positiveButtonText;
        this.negativeButtonText = negativeButtonText;
        this.listener = listener;
        this.permissions = permissions;
        List<String> denied = getDenied();
        if (denied.isEmpty()) {
            // When nothing is missing, the listener answers at once, on this thread, with every
            // permission and true.
            listener.onPermissonResult(getGranted(), true);
        } else {
            // Only the permissions still missing go out, with the code that
            // onRequestPermissionsResult filters on.
            androidx.core.app.a.q(activity, denied.toArray(new String[0]), REQUEST_PERMISSION_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes, and calls before any request, are ignored.
        if (requestCode != REQUEST_PERMISSION_CODE || listener == null) {
            return;
        }
        final List<String> denied = getDenied();
        LogUtil.i("onRequestPermissionsResult denied = " + denied);
        if (denied.isEmpty()) {
            listener.onPermissonResult(getGranted(), true);
            return;
        }
        // 被拒绝：确定去应用设置页，取消则结束申请
        final boolean isHasForeverPermission = isHasForeverPermission(denied);
        // The dialog is not cancelable, so the player must pick a button. The cancel button
        // answers the listener here, and the settings button answers later through
        // onActivityResult with REQUEST_SETTING_CODE.
        new AlertDialog.Builder(activity)
                .setTitle(dialogTitle)
                .setMessage(dialogText)
                .setCancelable(false)
                .setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, REQUEST_SETTING_CODE);
                    }
                })
                .setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // true marks that the player turned down the settings page.
                        listener.onPermissionFail(denied, isHasForeverPermission, true);
                    }
                })
                .show();
    }

    /**
     * 从设置页返回后重新检查
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SETTING_CODE || listener == null) {
            return;
        }
        List<String> denied = getDenied();
        List<String> granted = getGranted();
        // With nothing granted, the listener gets a failure; with some granted, it gets only the
        // granted list. Asking for camera and microphone and getting only camera gives
        // onPermissonResult([camera], false), and the missing microphone is not reported as a
        // failure.
        if (granted.isEmpty()) {
            listener.onPermissionFail(denied, isHasForeverPermission(denied), false);
        } else {
            listener.onPermissonResult(granted, denied.isEmpty());
        }
    }

    private List<String> getDenied() {
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            // The order follows the permissions array, and a permission listed twice appears
            // twice.
            if (a.a(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private List<String> getGranted() {
        List<String> granted = new ArrayList<String>();
        for (String permission : permissions) {
            if (a.a(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            }
        }
        return granted;
    }

    // 拒绝后系统不再弹出申请框，即为永久拒绝
    private boolean isHasForeverPermission(List<String> denied) {
        // Below Android 6.0 nothing counts as denied for good.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : denied) {
                // One denied permission without a rationale is enough to report a permanent
                // denial.
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    return true;
                }
            }
        }
        return false;
    }
}

/*
 * Requests only the permissions that are not yet granted and holds one pending
 * PermissionsResultAction until the activity passes the result to notifyPermissionsChange. When
 * nothing is missing, onGranted runs at once and no system dialog appears.
 */
package com.jalbero.star.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：只申请缺少的权限，结果由Activity的onRequestPermissionsResult转交notifyPermissionsChange
 */
public class PermissionsManager {
    private static PermissionsManager instance;
    /**
     * Holds one pending action only; a second request made before the first result arrives
     * replaces it, and the first callback is never called.
     */
    private PermissionsResultAction action;

    public static PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        this.action = action;
        // The request code is always 1, and the result arrays follow the missing list. For
        // example, asking for camera and location while camera is already granted requests
        // location alone.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
    }

    public void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        PermissionsResultAction action = this.action;
        // Cleared before the callback runs, so the callback can start a new request and any later
        // stray or repeated results are ignored.
        this.action = null;
        if (action == null) {
            return;
        }
        // Stops at the first denial; with empty arrays the loop does nothing and onGranted runs.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                action.onDenied(permissions[i]);
                return;
            }
        }
        action.onGranted();
    }
}

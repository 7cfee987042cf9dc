package com.jalbero.star.permissions;

/**
 * 权限申请结果回调
 */
public abstract class PermissionsResultAction {
    /**
     * Every requested permission was granted.
     */
    public abstract void onGranted();

    /**
     * The first permission found denied.
     */
    public abstract void onDenied(String permission);
}

/*
 * Reports how a permission request ended: granted or denied.
 */
package com.obradex.android.platform.permission;

public interface PermissionCallback {

    void onGranted();

    void onDenied();
}

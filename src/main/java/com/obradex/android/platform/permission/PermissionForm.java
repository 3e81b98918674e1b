/*
 * Builds the PermissionData that the permission activity reads for its list, flag and dialog
 * texts. It starts with an empty, modifiable permission list and forwards each setter to that same
 * object.
 */
package com.obradex.android.platform.permission;

import java.util.ArrayList;

public class PermissionForm {
    private PermissionData mPermissionData;

    public PermissionForm() {
        mPermissionData = new PermissionData();
        mPermissionData.setPermissionList(new ArrayList<Permission>());
    }

    /**
     * Appends without checking for duplicates; permissions that share a name still produce a
     * single line in the default description.
     */
    public void addPermission(Permission permission) {
        mPermissionData.getPermissionList().add(permission);
    }

    /**
     * Returns the held object itself, so setter calls made after this still change it.
     */
    public PermissionData getPermissionData() {
        return mPermissionData;
    }

    /**
     * 取消键的文字。
     */
    public void setCancelText(String cancelText) {
        mPermissionData.setCancelText(cancelText);
    }

    /**
     * 确认键的文字。
     */
    public void setConfirmText(String confirmText) {
        mPermissionData.setConfirmText(confirmText);
    }

    /**
     * 权限说明。缺省值为未被允许的权限名列表。
     */
    public void setDescription(String description) {
        mPermissionData.setDescription(description);
    }

    /**
     * 如果为true，当权限不被允许时，弹出对话框，强制用户到系统设置中设置。
     */
    public void setRequired(boolean required) {
        // When false, the activity completes after the system request even if permission is still
        // missing.
        mPermissionData.setRequired(required);
    }

    /**
     * 副标题，介绍权限被申请的原因，缺省值由本应用名生成。
     */
    public void setSubTitle(String subTitle) {
        mPermissionData.setSubTitle(subTitle);
    }

    /**
     * 标题。
     */
    public void setTitle(String title) {
        mPermissionData.setTitle(title);
    }
}

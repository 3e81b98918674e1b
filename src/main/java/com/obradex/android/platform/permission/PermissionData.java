/*
 * Describes one permission request and its dialog texts with getters and setters only; nothing is
 * checked, so any field may be null or false.
 */
package com.obradex.android.platform.permission;

import java.util.List;

/**
 * What PermissionActivity asks for and the texts of its dialog (passed as JSON).
 */
public class PermissionData {

    /**
     * The permissions asked for together; null if never set.
     */
    private List<Permission> permissionList;

    /**
     * Defaults to false when not provided.
     */
    private boolean required;

    /**
     * Dialog heading texts; each stays null unless set.
     */
    private String title;

    private String subTitle;

    private String description;

    /**
     * Label of the cancel button; null unless set.
     */
    private String cancelText;

    /**
     * Label of the confirm button; null unless set.
     */
    private String confirmText;

    public List<Permission> getPermissionList() {
        return permissionList;
    }

    public void setPermissionList(List<Permission> permissionList) {
        this.permissionList = permissionList;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }
}

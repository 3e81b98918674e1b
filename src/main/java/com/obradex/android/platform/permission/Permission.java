package com.obradex.android.platform.permission;

/**
 * One permission to request: its manifest name (e.g. android.permission.CAMERA) and the name shown
 * to the user.
 */
public class Permission {

    private String code;

    private String name;

    public Permission() {
    }

    public Permission(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}

package com.norsavan.util;

/**
 * System-level helpers.
 */
public class SystemManager {

    /** Makes the file readable by all (so the installer can open it); true when chmod succeeded. */
    public static boolean setPermission(String path) {
        return BashUtils.exec("chmod 644 " + path) == 0;
    }
}

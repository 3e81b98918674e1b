/*
 * Holds process-wide static state, a selected index starting at 0 and a tours list that is stored
 * and returned as the same reference, with no copy.
 */
package com.norsavan.util;

import java.util.List;
import java.util.Map;

public class InterToursDataManage {
    public static int mSelectedIndex = 0;
    static List<Map<String, Object>> toursDataBackup;

    public static List<Map<String, Object>> getToursDataBackup() {
        return toursDataBackup;
    }

    public static void setToursDataBackup(List<Map<String, Object>> datas) {
        toursDataBackup = datas;
    }
}

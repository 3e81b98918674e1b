/*
 * Holds the intent action strings that most scanner classes register for in init and compare
 * against in onReceive. Each of those classes uses one action from here.
 */
package com.obmeren;

public class BroadcastUtils {
    public static final String SELDERIX_LASER_SCANNING = "selderix.rcv.message";
    public static final String SELDERIX_DT50_LASER_SCANNING = "android.intent.ACTION_DECODE_DATA";
    public static final String LAXCEN_LASER_SCANNING = "com.obmeren.broadcast";
    public static final String LAXCEN_XINLIAN_LASER_SCANNING = "com.se4500.onDecodeComplete";
    public static final String SEUIC_LASER_SCANNING = "com.seuic.broadcast.LASER";
    public static final String SENTER_LASER_SCANNING = "com.ralvivan.barcode.scan.action";
    public static final String SCN_CUST_ACTION_SCODE = "com.android.server.scannerservice.broadcast";
}

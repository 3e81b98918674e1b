package com.ralvivan;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Product detection and the peripheral handles of the device. The product is read once from the
 * system properties {@code pt.label} and {@code ro.product.name}, by the same rules as
 * {@link DeviceSdk}; a device that matches none of them is {@link DeviceModel#Unknown}.
 */
public final class DeviceInfo2 {
    private static final String TAG = "DeviceInfo2";
    private static DeviceInfo2 instance;

    private final DeviceModel model;

    private DeviceInfo2(DeviceModel model) {
        this.model = model;
    }

    public static synchronized DeviceInfo2 getInstance() {
        if (instance == null) {
            instance = new DeviceInfo2(detect(SystemProps.read("pt.label"), SystemProps.read("ro.product.name"),
                    Build.VERSION.SDK_INT));
            if (DebugLog2.isEnabled()) {
                DebugLog2.info(TAG, "device model:", instance.model);
            }
        }
        return instance;
    }

    /** Name of the detected product, for example "ST927"; "Unknown" off the supported devices. */
    public static String getDeviceName() {
        return getInstance().getModel().name();
    }

    public DeviceModel getModel() {
        return model;
    }

    public DeviceModel getDeviceModel() {
        return model;
    }

    /**
     * The label wins when it is not blank; otherwise the product name is searched. Labels from
     * ST-T005 on must match exactly (after trim and upper-casing).
     */
    static DeviceModel detect(String label, String productName, int sdkInt) {
        String shortVersion = label == null ? "" : label.trim().toUpperCase(Locale.ENGLISH);
        if (TextUtils.isEmpty(shortVersion)) {
            String name = productName == null ? "" : productName.toUpperCase(Locale.ENGLISH);
            if (name.contains("ST308") || name.contains("ST309") || name.contains("ST317")) {
                return DeviceModel.ST308;
            } else if (name.contains("ST907")) {
                return DeviceModel.ST907;
            } else if (name.contains("ST917")) {
                return DeviceModel.ST917Os44WithSeiralportExpander;
            }
            return DeviceModel.Unknown;
        }
        if (shortVersion.contains("ST-T1")) {
            return DeviceModel.ST907;
        } else if (shortVersion.contains("ST-3")) {
            return DeviceModel.ST308;
        } else if (shortVersion.contains("ST-T002")) {
            if (sdkInt == Build.VERSION_CODES.KITKAT) {
                return DeviceModel.ST917Os44WithSeiralportExpander;
            } else if (sdkInt == Build.VERSION_CODES.LOLLIPOP_MR1) {
                return DeviceModel.ST917Os51WithSeiralportExpander;
            }
        } else if (shortVersion.contains("ST-T003")) {
            if (sdkInt == Build.VERSION_CODES.KITKAT) {
                return DeviceModel.ST908Os44;
            } else if (sdkInt == Build.VERSION_CODES.LOLLIPOP_MR1) {
                return DeviceModel.ST908Os51;
            }
        } else if (shortVersion.contains("ST-T004")) {
            return DeviceModel.ST917Os51WithoutSeiralportExpander;
        } else if (shortVersion.equals("ST-T005")) {
            return DeviceModel.ST927;
        } else if (shortVersion.equals("ST-T006")) {
            return DeviceModel.ST907V60;
        } else if (shortVersion.equals("ST-T007")) {
            return DeviceModel.ST908V20;
        } else if (shortVersion.equals("ST-T008")) {
            return DeviceModel.S917Os81Qingdao;
        } else if (shortVersion.equals("ST-T009")) {
            return DeviceModel.S917Os81Qingdao_HaixinDevice;
        } else if (shortVersion.equals("ST-T010")) {
            return DeviceModel.S917V3;
        }
        return DeviceModel.Unknown;
    }

    public enum DeviceModel {
        ST308,
        ST907,
        ST917Os44WithSeiralportExpander,
        ST908Os44,
        ST917Os51WithSeiralportExpander,
        ST917Os51WithoutSeiralportExpander,
        ST927,
        ST908Os51,
        ST907V60,
        ST908V20,
        S917Os90,
        S917Os81Qingdao,
        S917Os81Qingdao_HaixinDevice,
        S917V3,
        Unknown
    }

    /** The peripheral functions whose power and ports the handles manage. */
    public enum FunctionSpec {
        Uhf, Lf, Barcode, FingerPrint, Idcard, FarIr, SecurityUnit, Rs485, Printer, InfraredThermometer, HfB
    }
}

/*
 * Declares four static stored-configuration items, each built from an optional integer code, a
 * default option and an empty array of further options; the low-frequency, trigger and UHF items
 * take codes 0, 1 and 2, and the barcode item is created with a null code.
 */
package com.ralvivan;

import com.ralvivan.DeviceInfo2.BarcodeScannerHandle;
import com.ralvivan.DeviceInfo2.IotHandle.BarcodeHandle;
import com.ralvivan.DeviceInfo2.IotHandle.LfHandle;
import com.ralvivan.DeviceInfo2.IotHandle.UhfHandle;

/* 缺省设置 */
final class DefaultSettings2 {

    static StoredConfiguration.Item<SystemCtl.IotHandle.Lf.Option> lfModel = StoredConfiguration.Item.create(0, LfHandle.BuildMode.DefaultAsBuildIn, new LfHandle.BuildMode[]{});
    static StoredConfiguration.Item<SystemCtl.BarcodeScannerHandle.Option> triggerMode = StoredConfiguration.Item.create(1, BarcodeScannerHandle.TriggerMode.TriggedByPin, new BarcodeScannerHandle.TriggerMode[]{});
    static StoredConfiguration.Item<SystemCtl.IotHandle.Uhf.Option> uhfModel = StoredConfiguration.Item.create(2, UhfHandle.BuildMode.DefaultAsBuildOut, new UhfHandle.BuildMode[]{});
    static StoredConfiguration.Item<SystemCtl.IotHandle.FarIr.Option> barcodeModel = StoredConfiguration.Item.create(null, BarcodeHandle.BuildMode.DefaultAsBuildOut, new BarcodeHandle.BuildMode[]{});
}

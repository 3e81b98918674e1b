package com.ralvivan;

import com.ralvivan.DeviceInfo2.BarcodeScannerHandle;
import com.ralvivan.DeviceInfo2.FunctionSpec;
import com.ralvivan.DeviceInfo2.IotHandle;

import java.util.Set;

/**
 * A product's handle controller: which functions conflict, and the handles of its barcode engine
 * and peripherals. A controller offers the per-function handle set (getIotHandle) and, where the
 * product has them, the per-device set (getDeviceHandles).
 */
public abstract class SystemCtl {
    private static UnsupportedOperationException notOffered() {
        return new UnsupportedOperationException("not offered by this controller");
    }

    /** The functions that cannot be powered together with the given one. */
    public abstract Set<FunctionSpec> getConflicts(FunctionSpec what);

    public abstract BarcodeScannerHandle getBarcodeScannerHandle();

    public abstract IotHandle getIotHandle();

    /** The functions now standing in the way of the given one. */
    public Set<FunctionSpec> collectSupportedHandles(FunctionSpec handleFunctionGroup) {
        return getConflicts(handleFunctionGroup);
    }

    public BarcodeScannerHandle getBarcodeScanner() {
        return getBarcodeScannerHandle();
    }

    public IotHandle getDeviceHandles() {
        throw notOffered();
    }
}

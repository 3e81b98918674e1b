/*
 * Builds one instance of each peripheral handle when the manager is created and serves them
 * through SystemNetControl's getters, so every call returns the same handle object. getIotHandle
 * exposes the IoT peripherals through a single IotHandle view, and getBarcodeScannerHandle returns
 * the SystemHandle. checkFunctionCollision turns a FunctionSpec into its DeviceHandle set and
 * reports the specs of those handles.
 */
package com.ralvivan;

import com.ralvivan.Device.BarcodeScannerHandle;
import com.ralvivan.Device.FunctionSpec;
import com.ralvivan.Device.IotHandle;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class HandleManager extends SystemNetControl {
    private static final String EMPTY_TAG = "";


    private final SystemHandle systemHandle = new SystemHandle();
    private final RfidHandle rfidHandle = new RfidHandle();
    private final UhfHandle2 uhfHandle = new UhfHandle2();
    private final LfHandle2 lfHandle = new LfHandle2();
    private final BarcodeHandle barcodeHandle = new BarcodeHandle();
    private final PrinterHandle printerHandle = new PrinterHandle();
    private final FingerHandle fingerHandle = new FingerHandle();
    private final FarIrHandle farIrHandle = new FarIrHandle();
    private final SamCardHandle samCardHandle = new SamCardHandle();
    private final Rs485Handle rs485Handle = new Rs485Handle();
    private final InfraredHandle infraredHandle = new InfraredHandle();


    @Override
    public BarcodeScannerHandle getBarcodeScannerHandle() {
        // The scanner handle is systemHandle, not barcodeHandle; barcodeHandle is reached only
        // through getIotHandle().getBarcode().
        return systemHandle;
    }

    @Override
    public IotHandle getIotHandle() {
        return deviceHandles;
    }

    /**
     * The anonymous view reads the handle fields when its getters run, and each getter returns
     * that field's single instance, never a new one.
     */
    private final IotHandle deviceHandles = new IotHandle() {
        @Override
        public IotHandle.RfidControl getRfid() {
            return rfidHandle;
        }

        @Override
        public IotHandle.UhfControl getUhf() {
            return uhfHandle;
        }

        @Override
        public IotHandle.LfControl getLf() {
            return lfHandle;
        }

        @Override
        public IotHandle.BarcodeControl getBarcode() {
            return barcodeHandle;
        }

        @Override
        public IotHandle.PrinterControl getPrinter() {
            return printerHandle;
        }

        @Override
        public IotHandle.FingerPrintControl getFingerPrint() {
            return fingerHandle;
        }

        @Override
        public IotHandle.FarIrControl getFarIr() {
            return farIrHandle;
        }

        @Override
        public IotHandle.SamCardControl getSamCard() {
            return samCardHandle;
        }

        @Override
        public IotHandle.Rs485Control getRs485() {
            return rs485Handle;
        }

        @Override
        public IotHandle.InfraredThermometerControl getInfraredThermometer() {
            return infraredHandle;
        }
    };


    @Override
    public Set<FunctionSpec> checkFunctionCollision(FunctionSpec device) {
        // Reports the spec of each handle that fromDevice returns; no ownership test is made here,
        // and duplicate specs merge in the set.
        final Set<DeviceHandle> all = DeviceHandle.fromDevice(device);
        final Set<FunctionSpec> collision = new HashSet<FunctionSpec>();

        for (DeviceHandle i : all) {
            collision.add(i.getDevice());
        }

        return Collections.unmodifiableSet(collision);
    }
}

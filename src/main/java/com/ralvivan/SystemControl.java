/*
 * Serves the hardware functions of a device. It builds one handle per IoT function plus a barcode
 * scanner handle, returns them through getIotHandle and getBarcodeScannerHandle, and reports
 * conflicts through FunctionState. Its DeviceSdk operator methods either throw
 * UnsupportedOperationException or do nothing. NetworkControl, a nested abstract subclass, routes
 * those calls onto abstract network methods and onto chains of overridable defaults. isKitKat is
 * shared with GpioPin2, which uses it to keep the battery-out pin on.
 */
package com.ralvivan;

import android.content.Context;
import android.os.Build;

import com.ralvivan.DeviceInfo2.BarcodeScannerHandle;
import com.ralvivan.DeviceInfo2.FunctionSpec;
import com.ralvivan.DeviceInfo2.IotHandle;
import com.ralvivan.DeviceInfo2.IotHandle.BarcodeHandle;
import com.ralvivan.DeviceInfo2.IotHandle.FarIrHandle;
import com.ralvivan.DeviceInfo2.IotHandle.FingerPrintHandle;
import com.ralvivan.DeviceInfo2.IotHandle.IdcardHandle;
import com.ralvivan.DeviceInfo2.IotHandle.LfHandle;
import com.ralvivan.DeviceInfo2.IotHandle.UhfHandle;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SystemControl extends SystemCtl {
    private static final String TAG = "SystemCtlSt917Os44OrOs51WithSerialportExpander";

    /**
     * True only for API level 19 exactly; later releases return false.
     */
    static boolean isKitKat() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
    }

    /**
     * Asks FunctionState for the constants that conflict with the spec and copies each one's
     * device into a new set, which is returned unmodifiable; with no conflicts the set is empty.
     */
    @Override
    public Set<DeviceInfo2.FunctionSpec> getConflicts(final DeviceInfo2.FunctionSpec what) {
        final Set<DeviceInfo2.FunctionSpec> ret = new HashSet<DeviceInfo2.FunctionSpec>();
        for (final FunctionState df : FunctionState.conflictsOf(what))
            ret.add(df.device);
        return Collections.unmodifiableSet(ret);
    }

    private BarcodeScannerHandle powerHandle = new BarcodeScannerControl();

    @Override
    public BarcodeScannerHandle getBarcodeScannerHandle() {
        return powerHandle;
    }

    /**
     * Each handle is created once per controller, and the anonymous IotHandle below returns it on
     * every call, so all callers of one controller share, for example, the single LfHandle5 and
     * its record of what is powered.
     */
    private final UhfHandle uhfHandle = new UhfHandle4();
    private final LfHandle lfHandle = new LfHandle5();
    private final BarcodeHandle barcodeHandle = new BarcodeDevice();
    private final FingerPrintHandle fingerPrintHandle = new FingerPrintDevice();
    private final FarIrHandle farIrHandle = new FarIrDevice();
    private final IdcardHandle idcardHandle = new IdcardDevice();

    private final IotHandle handles = new IotHandle() {

        @Override
        public UhfHandle getUhfHandle() {
            return uhfHandle;
        }

        @Override
        public IdcardHandle getIdcardHandle() {
            return idcardHandle;
        }

        @Override
        public LfHandle getLfHandle() {
            return lfHandle;
        }

        @Override
        public FarIrHandle getFarIrHandle() {
            return farIrHandle;
        }

        @Override
        public FingerPrintHandle getFingerPrintHandle() {
            return fingerPrintHandle;
        }

        @Override
        public BarcodeHandle getBarcodeHandle() {
            return barcodeHandle;
        }

    };

    @Override
    public IotHandle getIotHandle() {
        return handles;
    }

    // The DeviceSdk operator: network, power and driver control of a product. This controller
    // offers none of it; network controllers (NetworkControl) and product controllers override it.

    private static UnsupportedOperationException notOffered() {
        return new UnsupportedOperationException("not offered by this controller");
    }

    /**
     * attachContext, release and refreshDeviceDriver do nothing here; every other operator method
     * throws.
     */
    public void attachContext(Context context) {
    }

    public Set<DeviceSdk.DeviceType> getDevicePorts(DeviceSdk.DeviceType type) {
        throw notOffered();
    }

    public void setAutoPower(Context context, boolean power) {
        throw notOffered();
    }

    public void writeSysfs(String path, String value) {
        throw notOffered();
    }

    public void setPower(Context context, boolean power) {
        throw notOffered();
    }

    public void startNetcard() {
        throw notOffered();
    }

    public int stopNetcard() {
        throw notOffered();
    }

    public int getDialState() {
        throw notOffered();
    }

    public boolean isNetcardEnabled() {
        throw notOffered();
    }

    public void resetNetcard() {
        throw notOffered();
    }

    public void startDial() {
        throw notOffered();
    }

    public void stopDial() {
        throw notOffered();
    }

    public int getNetcardState() {
        throw notOffered();
    }

    public String[] listSerialPorts() {
        throw notOffered();
    }

    public void release() {
    }

    public DeviceSdk.DeviceDriver getDeviceDriver() {
        throw notOffered();
    }

    public void refreshDeviceDriver() {
    }

    public DeviceSdk.Peripherals getPeripherals() {
        throw notOffered();
    }

    /**
     * Network control of a product (PPPoE dial, DHCP, netcard), in the method names of its
     * implementations; the DeviceSdk operator calls map onto them.
     */
    public static abstract class NetworkControl extends SystemControl {
        /** Start the PPPoE dial. */
        public abstract void getProduct();

        /** Stop the PPPoE dial. */
        public abstract void resetHardware();

        /** Whether eth0 is present. */
        public abstract boolean getNetState();

        /** Show or hide the netcard icon. */
        public abstract void setPowerState(Context context, boolean power);

        /** Refresh the network state. */
        public abstract void isNetcardRunning();

        /** Release the network control. */
        public abstract void powerOff();

        /** The stored PPPoE user and password, or null. */
        public abstract String[] powerOn();

        /** The functions that collide with the given one. */
        public abstract Set<ProductInfo.SdkType> getDevicePorts(ProductInfo.SdkType type);

        /**
         * Each override below forwards one operator call to one method of the subclass, such as
         * startDial to getProduct and stopDial to resetHardware; operator methods not overridden
         * here, such as setAutoPower, writeSysfs, startNetcard and listSerialPorts, still throw.
         */
        @Override
        public void startDial() {
            getProduct();
        }

        @Override
        public void stopDial() {
            resetHardware();
        }

        @Override
        public boolean isNetcardEnabled() {
            return getNetState();
        }

        @Override
        public void setPower(Context context, boolean power) {
            setPowerState(context, power);
        }

        /** The PPPoE state (PppoeState codes); the network controllers report it from stopNetcard. */
        @Override
        public int getNetcardState() {
            return stopNetcard();
        }

        /**
         * release, which does nothing in the base controller, runs powerOff here.
         */
        @Override
        public void release() {
            powerOff();
        }

        @Override
        public void refreshDeviceDriver() {
            isNetcardRunning();
        }

        /** Brings the LAN down and up again. */
        @Override
        public void resetNetcard() {
            // closeLan runs first, and openLan runs only if closeLan returns; both throw by
            // default, so resetNetcard fails at closeLan unless a subclass overrides it.
            closeLan();
            openLan();
        }

        // The product controllers answer these under their own names; each default hands on to the
        // next name, so a controller overrides the one it has.

        @Override
        public Set<DeviceSdk.DeviceType> getDevicePorts(DeviceSdk.DeviceType type) {
            // The call passes through getHandleOwners, getConflictingDevices and listEntries in
            // turn; with none overridden it ends in listEntries and throws, while a subclass that
            // overrides getConflictingDevices, say, answers there without reaching listEntries.
            return getHandleOwners(type);
        }

        public Set<DeviceSdk.DeviceType> getHandleOwners(DeviceSdk.DeviceType type) {
            return getConflictingDevices(type);
        }

        public Set<DeviceSdk.DeviceType> getConflictingDevices(DeviceSdk.DeviceType type) {
            return listEntries(type);
        }

        public Set<DeviceSdk.DeviceType> listEntries(DeviceSdk.DeviceType type) {
            throw notOffered();
        }

        @Override
        public DeviceSdk.DeviceDriver getDeviceDriver() {
            // Follows the same pattern: getDeviceDriver goes through getDeviceInfo to getSettings,
            // and getPeripherals goes to getHandleAccess, and each chain ends by throwing unless
            // overridden.
            return getDeviceInfo();
        }

        public DeviceSdk.DeviceDriver getDeviceInfo() {
            return getSettings();
        }

        public DeviceSdk.DeviceDriver getSettings() {
            throw notOffered();
        }

        @Override
        public DeviceSdk.Peripherals getPeripherals() {
            return getHandleAccess();
        }

        public DeviceSdk.Peripherals getHandleAccess() {
            throw notOffered();
        }

        /**
         * Nothing in this class calls getScannerConfig, startDhcp or stopDhcp, and only
         * resetNetcard calls the LAN methods; all of them throw unless overridden, while init does
         * nothing.
         */
        public DeviceSdk.DeviceDriver.DriverConfig getScannerConfig() {
            throw notOffered();
        }

        public void init(Context context) {
        }

        public void openLan() {
            throw notOffered();
        }

        public void closeLan() {
            throw notOffered();
        }

        public void startDhcp() {
            throw notOffered();
        }

        public void stopDhcp() {
            throw notOffered();
        }
    }
}

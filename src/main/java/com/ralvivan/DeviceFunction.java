/*
 * Models each powered peripheral function as an enum constant that holds a target output for
 * eleven GPIO control lines and its own named inter-process lock flag. A caller first calls
 * obtain. Under the shared POWER_FLAG_LOCK, obtain looks in PeripheralPairing's table for
 * conflicting functions that are currently owned and, if there are none, locks this function's
 * flag. powerOnAll and powerOffAll require that flag to be locked before they drive the lines, and
 * release frees it. fromDevice picks the constant for a FunctionSpec from the current device
 * settings.
 */
package com.ralvivan;

import com.ralvivan.DeviceInfo2.FunctionSpec;
import com.ralvivan.Device.IotHandle;
import com.ralvivan.SystemNetControl.PathSource.OutputPolarity;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Polarity arguments follow the constructor order xt_scan_en through xt_uart_b. x leaves a line
 * untouched, l is driven high on power-on and low on power-off, and o is driven low on power-on
 * only.
 */
enum DeviceFunction {
    /**
     * Power-on sets xt_scan_en true and both UART lines false; power-off sets only xt_scan_en
     * false, so the UART lines stay low.
     */
    Barcode(
            FunctionSpec.Barcode, OutputPolarity.l, OutputPolarity.x, OutputPolarity.x,
            OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, OutputPolarity.x,
            OutputPolarity.x, OutputPolarity.x, OutputPolarity.o, OutputPolarity.o, "Barcode"
    ),

    /**
     * All eleven lines are x, so powerOnAll and powerOffAll change no GPIO for this function; the
     * same holds for BarcodeOfHoneywellN6603, Rs485 and InfraredThermometer.
     */
    BarcodeOfSe4710(
            FunctionSpec.Barcode, OutputPolarity.x, OutputPolarity.x, OutputPolarity.x,
            OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, OutputPolarity.x,
            OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, "BarcodeOfZebraSe4710"
    ),

    /**
     * fromDevice never returns this constant.
     */
    BarcodeOfHoneywellN6603(
            FunctionSpec.Barcode, OutputPolarity.x, OutputPolarity.x, OutputPolarity.x,
            OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, OutputPolarity.x,
            OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, "BarcodeOfHoneywellN6603"
    ),

    FingerPrint(
            FunctionSpec.FingerPrint, OutputPolarity.x, OutputPolarity.x, OutputPolarity.x,
            OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, OutputPolarity.x,
            OutputPolarity.x, OutputPolarity.x, OutputPolarity.l, OutputPolarity.o, "FingerPrint"
    ),

    Printer(
            FunctionSpec.Printer, OutputPolarity.x, OutputPolarity.x, OutputPolarity.x,
            OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, OutputPolarity.x,
            OutputPolarity.x, OutputPolarity.x, OutputPolarity.l, OutputPolarity.o, "Printer"
    ),

    /**
     * Counting the arguments in order, UhfOuter drives xt_uhf_en high, xt_uart_a low and xt_uart_b
     * high on power-on.
     */
    UhfOuter(
            FunctionSpec.Uhf, OutputPolarity.x,
            OutputPolarity.x, OutputPolarity.l, OutputPolarity.x,
            OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, OutputPolarity.o,
            OutputPolarity.l, "UhfOuter"
    ),

    /**
     * Unlike UhfOuter, leaves xt_uhf_en untouched and drives both UART lines high.
     */
    UhfInner(
            FunctionSpec.Uhf, OutputPolarity.x,
            OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, OutputPolarity.x,
            OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, OutputPolarity.l,
            OutputPolarity.l, "UhfInner"
    ),

    Lf(
            FunctionSpec.Lf, OutputPolarity.x,
            OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, OutputPolarity.x,
            OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, OutputPolarity.l, OutputPolarity.l, "Lf"
    ),

    FarIr(
            FunctionSpec.FarIr, OutputPolarity.x,
            OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, OutputPolarity.x,
            OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, OutputPolarity.l, OutputPolarity.l, "FarIr"
    ),

    Rs485(
            FunctionSpec.Rs485, OutputPolarity.x,
            OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, OutputPolarity.x,
            OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, "Rs485"
    ),

    InfraredThermometer(
            FunctionSpec.InfraredThermometer, OutputPolarity.x,
            OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, OutputPolarity.x,
            OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, OutputPolarity.x, "InfraredThermometer"
    );

    /**
     * Shared by UhfOuter and UhfInner (Uhf) and by the three barcode constants, so collision
     * results merge them into one spec.
     */
    final FunctionSpec deviceType;
    /**
     * Read-only after construction, with an entry for each of the eleven lines; every constant
     * here supplies a non-null polarity for each.
     */
    private final Map<GpioControl, OutputPolarity> powerMap;

    private DeviceFunction(
            FunctionSpec deviceType, OutputPolarity xt_scan_en, OutputPolarity xt_dc_in_en, OutputPolarity xt_uhf_en,
            OutputPolarity xt_lf_en, OutputPolarity xt_rfid_5v_en, OutputPolarity xt_reserved_io_3v3_en,
            OutputPolarity xt_reserved_print_io, OutputPolarity xt_reserved_rfid_io1,
            OutputPolarity xt_reserved_rfid_io2, OutputPolarity xt_uart_a, OutputPolarity xt_uart_b,
            String functionName
    ) {
        this.deviceType = deviceType;

        final Map<GpioControl, OutputPolarity> powerMap2 = new HashMap<GpioControl, OutputPolarity>();
        powerMap2.put(GpioControl.xt_scan_en, xt_scan_en);
        powerMap2.put(GpioControl.xt_dc_in_en, xt_dc_in_en);
        powerMap2.put(GpioControl.xt_uhf_en, xt_uhf_en);
        powerMap2.put(GpioControl.xt_lf_en, xt_lf_en);
        powerMap2.put(GpioControl.xt_rfid_5v_en, xt_rfid_5v_en);
        powerMap2.put(GpioControl.xt_reserved_io_3v3_en, xt_reserved_io_3v3_en);
        powerMap2.put(GpioControl.xt_reserved_print_io, xt_reserved_print_io);
        powerMap2.put(GpioControl.xt_reserved_rfid_io1, xt_reserved_rfid_io1);
        powerMap2.put(GpioControl.xt_reserved_rfid_io2, xt_reserved_rfid_io2);
        powerMap2.put(GpioControl.xt_uart_a, xt_uart_a);
        powerMap2.put(GpioControl.xt_uart_b, xt_uart_b);
        powerMap = Collections.unmodifiableMap(powerMap2);

        // Each function gets its own lock named after functionName, e.g.
        // FunctionPowerStatementFlag.UhfOuter. This is separate from POWER_FLAG_LOCK, which wraps
        // the checks and changes made on these flags.
        this.lockFlag = InterProcessLock.open("FunctionPowerStatementFlag." + functionName);
    }

    private final InterProcessLock lockFlag;
    private static final String FUNCTION_TAG = "FunctionStatement";
    /**
     * Taken around every read and change of the per-function flags, so a collision check and the
     * lock that follows it happen as one step.
     */
    final static InterProcessLock POWER_FLAG_LOCK = InterProcessLock.create("FunctionPowerStatementFlag");

    /**
     * 获取本功能的设备冲突项
     *
     * @param devcie 设备种类
     */
    public synchronized static Set<DeviceFunction> getCollisions(FunctionSpec devcie) {
        // Goes through fromDevice, so any spec that fromDevice rejects throws
        // IllegalArgumentException here.
        return findCollisions(fromDevice(devcie));
    }

    public synchronized static Set<DeviceFunction> findCollisions(DeviceFunction device) {
        // If this function's flag already reports locked, no pairing is examined and an empty set
        // is returned.
        if (device.isLocked()) return Collections.unmodifiableSet(new HashSet<DeviceFunction>());

        final Set<DeviceFunction> collisionDevices = new HashSet<DeviceFunction>();
        try {
            DeviceFunction.POWER_FLAG_LOCK.lock();
            final HashMap<DeviceFunction, Boolean> powerPoles = new HashMap<DeviceFunction, Boolean>();
            final Map<DeviceFunction, Map<DeviceFunction, Boolean>> pairings = PeripheralPairing.getPairings();
            // pairings must contain device as a key, since HashMap.putAll of a null map throws
            // NullPointerException.
            powerPoles.putAll(pairings.get(device));
            for (DeviceFunction i : powerPoles.keySet()) {
                Boolean polar = powerPoles.get(i);
                if (polar == null) continue;
                // A true or null value is skipped; only a false pairing counts, and only when the
                // other function is owned.
                if (polar)
                    continue;

                if (i.isOwned()) {
                    if (DebugLog2.isEnabled()) DebugLog2.logInfo(FUNCTION_TAG, "发现一个冲突功能：" + i.deviceType);
                    collisionDevices.add(i);
                }
            }
        } finally {
            DeviceFunction.POWER_FLAG_LOCK.unlock();
        }
        return Collections.unmodifiableSet(collisionDevices);
    }

    /**
     * Barcode resolves by scanner model: ZebraSE4710 gives BarcodeOfSe4710 and any other model
     * gives Barcode. Uhf resolves by placement: DefaultAsBuildOut gives UhfOuter and anything else
     * gives UhfInner. Specs with no case, such as Rs485 or InfraredThermometer, throw
     * IllegalArgumentException.
     */
    public static DeviceFunction fromDevice(FunctionSpec device) {
        switch (device) {
            case Barcode:
                switch (Device.instance().getBarcodeScanner().getSettings().getModelSetting().get()) {
                    case ZebraSE4710:
                        return BarcodeOfSe4710;
                    default:
                        return Barcode;
                }
            case FarIr:
                return FarIr;
            case FingerPrint:
                return FingerPrint;
            case Lf:
                return Lf;
            case Printer:
                return Printer;
            case Uhf:
                return Device.instance().getIotHandle().getUhf().getSettings().getPlacementSetting().get() == IotHandle.UhfControl.Placement.DefaultAsBuildOut ? UhfOuter : UhfInner;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * 获取并占用他
     *
     * @return 若设备冲突了此处则返回冲突者，若没有冲突则返回空集合
     */
    public Set<FunctionSpec> obtain() {
        // Held across both the collision check and lockFlag.lock(), so no other caller can take a
        // conflicting function in between.
        DeviceFunction.POWER_FLAG_LOCK.lock();
        try {
            if (this.lockFlag.isLocked()) {
                if (DebugLog2.isEnabled()) DebugLog2.logWarn(FUNCTION_TAG, "obtain:", deviceType.name(), " is locked here");
                // This early return and the success path both return an empty set, so an empty
                // result alone does not show whether this call took the lock.
                return new HashSet<FunctionSpec>();
            }

            final Set<DeviceFunction> powerPoles = DeviceFunction.findCollisions(this);

            if (powerPoles.size() > 0) {
                final StringBuilder collisionBuilder = new StringBuilder();
                for (DeviceFunction i : powerPoles) {
                    collisionBuilder.append(" " + i.name());
                }
                if (DebugLog2.isEnabled()) DebugLog2.logWarn(FUNCTION_TAG, "obtain:", deviceType.name(), " failed with collision :", collisionBuilder);
                // Collisions are reported as specs, so owned UhfOuter and UhfInner together become
                // a single Uhf entry.
                Set<FunctionSpec> s = new HashSet<FunctionSpec>();
                for (DeviceFunction i : powerPoles) {
                    s.add(i.deviceType);
                }
                return Collections.unmodifiableSet(s);
            } else {
                if (DebugLog2.isEnabled()) DebugLog2.logVerbose(FUNCTION_TAG, "obtain:", deviceType.name(), " is not locked here");
                this.lockFlag.lock();
                if (DebugLog2.isEnabled()) DebugLog2.logWarn(FUNCTION_TAG, "obtain:" + deviceType.name() + " relock success? true");
                return new HashSet<FunctionSpec>();
            }


        } finally {
            DeviceFunction.POWER_FLAG_LOCK.unlock();
        }

    }

    public synchronized boolean isOwned() {
        DeviceFunction.POWER_FLAG_LOCK.lock();
        try {
            return this.lockFlag.isOwned();
        } finally {
            DeviceFunction.POWER_FLAG_LOCK.unlock();
        }
    }

    public synchronized boolean isLocked() {
        DeviceFunction.POWER_FLAG_LOCK.lock();
        try {
            return this.lockFlag.isLocked();
        } finally {
            DeviceFunction.POWER_FLAG_LOCK.unlock();
        }
    }

    public synchronized void release() {
        DeviceFunction.POWER_FLAG_LOCK.lock();
        try {
            // Frees the per-function flag; holding POWER_FLAG_LOCK keeps this from interleaving
            // with an obtain that is in progress.
            this.lockFlag.unlock();
        } finally {
            DeviceFunction.POWER_FLAG_LOCK.unlock();
        }
    }


    public synchronized void powerOnAll() {
        DeviceFunction.POWER_FLAG_LOCK.lock();
        try {
            // Call obtain first: without a locked flag this throws before any line is touched.
            if (!this.isLocked())
                throw new IllegalStateException("Obtain the function first please");
            // HashMap key order is unspecified, so the lines are set in no fixed order.
            for (final GpioControl i : powerMap.keySet()) {
                final OutputPolarity p = powerMap.get(i);
                if (p == null)
                    throw new IllegalStateException("This function has not been implemented");
                switch (p) {
                    case x:
                        break;
                    case l:
                        i.setState(true);
                        break;
                    case o:
                        i.setState(false);
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
            }
        } finally {
            DeviceFunction.POWER_FLAG_LOCK.unlock();
        }
    }

    public synchronized void powerOffAll() {
        DeviceFunction.POWER_FLAG_LOCK.lock();
        try {
            if (!this.isLocked())
                throw new IllegalStateException("Obtain the function first please");
            for (final GpioControl i : powerMap.keySet()) {
                final OutputPolarity p = powerMap.get(i);
                if (p == null)
                    throw new IllegalStateException("This function has not been implemented");
                switch (p) {
                    case x:
                        break;
                    case l:
                        i.setState(false);
                        break;
                    case o:
                        // o lines keep the low level that powerOnAll gave them.
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
            }
        } finally {
            DeviceFunction.POWER_FLAG_LOCK.unlock();
        }
    }
}

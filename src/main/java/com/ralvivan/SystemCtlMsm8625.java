/*
 * Controls power, LAN and peripheral lines on an MSM8625 board by writing on or off into /proc and
 * sysfs files through ShellExecutor. It also hands out a barcode scanner and an IoT device as
 * handle objects built from nested anonymous classes. The GpioPin and PowerPin enums turn a
 * boolean into an echo command on their path. PowerGroup pairs a function with one polarity per
 * GPIO pin, so a single powerOn or powerOff call drives every pin the group cares about. The IoT
 * net and IO ports call back into powerOnUhf and powerOffUhf, which combine the VBAT switch with
 * the Uhf group. openLan and closeLan share a static close timestamp, so reopening the LAN first
 * waits out a minimum off time.
 */
package com.ralvivan;

import android.content.Context;
import android.os.SystemClock;

import com.ralvivan.DeviceInfo.BarcodeScannerHandle;
import com.ralvivan.DeviceInfo2.FunctionSpec;
import com.ralvivan.DeviceInfo.IotHandle;
import com.ralvivan.support.util.SerialPort;
import com.ralvivan.support.util.SerialPortOpener;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * MSM8625 St308 / old St907 V1.
 */
final class SystemCtlMsm8625 extends SystemNetControl {
    private final static String TAG = "SystemCtlMSM8625_St308_OldSt907V1";
    /**
     * 上次关闭网卡 的时间，用于在打开网卡的时候，检查距离上次关闭时间间隔。
     */
    private static long lastCloseTime;
    /**
     * Minimum gap in milliseconds between closeLan and the next openLan. lastCloseTime is static
     * and starts at 0, so the first openLan after process start sees a huge diff and does not
     * sleep.
     */
    private static final long POWER_ON_DELAY_MS = 2000;

    protected SystemCtlMsm8625() {
    }

    @Override
    public Set<FunctionSpec> checkFunctionCollision(FunctionSpec function) {
        // findConflicts reads no field of its receiver, only PowerGroup.values() and live pin
        // levels, so the first constant serves only as a receiver. An empty result means nothing
        // currently powered clashes with the function.
        return PowerGroup.values()[0].findConflicts(function);
    }

    @Override
    public void openLan() {
        // Worked case: if closeLan ran 500 ms ago, diff is 500 and the thread sleeps 1500 ms
        // before touching any pin.
        final long diff = System.currentTimeMillis() - lastCloseTime;
        if (diff < POWER_ON_DELAY_MS) {
            if (DebugLog2.isEnabled())
                DebugLog2.d(TAG, "现在打开网卡需要休眠ms-->" + (POWER_ON_DELAY_MS - diff));
            SystemClock.sleep(POWER_ON_DELAY_MS - diff);
        }
        // Pin129 goes high first, then VBAT, and only then is the openlan service started;
        // closeLan drops Pin129 before starting closelan.
        GpioPin.Pin129.set(true);
        enableVbat();
        ShellExecutor.execute("start openlan");
    }

    @Override
    public void init(Context context) {
        // Only the battery switch is raised at start-up; the LAN and peripheral pins are left
        // until their own power calls.
        enableVbat();
    }

    /**
     * 关闭网络.
     */
    @Override
    public void closeLan() {
        GpioPin.Pin129.set(false);
        ShellExecutor.execute("start closelan");
        // The timestamp is taken after the closelan service is started, so the 2000 ms off time
        // that openLan enforces counts from this point.
        lastCloseTime = System.currentTimeMillis();
        if (DebugLog2.isEnabled())
            DebugLog2.d(TAG, "当前关闭网卡关闭时间ms--》" + lastCloseTime);
    }

    /**
     * Scanner handle on /dev/ttyHS1 at 9600 baud, powered and triggered through files of the
     * scan_se955 platform device. It reports no function conflicts.
     */
    BarcodeScannerHandle barcodeScanner = new BarcodeScannerHandle() {
        private boolean powered = false;
        private boolean triggered = false;

        @Override
        public String getDevicePath() {
            return "/dev/ttyHS1";
        }

        @Override
        public int getBaudRate() {
            return 9600;
        }

        @Override
        public void powerOn() {
            ShellExecutor.execute("echo on > /sys/devices/platform/scan_se955/power_status");
            // The flag is set after the shell write returns, under the same monitor that isPowerOn
            // uses.
            synchronized (this) { powered = true; }
        }

        @Override
        public synchronized boolean isPowerOn() {
            return powered;
        }

        @Override
        public void powerOff() {
            ShellExecutor.execute("echo off > /sys/devices/platform/scan_se955/power_status");
            synchronized (this) { powered = false; }
        }

        @Override
        public void startScan() {
            // startScan and stopScan only write the start_scan file; they neither check nor change
            // the powered flag.
            ShellExecutor.execute("echo on > /sys/devices/platform/scan_se955/start_scan");
        }

        @Override
        public void stopScan() {
            ShellExecutor.execute("echo off >/sys/devices/platform/scan_se955/start_scan");
        }

        @Override
        public Set<FunctionSpec> occupy() {
            // Occupation is a plain flag, unrelated to power. The returned empty set means no
            // other function has to be given up.
            triggered = true;
            return new HashSet<FunctionSpec>();
        }

        @Override
        public boolean isOccupied() {
            return triggered;
        }

        @Override
        public void release() {
            triggered = false;
        }

        @Override
        public ScanTrigger getTrigger() {
            return trigger;
        }

        // The trigger is fixed to pin triggering; its state object reports that single mode and
        // refuses setMode.
        BarcodeScannerHandle.ScanTrigger trigger = new BarcodeScannerHandle.ScanTrigger() {
            @Override
            public BarcodeScannerHandle.ScanTrigger.ScanTriggerState getState() {
                return triggerState;
            }

            @Override
            public BarcodeScannerHandle.ScanTrigger.ScanTriggerSource getSource() {
                return null;
            }
        };

        BarcodeScannerHandle.ScanTrigger.ScanTriggerState triggerState = new BarcodeScannerHandle.ScanTrigger.ScanTriggerState() {
            @Override
            public void apply() {
            }

            @Override
            public boolean isModeChangeable() {
                return false;
            }

            @Override
            public TriggerMode getMode() {
                return TriggerMode.TriggedByPin;
            }

            @Override
            public void setMode(TriggerMode mode) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Set<TriggerMode> getSupportedModes() {
                // A fresh set is built on each call and wrapped read-only, so callers cannot add
                // modes to it.
                Set<TriggerMode> modes = new HashSet<TriggerMode>();
                modes.add(TriggerMode.TriggedByPin);
                return Collections.unmodifiableSet(modes);
            }

        };
    };

    /**
     * Always the same handle instance, so its powered and triggered flags are shared by every
     * caller.
     */
    @Override
    public BarcodeScannerHandle getBarcodeScanner() {
        return barcodeScanner;
    }

    /**
     * IoT device made of four ports that share the enclosing controller's pins. The IO and net
     * ports power the Uhf group, the serial port switches Pin77, and the bus port is handed out
     * only on ST907.
     */
    private IotHandle uhfDevice = new IotHandle() {
        private final IotHandle.IoPort ioHandle = new IotHandle.IoPort() {
            private boolean powered;

            @Override
            public synchronized void powerOn(OpenOption option) {
                // The open option is not read. Powering the IO port means powering the net port,
                // which calls powerOnUhf and so raises VBAT_EN, and then setting VBAT_EN again.
                netHandle.powerOn();
                PowerPin.VBAT_EN.set(true);
            }

            @Override
            public synchronized void powerOff() {
                netHandle.powerOff();
                // VBAT_EN is also switched by openLan, init and the bus port, so turning it off
                // here affects them too.
                PowerPin.VBAT_EN.set(false);
            }

            @Override
            public IoPinMap getPinMap() {
                return pinHandle;
            }

            @Override
            public synchronized Set<FunctionSpec> occupy() {
                // The powered flag only records occupation. occupy and release touch no pins, and
                // power changes only through powerOn and powerOff.
                if (!powered) {
                    // be powered
                    powered = true;
                }
                return new HashSet<FunctionSpec>();
            }

            @Override
            public synchronized void release() {
                if (powered) {
                    // powered off
                    powered = false;
                }
            }

            @Override
            public synchronized boolean isOccupied() {
                return powered;
            }

            @Override
            public String getDevicePath() {
                return TtyPort.ttyMSM2.getPath();
            }

            // The pin map and its state are fixed: a single BuildOut mode that cannot be changed.
            IotHandle.IoPort.IoPinMap pinHandle = new IotHandle.IoPort.IoPinMap() {
                @Override
                public IoPinSource getSource() {
                    return null;
                }

                @Override
                public IoPinState getState() {
                    return pinState;
                }
            };
            private final IotHandle.IoPort.IoPinMap.IoPinState pinState = new IotHandle.IoPort.IoPinMap.IoPinState() {

                @Override
                public void setMode(IoPinMode mode) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public IoPinMode getMode() {
                    return IoPinMode.BuildOut;
                }

                @Override
                public Set<IoPinMode> getSupportedModes() {
                    Set<IoPinMode> modes = new HashSet<IoPinMode>();
                    modes.add(IoPinMode.BuildOut);
                    return Collections.unmodifiableSet(modes);
                }

                @Override
                public boolean isModeChangeable() {
                    return false;
                }
            };
        };

        private final IotHandle.NetPort netHandle = new IotHandle.NetPort() {
            private boolean powered;

            @Override
            public synchronized void powerOn() {
                // On ST907 the UART3 supply is enabled and Pin130 driven low before the Uhf group
                // comes up. The bus port drives Pin130 high instead, so the two ports set that pin
                // oppositely even though both use ttyMSM2.
                if (DeviceInfo.getInstance().getModelType() == DeviceInfo.ModelType.ST907) {
                    PowerPin.UART3_3V3_EN.set(true);
                    GpioPin.Pin130.set(false);
                }
                powerOnUhf();
            }

            @Override
            public synchronized void powerOff() {
                if (DebugLog2.isEnabled())
                    DebugLog2.e(TAG, "UHF powerOff");
                // Shutdown runs in reverse order: the Uhf group drops its DIRECT pins first, then
                // on ST907 the UART3 supply is cut. Pin130 is left as powerOn set it.
                powerOffUhf();
                if (DeviceInfo.getInstance().getModelType() == DeviceInfo.ModelType.ST907) {
                    PowerPin.UART3_3V3_EN.set(false);
                }
            }

            @Override
            public String getDevicePath() {
                return TtyPort.ttyMSM2.getPath();
            }

            @Override
            public synchronized Set<FunctionSpec> occupy() {
                if (!powered) {
                    // be powered
                    powered = true;
                }
                return new HashSet<FunctionSpec>();
            }

            @Override
            public synchronized void release() {
                if (powered) {
                    // powered off
                    powered = false;
                }
            }

            @Override
            public synchronized boolean isOccupied() {
                return powered;
            }

            @Override
            public NetPinMap getPinMap() {
                return pinHandle;
            }

            private final NetPort.NetPinMap pinHandle = new NetPort.NetPinMap() {
                @Override
                public NetPinSource getSource() {
                    return null;
                }

                @Override
                public NetPinState getState() {
                    return pinState;
                }
            };
            private final NetPort.NetPinMap.NetPinState pinState = new NetPort.NetPinMap.NetPinState() {

                @Override
                public void setMode(NetPinMode mode) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public NetPinMode getMode() {
                    return NetPinMode.DefaultAsBuildOut;
                }

                @Override
                public Set<NetPinMode> getSupportedModes() {
                    return null;
                }

                @Override
                public boolean isModeChangeable() {
                    return false;
                }
            };

        };

        // Serial port on ttyMSM0, powered only through Pin77. Like the other ports, its flag
        // tracks occupation rather than power.
        private final IotHandle.SerialPortHandle cHandle = new IotHandle.SerialPortHandle() {
            private boolean powered;

            @Override
            public synchronized Set<FunctionSpec> occupy() {
                if (!powered) {
                    // be powered
                    powered = true;
                }
                return new HashSet<FunctionSpec>();
            }

            @Override
            public synchronized void release() {
                if (powered) {
                    // powered off
                    powered = false;
                }
            }

            @Override
            public synchronized boolean isOccupied() {
                return powered;
            }

            @Override
            public SerialPort.Settings getSerialSettings() {
                // 115200 baud, 8 data bits, no parity value passed and one stop bit.
                return SerialPort.Settings
                        .create(TtyPort.ttyMSM0.getPath(), 115200,
                                258,
                                SerialPortOpener.TermiosConfigurator.CharSize.CSize8,
                                null,
                                SerialPortOpener.TermiosConfigurator.StopBits.StopBits1
                        );

            }

            @Override
            public IotHandle.SerialPortHandle.SerialPortConfig getConfig() {
                return null;
            }

            @Override
            public synchronized void powerOn() {
                GpioPin.Pin77.set(true);
            }

            @Override
            public synchronized void powerOff() {
                GpioPin.Pin77.set(false);
            }
        };


        // Bus port on ttyMSM2 at 1200 baud with 8 data bits, Parity.Event and one stop bit.
        private final IotHandle.BusPort bHandle = new IotHandle.BusPort() {
            private boolean powered;

            @Override
            public synchronized void powerOn() {
                // VBAT goes on first, then the UART3 supply and Pin130. powerOff turns off only
                // the last two and leaves VBAT_EN on.
                PowerPin.VBAT_EN.set(true);
                PowerPin.UART3_3V3_EN.set(true);
                GpioPin.Pin130.set(true);
            }

            @Override
            public synchronized void powerOff() {
                PowerPin.UART3_3V3_EN.set(false);
                GpioPin.Pin130.set(false);
            }

            @Override
            public BusPinMap getPinMap() {
                return portHandle;
            }

            @Override
            public synchronized Set<FunctionSpec> occupy() {
                if (!powered) {
                    // be powered
                    powered = true;
                }
                return new HashSet<FunctionSpec>();
            }

            @Override
            public synchronized void release() {
                if (powered) {
                    // powered off
                    powered = false;
                }
            }

            @Override
            public synchronized boolean isOccupied() {
                return powered;
            }

            @Override
            public SerialPort.Settings getSerialSettings() {
                return SerialPort.Settings
                        .create(TtyPort.ttyMSM2.getPath(), 1200,
                                386,
                                SerialPortOpener.TermiosConfigurator.CharSize.CSize8,
                                SerialPortOpener.TermiosConfigurator.Parity.Event,
                                SerialPortOpener.TermiosConfigurator.StopBits.StopBits1
                        );
            }

            private final BusPort.BusPinMap portHandle = new BusPort.BusPinMap() {
                @Override
                public BusPinState getState() {
                    return portState;
                }
            };
            private final BusPort.BusPinMap.BusPinState portState = new BusPort.BusPinMap.BusPinState() {
                @Override
                public void setMode(BusPinMode mode) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public BusPinMode getMode() {
                    return BusPinMode.DefaultAsBuildOut;
                }

                @Override
                public boolean isModeChangeable() {
                    return false;
                }
            };

        };

        // Each getter returns the same port instance on every call, so occupation flags persist
        // between callers.
        @Override
        public NetPort getNetPort() {
            return netHandle;
        }

        @Override
        public IoPort getIoPort() {
            return ioHandle;
        }

        @Override
        public BusPort getBusPort() {
            // only the ST907 provides the bus port
            if (DeviceInfo.getInstance().getModelType() == DeviceInfo.ModelType.ST907) {
                return bHandle;
            } else {
                // Callers on other models get an exception instead of null, so they need to check
                // the model before asking for the bus port.
                throw new IllegalStateException();
            }
        }

        @Override
        public SerialPortHandle getSerialPortHandle() {
            return cHandle;
        }

    };

    @Override
    public IotHandle getIotHandle() {
        return uhfDevice;
    }

    /**
     * VBAT is raised before the group's pins are written; powerOffUhf does not lower it.
     */
    public void powerOnUhf() {
        enableVbat();
        PowerGroup.Uhf.powerOn();
    }

    public void powerOffUhf() {
        PowerGroup.Uhf.powerOff();
    }

    /**
     * Called by init, openLan and powerOnUhf; each call runs the echo again.
     */
    protected void enableVbat() {
        PowerPin.VBAT_EN.set(true);
    }

    /**
     * MSM8625 UART ports.
     */
    private enum TtyPort {
        /**
         * Fixed UART device paths. ttyMSM2 is used by the net, IO and bus ports, and ttyMSM0 by
         * the serial port handle.
         */
        ttyMSM0("/dev/ttyMSM0"), ttyMSM2("/dev/ttyMSM2");
        final private String path;

        private TtyPort(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

    }

    /**
     * Power enable switches.
     */
    private enum PowerPin implements PathSource, PathSource.BooleanSetter,
            PathSource.BooleanGetter {

        VBAT_EN("/proc/vbat_en"), UART3_3V3_EN("/proc/uart3_3v3_en"), GPIO80_CTL(
                "/proc/gpio80_ctl");

        private final String path;

        private PowerPin(String path) {
            this.path = path;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public void set(boolean bool) {
            // set runs one shell echo of on or off into the path; get reads the same file back
            // through readFlagFile.
            ShellExecutor.execute((bool ? "echo on > " : "echo off > ")
                    + getPath());
        }

        @Override
        public Boolean get() {
            return readFlagFile(getPath());
        }

    }

    /**
     * GPIO control pins.
     */
    private enum GpioPin implements PathSource,
            PathSource.BooleanSetter, PathSource.BooleanGetter {

        /**
         * Pins read and written by PowerGroup. Every constant here also needs an entry in the
         * PowerGroup constructor, or enum initialization fails.
         */
        Pin7("/proc/gpio7_ctl"), Pin76("/proc/gpio76_ctl"), Pin77(
                "/proc/gpio77_ctl"), Pin127("/proc/gpio127_ctl"), Pin129(
                "/proc/gpio129_ctl"), Pin130("/proc/gpio130_ctl"), PinUsbDcEn(
                "/proc/usb_dc_en");

        private final String path;

        private GpioPin(String path) {
            this.path = path;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public void set(boolean bool) {
            ShellExecutor.execute((bool ? "echo on > " : "echo off > ")
                    + getPath());
        }

        @Override
        public Boolean get() {
            return readFlagFile(getPath());
        }

    }

    /**
     * not a path source, but power sources
     */
    private enum PowerGroup {
        /**
         * Uhf leaves Pin7, Pin130, Pin129 and Pin77 untouched, treats Pin127 and Pin76 as INVERTED
         * and PinUsbDcEn as DIRECT. The argument order follows the constructor's parameters, not
         * the pin numbering.
         */
        Uhf(FunctionSpec.Uhf, PathSource.OutputPolarity.IGNORED, PathSource.OutputPolarity.INVERTED,
                PathSource.OutputPolarity.IGNORED, PathSource.OutputPolarity.INVERTED,
                PathSource.OutputPolarity.DIRECT, PathSource.OutputPolarity.IGNORED,
                PathSource.OutputPolarity.IGNORED);


        private final FunctionSpec function;
        /**
         * Holds one polarity per GpioPin. It is filled in the constructor and not written
         * afterwards.
         */
        private final Map<GpioPin, PathSource.OutputPolarity> pinStates = new HashMap<GpioPin, PathSource.OutputPolarity>();

        PowerGroup(FunctionSpec function, PathSource.OutputPolarity pin7Value,
                   PathSource.OutputPolarity pin127Value, PathSource.OutputPolarity pin130Value,
                   PathSource.OutputPolarity pin76Value, PathSource.OutputPolarity usbDcValue,
                   PathSource.OutputPolarity pin129Value, PathSource.OutputPolarity pin77Value) {
            this.function = function;

            this.pinStates.put(GpioPin.Pin7, pin7Value);
            this.pinStates.put(GpioPin.Pin76, pin76Value);
            this.pinStates.put(GpioPin.Pin77, pin77Value);
            this.pinStates.put(GpioPin.Pin127, pin127Value);
            this.pinStates.put(GpioPin.Pin129, pin129Value);
            this.pinStates.put(GpioPin.Pin130, pin130Value);
            this.pinStates.put(GpioPin.PinUsbDcEn, usbDcValue);

            // Seven puts and seven GpioPin constants make the sizes agree. A new pin without a put
            // makes the sizes differ, and the constructor throws during enum initialization.
            if (pinStates.size() != GpioPin.values().length) {
                throw new IllegalArgumentException();
            }
        }


        /**
         * Symmetric lookup of whether two functions may coexist. It is built lazily from rows
         * whose int columns line up with complexTable by index.
         */
        private enum ConflictTable {

            /**
             * P6 has one column, index 0, which refers to complexTable[0], Uhf. Its value -1 is
             * neither 0 nor 1, so the row adds no entry.
             */
            P6(FunctionSpec.Uhf, -1);

            public static final HashMap<FunctionSpec, HashMap<FunctionSpec, Boolean>> table = new HashMap<FunctionSpec, HashMap<FunctionSpec, Boolean>>();
            private final FunctionSpec function;
            private final int[] conflicts;

            private ConflictTable(FunctionSpec function, int... conflicts) {
                this.function = function;
                this.conflicts = conflicts;
            }

            /**
             * Built on the first call under the class lock; later calls return the same shared map
             * instance.
             */
            public final static synchronized HashMap<FunctionSpec, HashMap<FunctionSpec, Boolean>> getTable() {
                if (!table.isEmpty()) {
                    return table;
                } else {
                    FunctionSpec[] complexTable = new FunctionSpec[]{
                            FunctionSpec.Uhf,
                    };

                    // Every FunctionSpec gets an empty row first, so table.get(x) is non-null for
                    // any x and conflictsWith can chain its get calls.
                    for (FunctionSpec function : FunctionSpec.values()) {
                        table.put(function,
                                new HashMap<FunctionSpec, Boolean>());
                    }

                    for (ConflictTable conflictTable : values()) {
                        FunctionSpec rowFunction = conflictTable.function;
                        int[] conflicts = conflictTable.conflicts;

                        // 0 and 1 are stored, any other value is skipped
                        for (int i = 0; i < conflicts.length; i++) {
                            Boolean value = null;
                            switch (conflicts[i]) {
                                case 0:
                                    value = false;
                                    break;
                                case 1:
                                    value = true;
                                    break;

                                default:
                                    continue;
                            }
                            if (value != null) {
                                // Each stored value is written in both directions, keeping the
                                // table symmetric. A row with a 0 or 1 at an index past
                                // complexTable's end would throw ArrayIndexOutOfBoundsException.
                                table.get(rowFunction).put(complexTable[i], value);
                                table.get(complexTable[i]).put(rowFunction, value);
                            }

                        }

                    }

                }
                return table;
            }

        }

        private boolean conflictsWith(PowerGroup powerGroup) {
            // A missing entry counts as no conflict. A stored value is negated, so a stored false
            // reports a conflict and a stored true does not.
            Boolean conflict = ConflictTable.getTable().get(this.function)
                    .get(powerGroup.function);
            if (conflict == null) {
                return false;
            } else {
                return !conflict;
            }
        }

        private boolean matches(boolean pin7Value, boolean pin76Value,
                                boolean pin77Value, boolean pin127Value, boolean pin129Value,
                                boolean pin130Value, boolean pinUsbValue) {
            // For each pin, its polarity decides through OutputPolarity.matches whether the given
            // level fits the group; all seven pins must fit.
            return pinStates.get(GpioPin.Pin7).matches(pin7Value)
                    && pinStates.get(GpioPin.Pin76).matches(pin76Value)
                    && pinStates.get(GpioPin.Pin77).matches(pin77Value)
                    && pinStates.get(GpioPin.Pin127).matches(pin127Value)
                    && pinStates.get(GpioPin.Pin129).matches(pin129Value)
                    && pinStates.get(GpioPin.Pin130).matches(pin130Value)
                    && pinStates.get(GpioPin.PinUsbDcEn).matches(pinUsbValue);
        }

        /**
         * Tests every group against the given levels and returns the matches as a read-only set.
         */
        private final Set<PowerGroup> findMatching(boolean pin7Value,
                                                   boolean pin76Value, boolean pin77Value, boolean pin127Value,
                                                   boolean pin129Value, boolean pin130Value, boolean pinUsbValue) {
            HashSet<PowerGroup> set = new HashSet<PowerGroup>();
            for (PowerGroup group : PowerGroup.values()) {
                if (group.matches(pin7Value, pin76Value, pin77Value, pin127Value,
                        pin129Value, pin130Value, pinUsbValue)) {
                    set.add(group);
                }
            }
            return Collections.unmodifiableSet(set);
        }

        private final Set<PowerGroup> currentGroups() {
            // Reads the live level of all seven pin files and returns the groups they match,
            // wrapped read-only a second time.
            return Collections.unmodifiableSet(findMatching(
                    GpioPin.Pin7.get(),
                    GpioPin.Pin76.get(),
                    GpioPin.Pin77.get(),
                    GpioPin.Pin127.get(),
                    GpioPin.Pin129.get(),
                    GpioPin.Pin130.get(),
                    GpioPin.PinUsbDcEn.get()
            ));
        }

        public Set<FunctionSpec> findConflicts(FunctionSpec function) {
            // <function> power configuration
            HashSet<PowerGroup> powerGroups = new HashSet<PowerGroup>();
            // Collects every group that powers the requested function. With only Uhf defined,
            // asking for Uhf yields {Uhf}; any other function yields an empty set and so reports
            // no conflict.
            for (PowerGroup group : PowerGroup.values()) {
                if (group.function == function) {
                    powerGroups.add(group);
                }
            }

            Set<FunctionSpec> conflicts = new HashSet<FunctionSpec>();
            // (current power configuration) - (<function> power configuration)
            for (PowerGroup currentGroup : new HashSet<PowerGroup>(currentGroups())) {
                for (PowerGroup powerGroup : powerGroups) {
                    if (currentGroup.conflictsWith(powerGroup)) {
                        conflicts.add(currentGroup.function);
                    }
                }
            }

            return Collections.unmodifiableSet(conflicts);
        }

        public void powerOn() {
            // Worked case for Uhf: PinUsbDcEn is set on, Pin76 and Pin127 are set off, and the
            // four IGNORED pins get no write.
            for (GpioPin pin : GpioPin.values()) {
                PathSource.OutputPolarity polarity = pinStates.get(pin);
                if (polarity == PathSource.OutputPolarity.DIRECT) {
                    pin.set(true);
                } else if (polarity == PathSource.OutputPolarity.INVERTED) {
                    pin.set(false);
                }
            }
        }

        public void powerOff() {
            // Only DIRECT pins are switched off, and INVERTED pins stay low. For Uhf, only
            // PinUsbDcEn changes.
            for (GpioPin pin : GpioPin.values()) {
                PathSource.OutputPolarity polarity = pinStates.get(pin);
                if (polarity == PathSource.OutputPolarity.DIRECT) {
                    pin.set(false);
                }
            }
        }

    }

}

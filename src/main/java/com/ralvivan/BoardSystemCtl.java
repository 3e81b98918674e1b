/*
 * Drives power for one board family's peripherals and network card by writing "on" or "off" into
 * /proc and /sys nodes through ShellCommand. The pin enums do the writes. UhfPowerRule holds the
 * UHF pin pattern: powerUhfOn turns FOLLOW pins on and INVERT pins off, powerUhfOff turns only
 * FOLLOW pins off, and the same rule answers conflict queries from a lazily built matrix. openLan
 * waits out a minimum gap after the last closeLan. Anonymous driver and peripheral objects return
 * fixed paths and port settings, and their open/close steps share VBAT_EN, UART3_3V3_EN and pin
 * 130.
 */
package com.ralvivan;

import android.content.Context;
import android.os.SystemClock;

import com.hong.support.util.SerialPort;
import com.ralvivan.DeviceSdk.DeviceDriver.ScannerModel;
import com.hong.support.util.SerialSettings;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Power control of the peripherals and the network card on MSM8625 boards, through /proc and /sys nodes.
 */
final class BoardSystemCtl extends PppoeControl {

    private static final String TAG = "SystemCtlMSM8625_St308_OldSt907V1";
    /**
     * Minimum gap between closeLan and the next openLan; openLan sleeps for whatever part of it
     * remains.
     */
    private static final long MIN_OPEN_INTERVAL_MS = 2000L;
    /**
     * Static, so the gap is enforced across all instances in the process; because it starts at 0,
     * the first openLan normally does not wait.
     */
    private static long lastCloseTime = 0;

    /**
     * Serial device paths: ttyMSM2 serves the UHF tag id, the barcode port and the LF module name,
     * and ttyMSM0 serves the laser meter port.
     */
    private enum TtyDevice {
        ttyMSM0("/dev/ttyMSM0"),
        ttyMSM2("/dev/ttyMSM2"),
        ;

        private final String path;

        private TtyDevice(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * Supply switches written like GpioPin but outside UhfPowerRule, so the UHF pattern never
     * changes them; powerUhfOn only raises VBAT_EN, through enableVbat.
     */
    private enum ProcGpioSwitch implements PowerNode, PowerNode.Switchable, PowerNode.Checkable {
        VBAT_EN("/proc/vbat_en"),
        UART3_3V3_EN("/proc/uart3_3v3_en"),
        GPIO80_CTL("/proc/gpio80_ctl");

        private final String path;

        private ProcGpioSwitch(String path) {
            this.path = path;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public void setEnabled(boolean enable) {
            // Writes the word on or off into the node with a shell redirect; nothing is read back
            // here, so the effect is only visible through isEnabled.
            ShellCommand.run("echo " + (enable ? "on" : "off") + " > " + getPath());
        }

        @Override
        public Boolean isEnabled() {
            // Delegates to the inherited isFlagEnabled and returns its Boolean unchanged.
            return isFlagEnabled(getPath());
        }
    }

    /**
     * Pins that make up the UHF power pattern; every constant must have a mode in UhfPowerRule,
     * which the rule's constructor enforces.
     */
    private enum GpioPin implements PowerNode, PowerNode.Switchable, PowerNode.Checkable {
        Pin7("/proc/gpio7_ctl"),
        Pin76("/proc/gpio76_ctl"),
        Pin77("/proc/gpio77_ctl"),
        Pin127("/proc/gpio127_ctl"),
        Pin129("/proc/gpio129_ctl"),
        Pin130("/proc/gpio130_ctl"),
        PinUsbDcEn("/proc/usb_dc_en");

        private final String path;

        private GpioPin(String path) {
            this.path = path;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public void setEnabled(boolean enable) {
            ShellCommand.run("echo " + (enable ? "on" : "off") + " > " + getPath());
        }

        @Override
        public Boolean isEnabled() {
            return isFlagEnabled(getPath());
        }
    }

    private static enum UhfPowerRule {
        /**
         * Constructor arguments go in the order 7, 127, 130, 76, usb_dc_en, 129, 77, as the inline
         * comments mark, so any reordering must keep each name matched to its position.
         */
        Uhf(DeviceSdk.DeviceType.Uhf, PowerNode.PowerMode.ALWAYS_ON /*7*/, PowerNode.PowerMode.INVERT /*127*/,
            PowerNode.PowerMode.ALWAYS_ON /*130*/, PowerNode.PowerMode.INVERT /*76*/,
            PowerNode.PowerMode.FOLLOW /*usb_dc_en*/, PowerNode.PowerMode.ALWAYS_ON /*129*/,
            PowerNode.PowerMode.ALWAYS_ON /*77*/);

        private final DeviceSdk.DeviceType device;
        /**
         * Mode per pin; applyPinStates and clearPinStates act only on FOLLOW and INVERT entries,
         * so ALWAYS_ON pins are left as they are.
         */
        private final Map<GpioPin, PowerNode.PowerMode> pinStates = new HashMap<GpioPin, PowerNode.PowerMode>();

        UhfPowerRule(DeviceSdk.DeviceType device, PowerNode.PowerMode pin7, PowerNode.PowerMode pin127,
                     PowerNode.PowerMode pin130, PowerNode.PowerMode pin76, PowerNode.PowerMode usbDcEn,
                     PowerNode.PowerMode pin129, PowerNode.PowerMode pin77) {
            this.device = device;
            pinStates.put(GpioPin.Pin7, pin7);
            pinStates.put(GpioPin.Pin76, pin76);
            pinStates.put(GpioPin.Pin77, pin77);
            pinStates.put(GpioPin.Pin127, pin127);
            pinStates.put(GpioPin.Pin129, pin129);
            pinStates.put(GpioPin.Pin130, pin130);
            pinStates.put(GpioPin.PinUsbDcEn, usbDcEn);

            // Seven puts with distinct keys fill the map, so this throws only if a GpioPin
            // constant is added without a matching parameter and put.
            if (pinStates.size() != GpioPin.values().length)
                throw new IllegalArgumentException();
        }

        /**
         * Looks the pair up in the matrix: a recorded false (no conflict) gives true, a recorded
         * true gives false, and a pair never recorded gives false.
         */
        private boolean isActive(UhfPowerRule other) {
            Boolean b = BoardSystemCtl.UhfPowerRule.RuleMatrix.getRules().get(device).get(other.device);
            if (b == null)
                return false;
            return !b;
        }

        private boolean matchesPinStates(boolean pin7, boolean pin76, boolean pin77, boolean pin127,
                                         boolean pin129, boolean pin130, boolean usbDcEn) {
            // All seven pins must satisfy their mode's apply for the rule to match; && stops at
            // the first mismatch.
            return pinStates.get(GpioPin.Pin7).apply(pin7)
                    && pinStates.get(GpioPin.Pin76).apply(pin76)
                    && pinStates.get(GpioPin.Pin77).apply(pin77)
                    && pinStates.get(GpioPin.Pin127).apply(pin127)
                    && pinStates.get(GpioPin.Pin129).apply(pin129)
                    && pinStates.get(GpioPin.Pin130).apply(pin130)
                    && pinStates.get(GpioPin.PinUsbDcEn).apply(usbDcEn);
        }

        private enum RuleMatrix {
            /**
             * Levels are positional against levelOne in getRules: 0 records no conflict, 1 records
             * a conflict, and any other value, like this -1, records nothing.
             */
            P6(DeviceSdk.DeviceType.Uhf, -1);

            private final DeviceSdk.DeviceType device;
            private final int[] levels;

            private RuleMatrix(DeviceSdk.DeviceType device, int... levels) {
                this.device = device;
                this.levels = levels;
            }

            /**
             * Creates or returns device matrix.
             *
             * @return device matrix
             */
            public static final synchronized HashMap<DeviceSdk.DeviceType, HashMap<DeviceSdk.DeviceType, Boolean>> getRules() {
                // Builds the symmetric conflict table between device types on first use.
                if (RULES.isEmpty()) {
                    // Position i of each levels array pairs that constant's device with
                    // levelOne[i]; a 0 or 1 at a position past levelOne's length would throw
                    // ArrayIndexOutOfBoundsException.
                    DeviceSdk.DeviceType[] levelOne = new DeviceSdk.DeviceType[]{DeviceSdk.DeviceType.Uhf};
                    // Every device type gets an inner map first, so the get(device) call in
                    // isActive finds a map. The outer map is then non-empty, so the isEmpty check
                    // lets the build run only once.
                    for (DeviceSdk.DeviceType d : DeviceSdk.DeviceType.values())
                        RULES.put(d, new HashMap<DeviceSdk.DeviceType, Boolean>());
                    for (RuleMatrix n : RuleMatrix.values()) {
                        DeviceSdk.DeviceType deviceTwo = n.device;
                        int[] levels = n.levels;
                        for (int i = 0; i < levels.length; ++i) {
                            Boolean conflict = null;
                            if (levels[i] == 0)
                                conflict = false;
                            else if (levels[i] == 1)
                                conflict = true;
                            if (conflict == null)
                                continue;
                            // Both directions are stored so the table stays symmetric; for
                            // example, a 1 between types A and B makes RULES[A][B] and RULES[B][A]
                            // both true.
                            RULES.get(deviceTwo).put(levelOne[i], conflict);
                            RULES.get(levelOne[i]).put(deviceTwo, conflict);
                        }
                    }
                }
                return RULES;
            }

            /**
             * Declared after getRules but assigned during class initialization, before any call
             * can reach it; only getRules fills it, under the class lock.
             */
            public static final HashMap<DeviceSdk.DeviceType, HashMap<DeviceSdk.DeviceType, Boolean>> RULES =
                    new HashMap<DeviceSdk.DeviceType, HashMap<DeviceSdk.DeviceType, Boolean>>();
        }

        /**
         * Tests every rule against the given pin levels; with a single constant, the result is
         * either empty or {Uhf}.
         */
        private final Set<UhfPowerRule> statesMatching(boolean pin7, boolean pin76, boolean pin77, boolean pin127,
                                                       boolean pin129, boolean pin130, boolean usbDcEn) {
            Set<UhfPowerRule> set = new HashSet<UhfPowerRule>();
            for (UhfPowerRule s : UhfPowerRule.values())
                if (s.matchesPinStates(pin7, pin76, pin77, pin127, pin129, pin130, usbDcEn))
                    set.add(s);
            return Collections.unmodifiableSet(set);
        }

        /**
         * Reads the live level of every GpioPin node, then matches the rules against that
         * snapshot.
         */
        private final Set<UhfPowerRule> currentStates() {
            return Collections.unmodifiableSet(statesMatching(
                    GpioPin.Pin7.isEnabled(),
                    GpioPin.Pin76.isEnabled(),
                    GpioPin.Pin77.isEnabled(),
                    GpioPin.Pin127.isEnabled(),
                    GpioPin.Pin129.isEnabled(),
                    GpioPin.Pin130.isEnabled(),
                    GpioPin.PinUsbDcEn.isEnabled()));
        }

        /**
         * Collects the rules for the requested device. For each rule matching the current pins, it
         * adds that rule's device if isActive holds with any of them. Asking for Uhf while the
         * pins match checks only the Uhf–Uhf pair, which getRules leaves unrecorded, so nothing is
         * added.
         */
        public Set<DeviceSdk.DeviceType> devicesFor(DeviceSdk.DeviceType device) {
            HashSet<UhfPowerRule> enabledSet = new HashSet<UhfPowerRule>();
            for (UhfPowerRule s : UhfPowerRule.values())
                if (s.device == device)
                    enabledSet.add(s);
            //存放使用的设备
            Set<DeviceSdk.DeviceType> used = new HashSet<DeviceSdk.DeviceType>();
            // Copies the unmodifiable snapshot before iterating; the result holds only devices of
            // rules that match the live pins.
            for (UhfPowerRule be : new HashSet<UhfPowerRule>(currentStates()))
                for (UhfPowerRule cc : enabledSet)
                    if (be.isActive(cc))
                        used.add(be.device);
            return Collections.unmodifiableSet(used);
        }

        /**
         * 通常是要设置为上电的状态
         * Sets pin states.
         */
        public void applyPinStates() {
            // FOLLOW pins are driven on and INVERT pins off; for the Uhf rule this turns usb_dc_en
            // on and pins 127 and 76 off, leaving 7, 129, 130 and 77 untouched.
            for (GpioPin gp : GpioPin.values()) {
                PowerNode.PowerMode pm = pinStates.get(gp);
                if (pm == PowerNode.PowerMode.FOLLOW)
                    gp.setEnabled(true);
                else if (pm == PowerNode.PowerMode.INVERT)
                    gp.setEnabled(false);
            }
        }

        /**
         * 通常是要设置为下电的状态
         * Clears pin states.
         */
        public void clearPinStates() {
            // Only FOLLOW pins are switched off, so for Uhf just usb_dc_en goes low, and INVERT
            // pins 127 and 76 stay off after power-off.
            for (GpioPin gp : GpioPin.values())
                if (pinStates.get(gp) == PowerNode.PowerMode.FOLLOW)
                    gp.setEnabled(false);
        }
    }

    protected BoardSystemCtl() {
    }

    /**
     * Returns the powered device types that conflict with the given device.
     *
     * @param device to open
     * @return devices that conflict with the parameter device or empty one
     * @see UhfPowerRule#devicesFor(DeviceSdk.DeviceType)
     */
    @Override
    public Set<DeviceSdk.DeviceType> getConflictingDevices(DeviceSdk.DeviceType device) {
        // Conflicts are always answered through the Uhf rule, whatever device is passed in.
        return UhfPowerRule.Uhf.devicesFor(device);
    }

    @Override
    public void openLan() {
        // For example, closeLan at 10000 ms and openLan at 10500 ms give delta 500, so the thread
        // sleeps 1500 ms before powering up.
        long now = System.currentTimeMillis();
        long delta = now - lastCloseTime;
        if (delta < MIN_OPEN_INTERVAL_MS) {
            long wait = MIN_OPEN_INTERVAL_MS - delta;

            if (DebugLog.isEnabled()) DebugLog.debug(TAG, "现在打开网卡需要休眠ms-->" + wait);
            // SystemClock.sleep blocks the calling thread for the full wait and does not stop
            // early on interrupt.
            SystemClock.sleep(wait);
        }
        // Pin 129 goes on first, then VBAT_EN, then the openlan service start; closeLan drops the
        // pin before starting closelan.
        GpioPin.Pin129.setEnabled(true);
        enableVbat();
        ShellCommand.run("start openlan");
    }

    @Override
    public void init(Context context) {
        enableVbat();
    }

    @Override
    public void closeLan() {
        GpioPin.Pin129.setEnabled(false);
        ShellCommand.run("start closelan");
        // Stamped after the shell command returns, so the 2000 ms gap counts from the end of
        // closing.
        lastCloseTime = System.currentTimeMillis();
        if (DebugLog.isEnabled()) DebugLog.debug(TAG, "当前关闭网卡关闭时间ms--》" + lastCloseTime);
    }

    @Override
    public DeviceSdk.DeviceDriver.DriverConfig getScannerConfig() {
        return scanConfig;
    }

    /**
     * Scanner driver returned by getScannerConfig: open/close write the scanner's power_status
     * node, isReady/reset write start_scan, and getCode/getId return a fixed path and the number
     * 9600.
     */
    DeviceSdk.DeviceDriver.DriverConfig scanConfig = new DeviceSdk.DeviceDriver.DriverConfig() {
        // Tracks only the last open or close call, not the node's real state.
        private boolean opened = false;
        // Set by getDeviceTypes and cleared by release, so isConnected reports which of the two
        // ran last.
        private boolean connected = false;
        DriverSetting scansetting = new DriverSetting() {

            @Override
            public DriverPort getPort() {
                return port;
            }

            @Override
            public DriverOption getOption() {
                // No driver option is offered, so callers get null.
                return null;
            }

        };

        DriverSetting.DriverPort port = new DriverSetting.DriverPort() {

            @Override
            public ScannerModel getDevice() {
                // The port is fixed to TriggedByPin; setDevice rejects changes and getDevices
                // returns only that model.
                return ScannerModel.TriggedByPin;
            }

            @Override
            public void setDevice(ScannerModel device) {
                throw new UnsupportedOperationException();
            }

            @Override
            public boolean isEnabled() {
                return false;
            }

            @Override
            public void open() {

            }

            @Override
            public Set<ScannerModel> getDevices() {
                HashSet<ScannerModel> set = new HashSet<ScannerModel>();
                set.add(ScannerModel.TriggedByPin);
                return Collections.unmodifiableSet(set);
            }

        };


        @Override
        public String getCode() {
            return "/dev/ttyHS1";
        }

        @Override
        public int getId() {
            return 9600;
        }

        @Override
        public void open() {
            // Writing on powers the scanner; the flag is set afterwards without checking the
            // command's outcome.
            ShellCommand.run("echo on" + " > " + "/sys/devices/platform/scan_se955/power_status");
            opened = true;
        }

        @Override
        public synchronized boolean isOpen() {
            return opened;
        }

        @Override
        public void close() {
            ShellCommand.run("echo off" + " > " + "/sys/devices/platform/scan_se955/power_status");
            opened = false;
        }

        @Override
        public void isReady() {
            // isReady writes on to start_scan, and reset writes off to the same node.
            ShellCommand.run("echo on" + " > " + "/sys/devices/platform/scan_se955/start_scan");
        }

        @Override
        public void reset() {
            ShellCommand.run("echo off" + " >" + "/sys/devices/platform/scan_se955/start_scan");
        }

        @Override
        public Set<DeviceSdk.DeviceType> getDeviceTypes() {
            // Each call marks the driver connected and returns a fresh empty set.
            connected = true;
            return new HashSet<DeviceSdk.DeviceType>();
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public void release() {
            connected = false;
        }

        @Override
        public DriverSetting getSetting() {
            return scansetting;
        }

    };

    /**
     * Returns the peripheral modules of this board.
     *
     * @return peripherals
     */
    @Override
    public DeviceSdk.Peripherals getPeripherals() {
        return uhfConfig;
    }

    /**
     * Peripheral set returned by getPeripherals: the RFID, barcode and LF modules all use ttyMSM2,
     * and on ST907 the RFID and barcode open methods drive pin 130 in opposite directions.
     */
    private DeviceSdk.Peripherals uhfConfig = new DeviceSdk.Peripherals() {
        private final RfidModule rfidModule = new RfidModule() {
            private final RfidSettings.RfidSetting setting = new RfidSettings.RfidSetting() {

                @Override
                public RfidMode getMode() {
                    return RfidMode.DefaultAsBuildOut;
                }

                @Override
                public void setMode(RfidMode mode) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public boolean isEnabled() {
                    return false;
                }

                @Override
                public Set<RfidMode> getModes() {
                    // Returns null here, unlike the LF setting, which returns a one-element set.
                    return null;
                }

            };

            private final RfidSettings settings = new RfidSettings() {

                @Override
                public RfidSetting getSetting() {
                    return setting;
                }

                @Override
                public RfidTagSetting getTagSetting() {
                    return null;
                }

            };

            @Override
            public synchronized void open() {
                // On ST907, the UART3 supply is enabled and pin 130 forced off before the UHF
                // pattern is applied; other products go straight to powerUhfOn.
                if (DeviceSdk.getInstance().getProduct() == DeviceSdk.ProductModel.ST907) {
                    ProcGpioSwitch.UART3_3V3_EN.setEnabled(true);
                    GpioPin.Pin130.setEnabled(false);
                }
                powerUhfOn();
            }

            @Override
            public synchronized void close() {
                if (DebugLog.isEnabled()) DebugLog.trace(TAG, "UHF powerOff");
                // The UHF pattern is cleared first, then on ST907 the UART3 supply is dropped,
                // reversing open's order.
                powerUhfOff();
                if (DeviceSdk.getInstance().getProduct() == DeviceSdk.ProductModel.ST907) {
                    ProcGpioSwitch.UART3_3V3_EN.setEnabled(false);
                }
            }

            /*
             * 专门给uhf用的功能  串口名
             */
            @Override
            public String getTagId() {
                return TtyDevice.ttyMSM2.getPath();
            }

            // Availability flag: getSupportedTypes sets it and release clears it, so isAvailable
            // reports whether getSupportedTypes has run since the last release, not whether power
            // is on.
            private boolean enabled;
            @Override
            public synchronized Set<DeviceSdk.DeviceType> getSupportedTypes() {
                if (!enabled)
                    enabled = true;
                return new HashSet<DeviceSdk.DeviceType>();
            }

            @Override
            public synchronized void release() {
                if (enabled)
                    enabled = false;
            }

            @Override
            public synchronized boolean isAvailable() {
                return enabled;
            }

            @Override
            public RfidSettings getSettings() {
                return settings;
            }

        };

        private final BarcodeModule barcodeModule = new BarcodeModule() {
            private final BarcodeSettings.BarcodeSetting setting = new BarcodeSettings.BarcodeSetting() {

                @Override
                public BarcodeMode getMode() {
                    return BarcodeMode.DefaultAsBuildOut;
                }

                @Override
                public void setMode(BarcodeMode mode) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public boolean isEnabled() {
                    return false;
                }

            };
            private final BarcodeSettings settings = new BarcodeSettings() {

                @Override
                public BarcodeSetting getSetting() {
                    return setting;
                }

            };

            @Override
            public synchronized void open() {
                // Barcode power-up raises VBAT_EN, the UART3 supply and pin 130; close lowers the
                // last two but leaves VBAT_EN on.
                ProcGpioSwitch.VBAT_EN.setEnabled(true);
                ProcGpioSwitch.UART3_3V3_EN.setEnabled(true);
                GpioPin.Pin130.setEnabled(true);
            }

            @Override
            public synchronized void close() {
                ProcGpioSwitch.UART3_3V3_EN.setEnabled(false);
                GpioPin.Pin130.setEnabled(false);
            }

            @Override
            public SerialPort.Port getPort() {
                // Builds a new Port on each call, on ttyMSM2 at 1200 with 8 data bits and one stop
                // bit; this is the same tty as the UHF tag id.
                return SerialPort.Port.create(TtyDevice.ttyMSM2.getPath(),
                        1200, 256 | 2 | 128, SerialSettings.Frame.DataBits.CSize8,
                        SerialSettings.Frame.Parity.Event, SerialSettings.Frame.StopBits.StopBits1);
            }

            // Same flag pattern as the RFID module, independent of open and close.
            private boolean enabled;
            @Override
            public synchronized Set<DeviceSdk.DeviceType> getSupportedTypes() {
                if (!enabled)
                    enabled = true;
                return new HashSet<DeviceSdk.DeviceType>();
            }

            @Override
            public synchronized void release() {
                if (enabled)
                    enabled = false;
            }

            @Override
            public synchronized boolean isAvailable() {
                return enabled;
            }

            @Override
            public BarcodeSettings getSettings() {
                return settings;
            }

        };

        private final LfModule lfModule = new LfModule() {
            // getSetting reads the setting field at call time, so it works even though setting is
            // declared after this field.
            LfSettings settings = new LfSettings() {

                @Override
                public LfSetting getSetting() {
                    return setting;
                }

                @Override
                public LfTagSetting getTagSetting() {
                    return null;
                }
            };

            private final LfSettings.LfSetting setting = new LfSettings.LfSetting() {

                @Override
                public LfMode getMode() {
                    return LfMode.BuildOut;
                }

                @Override
                public void setMode(LfMode mode) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public boolean isEnabled() {
                    return false;
                }

                @Override
                public Set<LfMode> getModes() {
                    // Returns an unmodifiable set holding only BuildOut.
                    HashSet<LfMode> set = new HashSet<>();
                    set.add(LfMode.BuildOut);
                    return Collections.unmodifiableSet(set);
                }

            };

            @Override
            public String getName() {
                return TtyDevice.ttyMSM2.getPath();
            }

            @Override
            public synchronized void setDeviceType(LfModel type) {
                // Powers the UHF side through rfidModule.open, including its ST907 steps, then
                // sets VBAT_EN.
                rfidModule.open();
                ProcGpioSwitch.VBAT_EN.setEnabled(true);
            }

            @Override
            public synchronized void close() {
                // VBAT_EN stays on: the network card, UHF and barcode modules share it.
                rfidModule.close();
            }

            @Override
            public LfSettings getSettings() {
                return settings;
            }

            private boolean enabled;
            @Override
            public synchronized Set<DeviceSdk.DeviceType> getSupportedTypes() {
                if (!enabled)
                    enabled = true;
                return new HashSet<DeviceSdk.DeviceType>();
            }

            @Override
            public synchronized void release() {
                if (enabled)
                    enabled = false;
            }

            @Override
            public synchronized boolean isAvailable() {
                return enabled;
            }

        };

        private final LaserMeterModule laserMeterModule = new LaserMeterModule() {
            @Override
            public LaserMeterSettings getSettings() {
                return null;
            }

            private boolean enabled;
            @Override
            public synchronized Set<DeviceSdk.DeviceType> getSupportedTypes() {
                if (!enabled) {
                    enabled = true;
                }
                return new HashSet<DeviceSdk.DeviceType>();
            }

            @Override
            public synchronized void release() {
                if (enabled) {
                    enabled = false;
                }
            }

            @Override
            public synchronized boolean isAvailable() {
                return enabled;
            }

            @Override
            public synchronized void open() {
                // Laser power is pin 77 alone; the Uhf rule marks 77 ALWAYS_ON, so powerUhfOn and
                // powerUhfOff leave it as this module set it.
                GpioPin.Pin77.setEnabled(true);
            }

            @Override
            public synchronized void close() {
                GpioPin.Pin77.setEnabled(false);
            }

            @Override
            public SerialPort.Port getPort() {
                // Builds a new Port on each call, on ttyMSM0 at 115200 with 8 data bits, one stop
                // bit and a null parity.
                return SerialPort.Port.create(TtyDevice.ttyMSM0.getPath(),
                        115200, 256 | 2, SerialSettings.Frame.DataBits.CSize8, null,
                        SerialSettings.Frame.StopBits.StopBits1);
            }
        };


        @Override
        public RfidModule getRfid() {
            return rfidModule;
        }

        @Override
        public BarcodeModule getBarcode() {
            // Throws IllegalStateException on any product other than ST907, so callers must check
            // the product before asking for the barcode module.
            if (DeviceSdk.getInstance().getProduct() != DeviceSdk.ProductModel.ST907){
                throw new IllegalStateException();
            }
            return barcodeModule;
        }

        @Override
        public LfModule getLf() {
            return lfModule;
        }

        @Override
        public LaserMeterModule getLaserMeter() {
            return laserMeterModule;
        }
    };

    /**
     * 使能Vbat 电源
     * Makes sure VBAT_EN is high.
     */
    protected void enableVbat() {
        // Called from init, openLan and powerUhfOn; no method in this class writes off to VBAT_EN,
        // so once set it stays on.
        ProcGpioSwitch.VBAT_EN.setEnabled(true);
    }

    /**
     * Powers UHF on
     */
    public void powerUhfOn() {
        // VBAT_EN is raised first, then the Uhf pin pattern is applied.
        enableVbat();
        UhfPowerRule.Uhf.applyPinStates();
    }

    /**
     * Powers UHF off
     */
    public void powerUhfOff() {
        // Clears only FOLLOW pins and leaves VBAT_EN on, so it does not fully reverse powerUhfOn.
        UhfPowerRule.Uhf.clearPinStates();
    }

}

/*
 * Exposes device control as a lazily created singleton. detectProduct reads system properties to
 * pick a ProductModel, and the private constructor maps that model to a SystemControl
 * implementation kept in the static operator field. Most instance methods then forward to that
 * operator, while the network-traffic methods run shell commands themselves and parse the text
 * they print. The nested abstract classes describe the peripheral modules and the driver
 * configuration the operator hands out; their default methods throw until an implementation
 * overrides them. getInstance or initialize must succeed first, because every forwarding method
 * needs an instance.
 */
package com.ralvivan;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.hong.support.util.SerialPort;

import java.io.IOException;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A single instance is kept in the static instance field, and the constructor is private, so
 * callers reach it through getInstance or initialize followed by getInstance.
 */
public class DeviceSdk {
    /**
     * Used as the log tag by startNetcard and stopNetcard.
     */
    public static final String TAG = "SystemOper";

    /**
     * 当前SDK版本过旧提示(英文)
     */
    public static final String SDK_TOO_OLD_MESSAGE = "The current SDK version is too old,please contact company for updating the SDK";

    /**
     * 当前SDK版本过旧提示(中文)
     */
    public static final String SDK_TOO_OLD_MESSAGE_ZH = "当前sdk版本过旧，请联系公司更新SDK";

    /**
     * Every module getter here throws IllegalAccessError by default, so a concrete Peripherals
     * returned by the operator must override the getter of each module it actually has. Calling a
     * getter that was not overridden fails at the call instead of returning null.
     */
    public static abstract class Peripherals {

        /**
         * 获取RFID模块对象
         *
         * @return 获取RFID模块对象
         */
        public RfidModule getRfid() {
            // Overriding this also serves getUhf, which delegates here.
            throw new IllegalAccessError();
        }

        /** The UHF module, as the UhfModule facade names it: the RFID module. */
        public RfidModule getUhf() {
            // Inherits getRfid's behaviour exactly, including the IllegalAccessError when getRfid
            // is not overridden.
            return getRfid();
        }

        /**
         * 获取LF模块对象
         *
         * @return 获取LF模块对象
         */
        public LfModule getLf() {
            throw new IllegalAccessError();
        }

        /**
         * 获取二维码模块对象
         *
         * @return 获取二维码模块对象
         */
        public BarcodeModule getBarcode() {
            throw new IllegalAccessError();
        }

        /**
         * 获取激光测距模块对象
         *
         * @return 获取激光测距模块对象
         */
        public LaserMeterModule getLaserMeter() {
            throw new IllegalAccessError();
        }

        /**
         * 获取打印机模块对象
         *
         * @return 获取打印机模块对象
         */
        public PrinterModule getPrinter() {
            throw new IllegalAccessError();
        }

        /**
         * 获取远红外测温模块对象
         *
         * @return 远红外测温模块对象
         */
        public FarIrModule getFarIr() {
            throw new IllegalAccessError();
        }

        /**
         * 获取温度计模块对象
         *
         * @return 温度计模块对象
         */
        public ThermometerModule getThermometer() {
            throw new IllegalAccessError();
        }

        public HfModule getHf() {
            throw new IllegalAccessError();
        }

        public LaserRangingModule getLaserRanging() {
            throw new IllegalAccessError();
        }

        public CardModule getCard() {
            throw new IllegalAccessError();
        }

        public SecurityModule getSecurity() {
            throw new IllegalAccessError();
        }

        /**
         * 获取身份证模块对象
         *
         * @return IdcardModule 身份证模块对象
         */
        public IdcardModule getIdCard() {
            throw new IllegalAccessError();
        }

        /**
         * 获取扫描仪模块对象
         *
         * @return 获取扫描仪模块对象
         */
        public ScannerModule getScanner() {
            throw new IllegalAccessError();
        }

        /**
         * ScannerModule, IdcardModule, SecurityModule, CardModule, LaserRangingModule, HfModule
         * and PrinterModule share the same shape: a serial port plus open and close, all abstract.
         * A concrete module must therefore supply all three, plus getSupportedTypes from
         * ModuleBase.
         */
        public static abstract class ScannerModule extends ModuleBase {
            public abstract SerialPort.Port getPort();

            public abstract void open();

            public abstract void close();
        }

        public static abstract class IdcardModule extends ModuleBase {
            public abstract SerialPort.Port getPort();

            public abstract void open();

            public abstract void close();
        }

        public static abstract class SecurityModule extends ModuleBase {
            public abstract SerialPort.Port getPort();

            public abstract void open();

            public abstract void close();
        }

        public static abstract class CardModule extends ModuleBase {
            public abstract SerialPort.Port getPort();

            public abstract void open();

            public abstract void close();
        }

        public static abstract class LaserRangingModule extends ModuleBase {
            public abstract SerialPort.Port getPort();

            public abstract void open();

            public abstract void close();
        }

        public static abstract class HfModule extends ModuleBase {
            public abstract SerialPort.Port getPort();

            public abstract void open();

            public abstract void close();
        }

        public static abstract class ThermometerModule extends ModuleBase {
            /**
             * 枚举变量类型
             *
             * @category 枚举变量类型
             */
            public enum ThermoMode implements ConfigItem.Entry.Coded {
                /**
                 * ThermoMode has a single constant, with code 0, so the duplicate check below can
                 * never fail for it.
                 */
                DefaultAsJacketAsInfraredThermometerInRs485Place(0);

                private final int id;

                ThermoMode(int id) {
                    this.id = id;
                }

                @Override
                public int getCode() {
                    return id;
                }

                /**
                 * Static initializers run in textual order, so this map must be declared before
                 * the static block that fills it. If the block came first, BY_ID would still be
                 * null inside the loop and the enum would fail to initialize.
                 */
                private static final HashMap<Integer, ThermoMode> BY_ID = new HashMap<Integer, ThermoMode>();

                static {
                    // A repeated code throws AssertionError from the static initializer. That
                    // surfaces as ExceptionInInitializerError on the enum's first use. For
                    // example, adding a second constant with code 0 makes ThermoMode unusable
                    // everywhere.
                    for (ThermoMode m : values()) {
                        if (BY_ID.get(m.getCode()) != null) {
                            throw new AssertionError("ID相同的配置被引入");
                        }
                        BY_ID.put(m.getCode(), m);
                    }
                }
            }

            /**
             * Reached as getSettings().getSetting(). The mode can be read and replaced, and
             * isEnabled reports whether the setting currently applies.
             */
            public static abstract class ThermometerSettings {
                public abstract ThermometerSetting getSetting();

                public static abstract class ThermometerSetting {
                    public abstract ThermoMode getMode();

                    public abstract void setMode(ThermoMode mode);

                    public abstract boolean isEnabled();
                }
            }

            public abstract String getName();

            public abstract void open();

            public abstract void close();

            public abstract ThermometerSettings getSettings();
        }

        public static abstract class FarIrModule extends ModuleBase {
            /**
             * 远红外模式设置类
             */
            public enum FarIrMode implements ConfigItem.Entry.Coded {
                /**
                 * Two constants with codes 0 and 1. The duplicate check below keeps any new mode
                 * off these codes.
                 */
                DefaultAsNon(0),   //空模式
                /**
                 * 红外温度模块
                 */
                JacketAsFarIrWithRs485(1);

                private final int id;

                FarIrMode(int id) {
                    this.id = id;
                }

                @Override
                public int getCode() {
                    return id;
                }

                private static final HashMap<Integer, FarIrMode> BY_ID = new HashMap<Integer, FarIrMode>();

                static {
                    // Same uniqueness check as ThermoMode: a new FarIrMode reusing 0 or 1 breaks
                    // class initialization of this enum.
                    for (FarIrMode m : values()) {
                        if (BY_ID.get(m.getCode()) != null) {
                            throw new AssertionError("ID相同的配置被引入");
                        }
                        BY_ID.put(m.getCode(), m);
                    }
                }
            }

            /**
             * 远红外模式设置
             */
            public static abstract class FarIrSettings {

                public static abstract class FarIrSetting {
                    /**
                     * 获取远红外模式
                     *
                     * @return 远红外模式
                     */
                    public abstract FarIrMode getMode();

                    /**
                     * 设置远红外模式
                     *
                     * @param mode 远红外模式
                     */
                    public abstract void setMode(FarIrMode mode);

                    /**
                     * 远红外是否可用
                     *
                     * @return 是否可用
                     */
                    public abstract boolean isEnabled();
                }

                public abstract FarIrSetting getSetting();
            }

            /**
             * 获取远红外名字
             *
             * @return 名字
             */
            public abstract String getName();

            public abstract void open();

            public abstract void close();

            /**
             * 获取远红外模式设置
             */
            public abstract FarIrSettings getSettings();
        }

        /**
         * Same port/open/close shape as the scanner module, with all three abstract.
         */
        public static abstract class PrinterModule extends ModuleBase {
            public abstract SerialPort.Port getPort();

            public abstract void open();

            public abstract void close();
        }

        public static abstract class LaserMeterModule extends ModuleBase {
            /**
             * Codes 0, 1 and 2 are distinct, so BY_ID ends up holding three entries.
             */
            public enum LaserMeterModel implements ConfigItem.Entry.Coded {
                ModelB_Zhiang_USB_LD8800M(0),
                ModelC_FBI(1),
                ModelD_DiAnJie_TLK1NC02(2);

                private final int id;

                LaserMeterModel(int id) {
                    this.id = id;
                }

                @Override
                public int getCode() {
                    return id;
                }

                private static final HashMap<Integer, LaserMeterModel> BY_ID = new HashMap<Integer, LaserMeterModel>();

                static {
                    // Any future model must take a code other than 0 to 2, or the enum fails to
                    // initialize.
                    for (LaserMeterModel m : values()) {
                        if (BY_ID.get(m.getCode()) != null) {
                            throw new AssertionError("ID相同的配置被引入");
                        }
                        BY_ID.put(m.getCode(), m);
                    }
                }
            }

            public static abstract class LaserMeterSettings {
                public abstract LaserMeterSetting getSetting();

                /**
                 * Unlike the other modules' settings, this one is typed by LaserMeterModel.
                 * getModes gives the set of models an implementation accepts for setMode.
                 */
                public static abstract class LaserMeterSetting {
                    public abstract LaserMeterModel getMode();

                    public abstract void setMode(LaserMeterModel mode);

                    public abstract boolean isEnabled();

                    public abstract Set<LaserMeterModel> getModes();
                }
            }

            /**
             * Unlike the abstract port modules, getPort, open and close here have throwing
             * defaults. A subclass only has to implement getSettings and getSupportedTypes, and
             * callers must expect UnsupportedOperationException from these three unless they are
             * overridden.
             */
            public SerialPort.Port getPort() {
                throw new UnsupportedOperationException("not offered by this module");
            }

            public void open() {
                throw new UnsupportedOperationException("not offered by this module");
            }

            public void close() {
                throw new UnsupportedOperationException("not offered by this module");
            }

            public abstract LaserMeterSettings getSettings();
        }

        public static abstract class BarcodeModule extends ModuleBase {
            /**
             * Codes are 0, 1 and -1. Only equality is checked below, so a negative code is
             * accepted and all three land in BY_ID.
             */
            public enum BarcodeMode implements ConfigItem.Entry.Coded {
                DefaultAsBuildIn(0),// 默认内置
                JacketAsFarIrWithRs485(1), //保护壳模式
                DefaultAsBuildOut(-1);  // 默认外置

                private final int id;

                BarcodeMode(int id) {
                    this.id = id;
                }

                @Override
                public int getCode() {
                    return id;
                }

                private static final HashMap<Integer, BarcodeMode> BY_ID = new HashMap<Integer, BarcodeMode>();

                static {
                    // Rejects a repeated code the same way the other coded enums do, at class
                    // initialization.
                    for (BarcodeMode m : values()) {
                        if (BY_ID.get(m.getCode()) != null) {
                            throw new AssertionError("ID相同的配置被引入");
                        }
                        BY_ID.put(m.getCode(), m);
                    }
                }
            }

            public static abstract class BarcodeSettings {
                public abstract BarcodeSetting getSetting();

                public static abstract class BarcodeSetting {

                    public abstract BarcodeMode getMode();

                    /**
                     * Declared to throw IOException, so callers changing the barcode mode must
                     * handle a failed write.
                     */
                    public abstract void setMode(BarcodeMode mode) throws IOException;

                    public abstract boolean isEnabled();
                }
            }

            public abstract SerialPort.Port getPort();

            public abstract void open();

            public abstract void close();

            public abstract BarcodeSettings getSettings();
        }

        /**
         * 产品扩展模块的抽象基类
         */
        private static abstract class ModuleBase {

            /**
             * The only abstract member of this base: every concrete module must report the
             * DeviceType values it serves. The base class is private, but its public methods are
             * still callable through the public subclasses that extend it.
             */
            public abstract Set<DeviceType> getSupportedTypes();

            /**
             * 使能当前模块
             */
            public void enable() {
                // Throws unless a subclass overrides it, so enabling is optional per module.
                throw new UnsupportedOperationException("not offered by this module");
            }

            /**
             * 获取当前模块是否可用的状态
             *
             * @return 模块的可用状况
             */
            public boolean isAvailable() {
                // Throws unless overridden. RfidModule.isInited depends on this, so an RFID
                // implementation that does not override it makes isInited throw too.
                throw new UnsupportedOperationException("not offered by this module");
            }

            /** Releases the module (modules that claim it on open). */
            public void release() {
            }
        }

        /**
         * Adds init, isInited and getInitFailures on top of open and close. These route to open
         * and isAvailable, so an implementation mainly supplies open, close, getTagId and
         * getSettings.
         */
        public static abstract class RfidModule extends ModuleBase {
            /** Claim step as UhfModule names it; the module is claimed on open, so no devices are in the way: empty. */
            public Set<DeviceType> getInitFailures() {
                // Returns a new empty EnumSet on each call, so a caller may add to the result
                // without affecting later calls.
                return EnumSet.noneOf(DeviceType.class);
            }

            /** Powers the claimed module on. */
            public void init() {
                // init and open are the same operation here; whatever the implementation's open
                // does is what init does.
                open();
            }

            public boolean isInited() {
                // Delegates to isAvailable, which throws UnsupportedOperationException unless the
                // implementation overrides it.
                return isAvailable();
            }

            /** No firmware version is read through this module. */
            public String getVersion() {
                // Always throws, so callers must not rely on a version string from this module.
                throw new UnsupportedOperationException("version not offered by this module");
            }

            /**
             * 打开一个RFID句柄
             */
            public abstract void open();

            /**
             * 关闭RFID句柄
             */
            public abstract void close();

            /**
             * 获取RFID标签ID
             *
             * @return RFID标签ID
             */
            public abstract String getTagId();

            /**
             * 获取RFID设置
             *
             * @return RFID设置
             */
            public abstract RfidSettings getSettings();

            /**
             * Splits the RFID configuration in two: getSetting covers the built-in or external
             * working mode (RfidMode), and getTagSetting covers the reader model (RfidModel).
             */
            public static abstract class RfidSettings {

                public abstract RfidSetting getSetting();

                public abstract RfidTagSetting getTagSetting();

                public static abstract class RfidTagSetting {
                    public abstract RfidModel getModel();

                    public abstract void setModel(RfidModel model) throws IOException;

                    public abstract boolean isEnabled();

                    public abstract Set<RfidModel> getModels();
                }

                public static abstract class RfidSetting {
                    /**
                     * 获取模块当前工作模式
                     *
                     * @return 模块当前工作模式
                     */
                    public abstract RfidMode getMode();

                    /**
                     * 设置模块工作模式
                     *
                     * @param mode 设置模块工作模式
                     * @throws IOException
                     */
                    public abstract void setMode(RfidMode mode) throws IOException;

                    /**
                     * 获取模块是否使能状态
                     *
                     * @return 模块使能状态
                     */
                    public abstract boolean isEnabled();

                    public abstract Set<RfidMode> getModes();
                }
            }

            /**
             * 枚举变量类型
             *
             * @category 枚举变量类型
             */
            public enum RfidModel implements ConfigItem.Entry.Coded {
                /**
                 * Codes run 0 to 6, then 8 and 9, with 7 unused. Gaps are allowed because only
                 * repeated codes are rejected.
                 */
                DefaultAsUnknown(0),        //未知
                RMU900Plus(1),
                Rlm300(2),
                HikRfm101(3),
                M500(4),
                M2600(5),
                St001(6),
                NANO(8),
                Rlm600(9);

                private final int id;

                RfidModel(int id) {
                    this.id = id;
                }

                @Override
                public int getCode() {
                    return id;
                }


                private static final HashMap<Integer, RfidModel> BY_ID = new HashMap<Integer, RfidModel>();

                static {
                    // The check throws an AssertionError with no message, unlike most enums here,
                    // so the failure text alone does not name the cause.
                    for (RfidModel m : values()) {
                        if (BY_ID.get(m.getCode()) != null) {
                            throw new AssertionError();
                        }
                        BY_ID.put(m.getCode(), m);
                    }
                }
            }

            /**
             * 模块工作模式
             *
             * @category 工作模式
             */
            public enum RfidMode implements ConfigItem.Entry.Coded {
                /**
                 * DefaultAsBuildOut has code 0 and BuildIn has code 1.
                 */
                DefaultAsBuildOut(0),   // 默认外置模式
                BuildIn(1);             // 内置模式

                private final int id;

                RfidMode(int id) {
                    this.id = id;
                }

                @Override
                public int getCode() {
                    return id;
                }


                private static final HashMap<Integer, RfidMode> BY_ID = new HashMap<Integer, RfidMode>();

                static {
                    // Keeps the two RfidMode codes distinct; a third mode must avoid 0 and 1.
                    for (RfidMode m : values()) {
                        if (BY_ID.get(m.getCode()) != null) {
                            throw new AssertionError();
                        }
                        BY_ID.put(m.getCode(), m);
                    }
                }
            }
        }

        /**
         * open and close throw by default, so an LF implementation that does not override them
         * offers only getName, setDeviceType and getSettings.
         */
        public abstract static class LfModule extends ModuleBase {
            public abstract String getName();

            /**
             * Takes an LfModel, the same type LfTagSetting.setModel uses, so choosing the reader
             * model can go either through the module or through its settings.
             */
            public abstract void setDeviceType(LfModel type);

            public void open() {
                throw new UnsupportedOperationException("not offered by this module");
            }

            public void close() {
                throw new UnsupportedOperationException("not offered by this module");
            }

            public abstract LfSettings getSettings();

            /**
             * 枚举变量类型
             *
             * @category 枚举变量类型
             */
            public enum LfMode implements ConfigItem.Entry.Coded {
                /**
                 * Codes 0 and 1, in the same order as BuildMode below.
                 */
                DefaultAsBuildIn(0),// 默认内置
                BuildOut(1);//外置

                private final int id;

                LfMode(int id) {
                    this.id = id;
                }

                @Override
                public int getCode() {
                    return id;
                }

                private static final HashMap<Integer, LfMode> BY_ID = new HashMap<Integer, LfMode>();

                static {
                    for (LfMode m : values()) {
                        if (BY_ID.get(m.getCode()) != null) {
                            throw new AssertionError("ID相同的配置被引入");
                        }
                        BY_ID.put(m.getCode(), m);
                    }
                }
            }

            /**
             * 枚举变量类型
             *
             * @category 枚举变量类型
             */
            public enum LfModel implements ConfigItem.Entry.Coded {
                /**
                 * Codes start at 1 rather than 0, so no LfModel has code 0.
                 */
                ModelA_134k6900(1),
                ModelB_134k6830(2),
                ModelB2_134k6830(3),
                ModelC_125k6930(4),
                ModelD_134kSmcHrm20(5);

                private final int id;

                LfModel(int id) {
                    this.id = id;
                }

                @Override
                public int getCode() {
                    return id;
                }

                private static final HashMap<Integer, LfModel> BY_ID = new HashMap<Integer, LfModel>();

                static {
                    // A new LF model must take a code other than 1 to 5, or this enum fails to
                    // initialize.
                    for (LfModel m : values()) {
                        if (BY_ID.get(m.getCode()) != null) {
                            throw new AssertionError("ID相同的配置被引入");
                        }
                        BY_ID.put(m.getCode(), m);
                    }
                }
            }

            public static abstract class LfSettings {
                public abstract LfSetting getSetting();

                public abstract LfTagSetting getTagSetting();

                public static abstract class LfTagSetting {
                    public abstract LfModel getModel();

                    public abstract void setModel(LfModel model) throws IOException;

                    public abstract boolean isEnabled();

                    public abstract Set<LfModel> getModels();
                }

                public static abstract class LfSetting {
                    public abstract LfMode getMode();

                    public abstract void setMode(LfMode mode) throws IOException;

                    public abstract boolean isEnabled();

                    public abstract Set<LfMode> getModes();
                }
            }
        }
    }

    /**
     * The protected constructor means only subclasses, such as the ones the operator returns, can
     * create drivers.
     */
    public static abstract class DeviceDriver {
        protected DeviceDriver() {
        }

        public abstract String getCode();

        public abstract int getId();

        public abstract void open();

        public abstract boolean isOpen();

        public abstract void close();

        public abstract void reset();

        public abstract void release();

        public abstract Set<DeviceType> getDeviceTypes();

        public abstract boolean isConnected();

        public abstract void disconnect();

        /**
         * The configuration may answer the driver's calls as well; its defaults throw for whatever
         * a given configuration does not offer.
         */
        public abstract DriverConfig getConfig();

        /**
         * A driver's configuration. Board controllers that describe their scan engine here also
         * answer the driver's own calls (open, close, ...); the calls a configuration does not
         * answer are not offered.
         */
        public static abstract class DriverConfig {
            /**
             * Returns the exception instead of throwing it, so each caller writes throw
             * notOffered(). That lets non-void methods such as getId and isOpen compile without a
             * return statement.
             */
            private static UnsupportedOperationException notOffered() {
                return new UnsupportedOperationException("not offered by this configuration");
            }

            /**
             * The return type here is DriverConfig.DriverPort, the outer port type, not the
             * subtype nested in DriverSetting.
             */
            public DriverPort getPortConfig() {
                throw notOffered();
            }

            public abstract DriverSetting getSetting();

            public String getCode() {
                throw notOffered();
            }

            public int getId() {
                throw notOffered();
            }

            public void open() {
                throw notOffered();
            }

            public boolean isOpen() {
                throw notOffered();
            }

            public void close() {
                throw notOffered();
            }

            /** Makes the device ready (for a scan engine: starts scanning). */
            public void isReady() {
                // Despite the name, this returns nothing. Per its own comment it triggers
                // readiness rather than reporting it.
                throw notOffered();
            }

            public void reset() {
                throw notOffered();
            }

            public Set<DeviceType> getDeviceTypes() {
                throw notOffered();
            }

            public boolean isConnected() {
                throw notOffered();
            }

            public void release() {
                throw notOffered();
            }

            /**
             * Has no abstract methods. Each default throws via the enclosing class's private
             * notOffered, which nested classes may call, so an implementation overrides only what
             * it supports.
             */
            public static abstract class DriverSetting {
                public BuildMode getMode() {
                    throw notOffered();
                }

                public void setMode(BuildMode mode) {
                    throw notOffered();
                }

                public boolean isEnabled() {
                    throw notOffered();
                }

                public Set<BuildMode> getModes() {
                    throw notOffered();
                }

                /**
                 * Inside DriverSetting, the name DriverPort resolves to its own nested DriverPort,
                 * which shadows DriverConfig.DriverPort. An override must therefore return
                 * DriverSetting.DriverPort or a subtype of it.
                 */
                public DriverPort getPort() {
                    throw notOffered();
                }

                public DriverOption getOption() {
                    throw notOffered();
                }

                /** A setting's port: the configuration's port under the setting. */
                public static abstract class DriverPort extends DriverConfig.DriverPort {
                }

                /** Further options of a setting. */
                public static abstract class DriverOption {
                }
            }

            /**
             * Selects the scan engine model: getDevices lists the choices, setDevice applies one
             * and can fail with IOException, and open opens the port.
             */
            public static abstract class DriverPort {
                public abstract ScannerModel getDevice();

                public abstract void setDevice(ScannerModel model) throws IOException;

                public abstract boolean isEnabled();

                public abstract void open();

                public abstract Set<ScannerModel> getDevices();
            }
        }

        /**
         * Codes 0 to 17 are consecutive, plus 65534 for St908NoSelected. The deprecated constants
         * still take codes 0 and 2, so the duplicate check keeps those codes reserved while the
         * constants exist.
         */
        public static enum ScannerModel implements ConfigItem.Entry.Coded {
            @Deprecated
            DefaultTriggedByPinXorU(0),
            TriggedByPin(1),
            @Deprecated
            CilicoCz100(2),
            MotorolaSE655(3),
            MotorolaSE955(4),
            ZebraSE4710(5),
            HoneywellN3680(6),
            HoneywellN4313(7),
            NewLandEm3070(8),
            NewLandEm3096(9),
            MindeouE966(10),
            ZebraEm1350(11),
            HoneywellN6603(12),
            ZebraSE4750(13),
            NewLandEm3096_115200(14),
            ZebraSE2100(15),
            SC2D03V4(16),
            XHZC(17),
            St908NoSelected(65534),
            ;

            private final int id;

            /**
             * The code is stored unchanged and returned by getCode.
             */
            ScannerModel(int onSt908ScannerId) {
                this.id = onSt908ScannerId;
            }

            @Override
            public int getCode() {
                return id;
            }

            private static final HashMap<Integer, ScannerModel> BY_ID = new HashMap<Integer, ScannerModel>();

            static {
                // Same uniqueness rule as the module enums; a clash throws AssertionError while
                // the enum initializes.
                for (ScannerModel m : values()) {
                    if (BY_ID.get(m.getCode()) != null) {
                        throw new AssertionError("ID相同的配置被引入");
                    }
                    BY_ID.put(m.getCode(), m);
                }
            }
        }

        /**
         * Codes 0 and 1. This is the mode type DriverSetting.getMode and setMode use.
         */
        public static enum BuildMode implements ConfigItem.Entry.Coded {
            DefaultAsBuildIn(0),
            BuildOut(1);

            private final int id;

            BuildMode(int id) {
                this.id = id;
            }

            @Override
            public int getCode() {
                return id;
            }

            private static final HashMap<Integer, BuildMode> BY_ID = new HashMap<Integer, BuildMode>();

            static {
                for (BuildMode m : values()) {
                    if (BY_ID.get(m.getCode()) != null) {
                        throw new AssertionError("ID相同的配置被引入");
                    }
                    BY_ID.put(m.getCode(), m);
                }
            }
        }
    }

    /**
     * 设备枚举
     *
     * @category 设备枚举
     */
    public enum DeviceType {
        /**
         * These values are the element type of the sets modules and drivers report; EnumSet
         * iteration follows this declaration order.
         */
        Barcode,
        FingerPrint,
        Lf,
        Uhf,
        FarIr,
        LaserIrMeter,
        Printer,
        Rs485,
        InfraredThermometer,
        HfB,
        LaserRanging,//激光
        SamCard,
        SecurityUnit,
        Idcard
    }

    /**
     * Codes run opposite to declaration order: DialSuc is 1, Dialing is 2 and NoDial is 3.
     */
    public enum DialState {
        NoDial(3),
        Dialing(2),
        DialSuc(1);
        private final int code;

        DialState(int code) {
            this.code = code;
        }

        /**
         * Maps the operator's raw dial code back to a constant. For example, 2 gives Dialing,
         * while 0 or 4 gives null because no case matches.
         */
        static DialState fromValue(int value) {
            switch (value) {
                case 1:
                    return DialSuc;
                case 2:
                    return Dialing;
                case 3:
                    return NoDial;
            }
            return null;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Chosen per product by getConnectionType.
     */
    public enum ConnectionType {
        External,
        BuiltIn
    }

    /**
     * detectProduct can yield more of these than the constructor accepts. A detected product
     * outside ST908V20, S917Os81Qingdao, ST907 and ST308 makes construction fail.
     */
    public enum ProductModel {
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
        S917V3
    }

    /**
     * Static and shared by all callers. It is assigned only in the constructor, which runs only
     * while instance is null.
     */
    private static SystemControl operator;

    private ProductModel product;
    private static DeviceSdk instance;

    /**
     * Synchronized on the class together with initialize and detectProduct, so two threads cannot
     * both create an instance.
     */
    public static synchronized DeviceSdk getInstance() {
        DeviceSdk ret;
        ret = instance;
        if (ret == null) {
            ProductModel product = detectProduct();
            if (product == null) {
                // Reached when detectProduct matched no known label or product name.
                throw new UnsupportedOperationException(SDK_TOO_OLD_MESSAGE);
            }
            // The constructor can still throw AssertionError for a detected but unsupported model.
            // Instance then stays null, and the next call runs detection again.
            ret = instance = new DeviceSdk(product);
        }
        return ret;
    }

    /**
     * Behaves like getInstance but returns false instead of throwing when no product is detected.
     * An AssertionError from the constructor still propagates.
     */
    public static synchronized boolean initialize() {
        boolean initialized = false;
        if(instance != null) {
            initialized = true;
        } else {
            ProductModel product = detectProduct();
            if (product != null) {
                instance = new DeviceSdk(product);
                initialized = true;
            }
        }
        return initialized;
    }

    public static void warnSdkTooOld() {
        // Logs the Chinese message first and then the English one, under the same tag.
        SdkLog.w("SDK", SDK_TOO_OLD_MESSAGE_ZH);
        SdkLog.w("SDK", SDK_TOO_OLD_MESSAGE);
    }

    private DeviceSdk(ProductModel product) {
        // Both factories check detectProduct's result for null before constructing, so a null
        // product does not reach this point from them.
        Checks.require(product != null);
        this.product = product;
        // Only four models get an operator. ST907 and ST308 share BoardSystemCtl, while ST908V20
        // and S917Os81Qingdao each get their own controller.
        switch (product) {
            case ST908V20:
                operator = new SystemCtlSdm450();
                break;
            case S917Os81Qingdao:
                operator = new SystemCtlS917Qingdao();
                break;
            case ST907:
            case ST308:
                operator = new BoardSystemCtl();
                break;
            default:
                // Any other model, even a valid ProductModel such as ST927, ends construction
                // here, so instance is never set for it.
                throw new AssertionError("Unknown product");
        }
    }

    /**
     * The operator receives the Context to use for its own later calls.
     */
    public void attachContext(Context context) {
        if (operator != null) {
            operator.attachContext(context);
        }
    }

    public Set<DeviceType> getDevicePorts(DeviceType type) {
        return operator.getDevicePorts(type);
    }

    /**
     * Once an instance exists, its product is returned without reading properties again, so
     * detection runs at most until one construction succeeds.
     */
    static synchronized ProductModel detectProduct() {
        if (instance != null) {
            return instance.getProduct();
        }
        ProductModel parsedProduct = null;
        String shortVersion = SystemProps.read("pt.label");
        // The label is trimmed and upper-cased in English locale. For example, " st-t007 " becomes
        // "ST-T007", matches the exact check further down and yields ST908V20.
        shortVersion = shortVersion == null ? "" : shortVersion.trim().toUpperCase(Locale.ENGLISH);
        // Without a label, the fallback uses ro.product.name, upper-cased but not trimmed. ST308,
        // ST309 and ST317 all map to ST308, and because contains is used, a name like "XST907Y"
        // still matches ST907.
        if(TextUtils.isEmpty(shortVersion)) {
            String versionName = SystemProps.read("ro.product.name");
            versionName = versionName == null ? "" : versionName.toUpperCase(Locale.ENGLISH);
            if(versionName.contains("ST308")
                    || versionName.contains("ST309")
                    || versionName.contains("ST317")) {
                parsedProduct = ProductModel.ST308;
            } else if(versionName.contains("ST907")) {
                parsedProduct = ProductModel.ST907;
            } else if(versionName.contains("ST917")) {
                parsedProduct = ProductModel.ST917Os44WithSeiralportExpander;
            }
        } else if (shortVersion.contains("ST-T1")) {
            parsedProduct = ProductModel.ST907;
        } else if (shortVersion.contains("ST-3")) {
            parsedProduct = ProductModel.ST308;
        } else if (shortVersion.contains("ST-T002")) {
            // Only API 19 (KITKAT) and API 22 (LOLLIPOP_MR1) are mapped. On any other level an
            // ST-T002 label leaves the result null.
            switch (Build.VERSION.SDK_INT) {
                case Build.VERSION_CODES.KITKAT:
                    parsedProduct = ProductModel.ST917Os44WithSeiralportExpander;
                    break;
                case Build.VERSION_CODES.LOLLIPOP_MR1:
                    parsedProduct = ProductModel.ST917Os51WithSeiralportExpander;
                    break;
            }
        } else if (shortVersion.contains("ST-T003")) {
            // Same rule for ST-T003: API 19 gives ST908Os44, API 22 gives ST908Os51, and other
            // levels give null.
            switch (Build.VERSION.SDK_INT) {
                case Build.VERSION_CODES.KITKAT:
                    parsedProduct = ProductModel.ST908Os44;
                    break;
                case Build.VERSION_CODES.LOLLIPOP_MR1:
                    parsedProduct = ProductModel.ST908Os51;
                    break;
            }
        } else if (shortVersion.contains("ST-T004")) {
            parsedProduct = ProductModel.ST917Os51WithoutSeiralportExpander;
        } else if (shortVersion.equals("ST-T005")) {
            parsedProduct = ProductModel.ST927;
        } else if (shortVersion.equals("ST-T006")) {
            parsedProduct = ProductModel.ST907V60;
        } else if (shortVersion.equals("ST-T007")) {
            parsedProduct = ProductModel.ST908V20;
        } else if (shortVersion.equals("ST-T008")) {
            parsedProduct = ProductModel.S917Os81Qingdao;
        } else if (shortVersion.equals("ST-T009")) {
            parsedProduct = ProductModel.S917Os81Qingdao_HaixinDevice;
        } else if (shortVersion.equals("ST-T010")) {
            parsedProduct = ProductModel.S917V3;
        }
        // Null means no match, which getInstance turns into UnsupportedOperationException and
        // initialize into false.
        return parsedProduct;
    }

    /**
     * Reports whether the brand property, trimmed and upper-cased, contains the upper-cased brand
     * word.
     */
    private static boolean isSenterDevice() {
        boolean senterDevice = false;
        String board = SystemProps.read("ro.product.brand");
        String s = board.trim().toUpperCase(Locale.ENGLISH);
        if (s.contains("Senter".toUpperCase(Locale.ENGLISH))) {
            senterDevice = true;
        }
        return senterDevice;
    }

    /**
     * This and the following plain methods forward to the operator chosen in the constructor. That
     * operator is always set once an instance exists, because the constructor either assigns it or
     * throws.
     */
    public void setAutoPower(Context context, boolean power) {
        operator.setAutoPower(context, power);
    }

    public void writeSysfs(String path, String string) {
        operator.writeSysfs(path, string);
    }

    /**
     * 读取指定网卡的接收和发送字节数
     *
     * @param node 网卡名
     * @return {接收字节数, 发送字节数}，读取失败时为null
     */
    public long[] getNetTraffic(String node) {
        // A null name throws here, while every other failure below returns null.
        if (node == null) {
            throw new IllegalArgumentException("node can't be null");
        }
        // 网卡名会拼入shell命令，只允许普通的接口名字符
        if (!node.matches("[\\w.:@-]*")) {
            // For example, "ppp0" and "eth0:1" pass the check, while a name with a space,
            // semicolon or pipe returns null before any command runs.
            return null;
        }
        // Both commands run between Shell.start and Shell.stop, and the session is stopped before
        // the output is parsed.
        Shell.start(false);
        // Both pipelines select the same "RX bytes" line, because that line also carries the TX
        // count. For "RX bytes:1234 (1.2 KiB)  TX bytes:5678 (5.5 KiB)", field 2 is "bytes:1234"
        // and field 6 is "bytes:5678". tr then deletes the characters b, y, t, e, s and colon,
        // leaving 1234 and 5678.
        List<String> rxBytes = Shell.run("busybox ifconfig -a " + node
                + "|busybox grep 'RX bytes'|busybox awk '{print $2}'|busybox tr -d 'bytes:'");
        List<String> txBytes = Shell.run("busybox ifconfig -a " + node
                + "|busybox grep 'RX bytes'|busybox awk '{print $6}'|busybox tr -d 'bytes:'");
        Shell.stop();
        // Only the first output line of each command is used; empty or null output skips straight
        // to returning null without logging.
        if (rxBytes != null && txBytes != null && rxBytes.size() != 0 && txBytes.size() != 0) {
            String rx = rxBytes.get(0).trim();
            String tx = txBytes.get(0).trim();
            // Output containing "error", for example from ifconfig on an unknown interface, counts
            // as not connected.
            if (!rx.contains("error") && !tx.contains("error")) {
                try {
                    // Index 0 holds received bytes and index 1 holds sent bytes. A non-numeric
                    // value makes Long.valueOf throw NumberFormatException, which is caught below.
                    long[] traffic = {Long.valueOf(rx), Long.valueOf(tx)};
                    DebugLog.info("网络检测", "检测到PPPOE 已 连接");
                    return traffic;
                } catch (NumberFormatException e) {
                }
            }
            // Reached when either value contained "error" or failed to parse; the method then
            // returns null.
            DebugLog.info("网络检测", "检测到PPPOE 未 连接");
        }
        return null;
    }

    public void setPower(Context context, boolean power) {
        operator.setPower(context, power);
    }

    public ProductModel getProduct() {
        return product;
    }

    public void initNetTools() {
        // Goes to the NetTools holder's single instance, not to the operator.
        NetTools.Holder.INSTANCE.init();
    }

    public void startNetcard() {
        DebugLog.info(TAG, "startNetcard");
        operator.startNetcard();
    }

    public void stopNetcard() {
        DebugLog.info(TAG, "stopNetcard");
        operator.stopNetcard();
    }

    /**
     * Returns the operator's raw code, which can be any int; getDialState maps only 1, 2 and 3.
     */
    public int getDialStateCode() {
        return operator.getDialState();
    }

    public DialState getDialState() {
        // Null for any code outside 1 to 3, so callers must check the result before using it.
        return DialState.fromValue(operator.getDialState());
    }

    public void setupEthernet() {
        // The interface name is fixed as "eth0".
        NetTools.Ethernet.setup("eth0");
    }

    public boolean isNetcardEnabled() {
        return operator.isNetcardEnabled();
    }

    public void resetNetcard() {
        operator.resetNetcard();
    }

    public void startDial() {
        operator.startDial();
    }

    public void stopDial() {
        operator.stopDial();
    }

    public int getNetcardState() {
        return operator.getNetcardState();
    }

    /**
     * 从/proc/net/dev读取PPP连接的接收和发送字节数
     *
     * @return {接收字节数, 发送字节数}，没有PPP连接时为null
     */
    public long[] getPppTraffic() {
        // Reads the kernel's per-interface counters in one shell session, stopped before parsing.
        Shell.start(false);
        List<String> lines = Shell.run("cat /proc/net/dev");
        Shell.stop();
        if (lines == null) {
            return null;
        }
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            // The first line whose text contains "ppp" anywhere is used; any later PPP interfaces
            // are ignored.
            if (line.contains("ppp")) {
                // 冒号后第0列为接收字节数，第8列为发送字节数
                String[] fields = line.split(":")[1].trim().replaceAll("\\s+", " ").split(" ");
                DebugLog.info("网络检测", "检测到PPPOE 已 连接");
                return new long[]{Long.valueOf(fields[0]), Long.valueOf(fields[8])};
            }
        }
        DebugLog.info("网络检测", "检测到PPPOE 未 连接");
        return null;
    }

    /**
     * Final, so a subclass cannot change where the port list comes from.
     */
    public final String[] listSerialPorts() {
        return operator.listSerialPorts();
    }

    public void release() {
        if (operator != null) {
            operator.release();
        }
    }

    public DeviceDriver getDeviceDriver() {
        return operator.getDeviceDriver();
    }

    public void refreshDeviceDriver() {
        // Asks the operator to rebuild its driver; getDeviceDriver then returns whatever the
        // operator holds.
        operator.refreshDeviceDriver();
    }

    public final Peripherals getPeripherals() {
        return operator.getPeripherals();
    }

    /** Name the LF handle uses for getPeripherals. */
    public final Peripherals getPeripheral() {
        return getPeripherals();
    }

    /**
     * The answer depends only on the detected product. Among the models the constructor accepts,
     * only ST907 (External) and ST308 (BuiltIn) get a value; ST908V20 and S917Os81Qingdao fall to
     * the default and throw.
     */
    public ConnectionType getConnectionType() {
        switch (getProduct()) {
            case ST907:
            case ST917Os44WithSeiralportExpander:
            case ST917Os51WithSeiralportExpander:
            case ST917Os51WithoutSeiralportExpander:
            case ST908Os44:
                return ConnectionType.External;
            case ST308:
                return ConnectionType.BuiltIn;
            case ST908Os51:
                // ST908Os51 throws IllegalAccessError rather than UnsupportedOperationException,
                // so a caller catching only the latter will not catch this case.
                throw new IllegalAccessError("本产品未集成此操作，也未测试过此操作");
            default:
                throw new UnsupportedOperationException("this sdk is running in unknown product");
        }
    }
}

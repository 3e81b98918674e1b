/*
 * Detects the product once and hands out its peripheral handles. getInstance maps the product that
 * DeviceSdk detects to a DeviceModel and keeps one instance; control() then lazily picks the
 * SystemCtl for that model, and the public getters reach handles through it. The UhfModule behind
 * iot() and uhf() wraps the UHF handle in a claim, power and release sequence and remembers
 * whether it switched power on. The handle bases throw UnsupportedOperationException for every
 * call a product's subclass does not override, and Device chains its alternative method names into
 * one another.
 */
package com.ralvivan;

import java.io.IOException;
import java.util.Set;

/**
 * Product detection and the peripheral handles of the device. The product is detected once by
 * {@link DeviceSdk} (system properties {@code pt.label} and {@code ro.product.name}); a device
 * that matches none of its rules is {@link DeviceModel#Unknown}.
 */
public final class DeviceInfo2 {
    /**
     * Tag of the model line logged when the product is first detected.
     */
    private static final String TAG = "DeviceInfo2";
    /**
     * Created by the first getInstance call and guarded by the class lock of that synchronized
     * method.
     */
    private static DeviceInfo2 instance;

    /**
     * Fixed at construction; it decides which SystemCtl control() builds.
     */
    private final DeviceModel model;
    /**
     * Built by the first control() call and kept, so every handle getter of this instance shares
     * one controller.
     */
    private SystemCtl control;

    private DeviceInfo2(DeviceModel model) {
        this.model = model;
    }

    /**
     * The handle controller of the product: ST917 with the serial-port expander has its UHF, LF,
     * far-IR, fingerprint, ID-card and barcode handles on the expander ports (SystemControl); ST917
     * without it has them all on ttyHSL1 (Msm8916SystemCtl), and so has ST908 (SystemControlMsm8916,
     * the Peripherals handles). Other products have none here.
     */
    synchronized SystemCtl control() {
        // Only the first call builds; later calls return the same controller, since control() is
        // synchronized on this instance.
        if (control == null) {
            switch (model) {
                // Both expander variants of ST917, on either OS, share one controller.
                case ST917Os44WithSeiralportExpander:
                case ST917Os51WithSeiralportExpander:
                    control = new SystemControl();
                    break;
                case ST917Os51WithoutSeiralportExpander:
                    control = new Msm8916SystemCtl();
                    break;
                case ST908Os44:
                case ST908Os51:
                    control = new SystemControlMsm8916();
                    break;
                // Every other model, Unknown included, throws here and stores nothing, so each
                // later call throws again.
                default:
                    throw new UnsupportedOperationException("no peripheral handles on " + model);
            }
        }
        return control;
    }

    /** Power, port and ownership handles of the peripherals (one per function). */
    public IotHandle getIotHandles() {
        // These getters all go through control(), so on a model without a controller they throw
        // UnsupportedOperationException rather than return null.
        return control().getDeviceHandles();
    }

    public BarcodeScannerHandle getBarcodeScannerHandle() {
        return control().getBarcodeScannerHandle();
    }

    /** The per-device handles, typed by their Peripherals bases (ST908). */
    public Peripherals getPeripherals() {
        // A new wrapper over the same handle set on each call; it holds no state of its own.
        return new Peripherals(control().getDeviceHandles());
    }

    /** The scan engine of the per-device handle set (ST908). */
    public BarcodeScannerHandle getScanner() {
        // getScanner and getBarcodeScannerHandle ask the controller through different methods;
        // which of the two a product answers depends on its SystemCtl.
        return control().getBarcodeScanner();
    }

    /** The build settings (built in or plugged out) of the UHF and LF modules. */
    public HardwareConfiguration getHardwareConfiguration() {
        return hardwareConfiguration;
    }

    /** The product's UHF module, as the customer facades (Kelu, Rlm060) drive it. */
    public Iot iot() {
        return iot;
    }

    /** The product's UHF module, as the SLR1200 facade drives it. */
    public Uhf uhf() {
        return uhf;
    }

    /**
     * These initialisers run while the instance is built, but none of them touches the controller
     * until one of its methods is called, so construction works on any model, Unknown included.
     */
    private final HardwareConfiguration hardwareConfiguration = new HardwareConfiguration();
    /**
     * One module object per instance, returned by both iot() and uhf(), so its powered flag is the
     * same whichever facade drives it.
     */
    private final UhfModule uhfModule = new UhfModule();
    private final Iot iot = new Iot();
    private final Uhf uhf = new Uhf();

    /**
     * Iot and Uhf hold no state; each only returns the shared module.
     */
    public final class Iot {
        private Iot() {
        }

        public UhfModule uhfModule() {
            return uhfModule;
        }
    }

    public final class Uhf {
        private Uhf() {
        }

        public UhfModule power() {
            return uhfModule;
        }
    }

    /**
     * The UHF module of the product: init (or prepare) claims the UHF function and returns the
     * functions that stand in its way (empty when claimed); then power on and off; release (or
     * stop) gives the function back.
     */
    public final class UhfModule {
        /**
         * Set by this object's powerOn and cleared by its powerOff; it lives only in this object,
         * and isPowered combines it with the ownership check.
         */
        private boolean powered;

        private UhfModule() {
        }

        /**
         * Looked up through control() on each call instead of cached, so on a model without a
         * controller every module call throws.
         */
        private IotHandle.UhfHandle handle() {
            return control().getIotHandle().getUhfHandle();
        }

        /**
         * Synchronized on the module, so a claim cannot interleave with powerOn or release from
         * another thread of this process.
         */
        public synchronized Set<?> init() {
            return handle().obtain();
        }

        /**
         * Same call as init under the same lock; the nested call works because Java monitors are
         * reentrant.
         */
        public synchronized Set<?> prepare() {
            return init();
        }

        public synchronized void powerOn() {
            // Ownership is checked before the handle is powered, and powered is set only after
            // handle().powerOn() returns, so a throw from either leaves the flag false.
            Checks.checkState(handle().isObtainedHere(), "uhf want to powerOn but not obtained here");
            handle().powerOn();
            powered = true;
        }

        public synchronized void powerOff() {
            // Not guarded by ownership; the flag is cleared once the handle's powerOff returns,
            // whether or not this object had powered it.
            handle().powerOff();
            powered = false;
        }

        public synchronized boolean isPowered() {
            // True only while this object powered the module and the process still holds the
            // function; once the function is given back by another path, this turns false although
            // the flag stays set.
            return powered && handle().isObtainedHere();
        }

        public synchronized void release() {
            // Power is switched off first, and only when this object switched it on; the function
            // is given back afterwards in either case.
            if (powered) {
                powerOff();
            }
            handle().relinquish();
        }

        public synchronized void stop() {
            release();
        }

        public String serialPortPath() {
            // Not synchronized; it asks the handle directly for its port path.
            return handle().getSerialPortPath();
        }
    }

    public final class HardwareConfiguration {
        private HardwareConfiguration() {
        }

        /**
         * Each call builds a fresh view; the settings behind it are fetched from the controller
         * only when the specification getter runs.
         */
        public UhfConfiguration getUhf() {
            return new UhfConfiguration();
        }

        public LfConfiguration getLf() {
            return new LfConfiguration();
        }
    }

    public final class UhfConfiguration {
        private UhfConfiguration() {
        }

        public Specification<IotHandle.UhfHandle.BuildMode> getBuildSpecification() {
            // The base UhfHandle leaves getConfigProvider abstract, so what comes back, or whether
            // the call throws, depends on the UHF handle of the product's controller.
            return new Specification<IotHandle.UhfHandle.BuildMode>(
                    control().getIotHandle().getUhfHandle().getConfigProvider().getBuildModeConfig());
        }
    }

    public final class LfConfiguration {
        private LfConfiguration() {
        }

        public Specification<IotHandle.LfHandle.BuildMode> getSpecification() {
            // getLfHandle throws not offered in the base IotHandle, so this works only where the
            // controller's handle set overrides it.
            return new Specification<IotHandle.LfHandle.BuildMode>(
                    control().getIotHandle().getLfHandle().getConfigProvider().getBuildModeConfig());
        }
    }

    /**
     * Wraps a single setting so callers reach it as getSetting; it holds nothing else.
     */
    public static final class Specification<T> {
        private final IotHandle.Setting<T> setting;

        Specification(IotHandle.Setting<T> setting) {
            this.setting = setting;
        }

        public IotHandle.Setting<T> getSetting() {
            return setting;
        }
    }

    /**
     * Synchronized on the class, so detection runs once. A null product becomes Unknown; any other
     * product must have a DeviceModel constant of the same name, or valueOf throws
     * IllegalArgumentException and instance stays null for the next call to retry.
     */
    public static synchronized DeviceInfo2 getInstance() {
        if (instance == null) {
            DeviceSdk.ProductModel product = DeviceSdk.detectProduct();
            instance = new DeviceInfo2(product == null ? DeviceModel.Unknown : DeviceModel.valueOf(product.name()));
            // The check avoids building the varargs array when logging is off; write would drop
            // the line anyway.
            if (DebugLog2.isEnabled()) {
                DebugLog2.info(TAG, "device model:", instance.model);
            }
        }
        return instance;
    }

    /** Name of the detected product, for example "ST927"; "Unknown" off the supported devices. */
    public static String getDeviceName() {
        // The first call here triggers detection.
        return getInstance().getModel().name();
    }

    public DeviceModel getModel() {
        return model;
    }

    /**
     * Returns the same value as getModel.
     */
    public DeviceModel getDeviceModel() {
        return model;
    }

    /**
     * getInstance maps products to these constants by name, so the names have to match
     * DeviceSdk.ProductModel; a product name missing here makes valueOf throw.
     */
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
        /**
         * The function handles report collisions in these values when a claim is refused.
         */
        Uhf, Lf, Barcode, FingerPrint, Idcard, FarIr, SecurityUnit, Rs485, Printer, InfraredThermometer, HfB
    }

    /**
     * Returned rather than thrown, so callers write "throw notOffered()" and the method visibly
     * ends there; each call makes a new exception with the caller's stack trace.
     */
    static UnsupportedOperationException notOffered() {
        return new UnsupportedOperationException("not offered by this handle");
    }

    /** A stored choice among candidates. */
    public interface Option<T> {
        T get();

        void set(T value) throws IOException;

        boolean isConfigurable();

        Set<T> getCandidates();
    }

    /**
     * Power, trigger and ownership of the barcode scan engine. Its handles implement one of two
     * method sets; the other set is not offered.
     */
    public static abstract class BarcodeScannerHandle {
        public enum Model {
            St908NoSelected, HoneywellN4313, HoneywellN3680, NewLandEm3096, ZebraEm1350, HoneywellN6603, SC2D03V4
        }

        public enum Installation {
            BuildIn, BuildOut
        }

        public enum TriggerMode implements SystemCtl.BarcodeScannerHandle.Option {
            Hardware, Software, TriggedByPin
        }

        public interface Options {
            interface ModelOption extends Option<Model> {
                void reset();
            }

            interface InstallationOption extends Option<Installation> {
            }

            ModelOption getModelOption();

            InstallationOption getInstallationOption();
        }

        /**
         * Every method here throws until a product's handle overrides it; a handle implements only
         * one of the two method sets, so calling the other set fails at run time, not at compile
         * time.
         */
        public String getSerialPortPath() {
            throw notOffered();
        }

        public int getBaudRate() {
            throw notOffered();
        }

        public void powerOn() {
            throw notOffered();
        }

        public boolean isPowerOn() {
            throw notOffered();
        }

        public void powerOff() {
            throw notOffered();
        }

        public void trigOn() {
            throw notOffered();
        }

        public void trigOff() {
            throw notOffered();
        }

        public Set<FunctionSpec> obtain() {
            throw notOffered();
        }

        public boolean isObtained() {
            throw notOffered();
        }

        public void relinquish() {
            throw notOffered();
        }

        public Options getOptions() {
            throw notOffered();
        }

        /** The stored engine selection of the Peripherals handles (ST908). */
        public interface StatusSource {
            interface SerialBridge extends Peripherals.ModeChoice<com.ralvivan.Device.BarcodeScannerHandle.St908Selection> {
                void clearMode();
            }

            interface PortSource {
            }

            SerialBridge getSerialBridge();

            PortSource getPortSource();
        }

        public String getPortName() {
            throw notOffered();
        }

        public void startScanning() {
            throw notOffered();
        }

        public void stopScanning() {
            throw notOffered();
        }

        public boolean isScanning() {
            throw notOffered();
        }

        public void startUart() {
            throw notOffered();
        }

        public void stopUart() {
            throw notOffered();
        }

        /** Claims the engine's function; returns the functions in the way, empty when claimed. */
        public Set<FunctionSpec> getDevices() {
            throw notOffered();
        }

        public boolean isAvailable() {
            throw notOffered();
        }

        /** Gives the engine's function back. */
        public void claimDevice() {
            throw notOffered();
        }

        public StatusSource getStatusSource() {
            throw notOffered();
        }
    }

    /**
     * The peripheral handles of a product. A product's handle set offers either the per-function
     * handles (getUhfHandle ...) or the per-device handles (getUhf ...).
     */
    public static abstract class IotHandle {
        /** A persisted setting with its allowed values. */
        public interface Setting<T> {
            T getValue();

            void setValue(T value) throws IOException;

            boolean isPersistent();

            Set<T> getOptions();
        }

        /**
         * Each getter throws until overridden; the per-function getters (getUhfHandle ...) and the
         * per-device getters (getUhf ...) are overridden by different product controllers.
         */
        public UhfHandle getUhfHandle() {
            throw notOffered();
        }

        public LfHandle getLfHandle() {
            throw notOffered();
        }

        public BarcodeHandle getBarcodeHandle() {
            throw notOffered();
        }

        public FarIrHandle getFarIrHandle() {
            throw notOffered();
        }

        public FingerPrintHandle getFingerPrintHandle() {
            throw notOffered();
        }

        public IdcardHandle getIdcardHandle() {
            throw notOffered();
        }

        public UhfDevice getUhf() {
            throw notOffered();
        }

        public LfDevice getLf() {
            throw notOffered();
        }

        public FarIrDevice getFarIr() {
            throw notOffered();
        }

        public FingerPrintDevice getFingerPrint() {
            throw notOffered();
        }

        public PrinterDevice getPrinter() {
            throw notOffered();
        }

        public Rs485Device getRs485() {
            throw notOffered();
        }

        public InfraredThermometerDevice getInfraredThermometer() {
            throw notOffered();
        }

        /** Power, port and ownership of one function. */
        public static abstract class FunctionHandle {
            public abstract void powerOff();

            public abstract String getSerialPortPath();

            /**
             * Claims the function; returns the functions in the way, empty when claimed. Each
             * generation answers with its own FunctionSpec type.
             */
            public abstract Set<?> obtain();

            public abstract void relinquish();

            public abstract boolean isObtainedHere();
        }

        public static abstract class UhfHandle extends FunctionHandle {
            public enum BuildMode implements SystemCtl.IotHandle.Uhf.Option {
                DefaultAsBuildOut, BuildIn
            }

            public enum Model {
                RMU900Plus, Rlm300, HikRfm101, M500, M2600, NANO, Rlm600
            }

            public interface ConfigProvider {
                interface BuildModeConfig extends Setting<BuildMode> {
                }

                interface ModelConfig extends Setting<Model> {
                }

                BuildModeConfig getBuildModeConfig();

                ModelConfig getModelConfig();
            }

            public abstract ConfigProvider getConfigProvider();

            public abstract void powerOn();
        }

        public static abstract class LfHandle extends FunctionHandle {
            public enum BuildMode implements SystemCtl.IotHandle.Lf.Option {
                DefaultAsBuildIn, BuildOut
            }

            public enum Model {
                ModelA_134k6900, ModelB_134k6830, ModelB2_134k6830, ModelC_125k6930, ModelD_134kSmcHrm20
            }

            public interface ConfigProvider {
                interface BuildModeConfig extends Setting<BuildMode> {
                }

                interface ModelConfig extends Setting<Model> {
                }

                BuildModeConfig getBuildModeConfig();

                ModelConfig getModelConfig();
            }

            public abstract ConfigProvider getConfigProvider();

            public abstract void powerOn(Model model);
        }

        public static abstract class BarcodeHandle extends FunctionHandle {
            public enum BuildMode implements SystemCtl.IotHandle.FarIr.Option {
                DefaultAsBuildIn, DefaultAsBuildOut
            }

            public abstract void powerOn();
        }

        public static abstract class FarIrHandle extends FunctionHandle {
            public abstract void powerOn();
        }

        public static abstract class FingerPrintHandle extends FunctionHandle {
            public abstract void powerOn();
        }

        public static abstract class IdcardHandle extends FunctionHandle {
            public abstract void powerOn();
        }

        /**
         * A device handle: claim, release and power, with its stored options. The Peripherals
         * handles answer obtain, relinquish and getSerialPortPath through their own names: claim
         * is obtain, getDevices or obtainDevice, release is relinquish, releaseDevice or
         * relinquishDevice, the port is getSerialPortPath or getPortName; a handle overrides one.
         */
        public static abstract class Device {
            /** The functions in the way; each generation answers with its own FunctionSpec type. */
            public Set<?> obtain() {
                // The default chain is obtain, then getDevices, then obtainDevice, which throws;
                // overriding any link makes the earlier names reach it, while names after the
                // overridden link still throw, so overriding obtain alone leaves getDevices
                // throwing.
                return getDevices();
            }

            public void relinquish() {
                // Same pattern for release: relinquish, then releaseDevice, then relinquishDevice,
                // which throws unless a link is overridden.
                releaseDevice();
            }

            /**
             * isObtained and powerOff have no alternative names and throw unless a subclass
             * overrides them.
             */
            public boolean isObtained() {
                throw notOffered();
            }

            public void powerOff() {
                throw notOffered();
            }

            public String getSerialPortPath() {
                // The port path follows getSerialPortPath, then getPortName, which throws unless
                // one of the two is overridden.
                return getPortName();
            }

            public Set<FunctionSpec> getDevices() {
                return obtainDevice();
            }

            public Set<FunctionSpec> obtainDevice() {
                throw notOffered();
            }

            public void releaseDevice() {
                relinquishDevice();
            }

            public void relinquishDevice() {
                throw notOffered();
            }

            public String getPortName() {
                throw notOffered();
            }
        }

        public static abstract class UhfDevice extends Device {
            public enum Installation {
                DefaultAsBuildOut, BuildIn
            }

            public enum Model {
                RMU900Plus, Rlm300, HikRfm101, M500, M2600, NANO, Rlm600
            }
        }

        public static abstract class LfDevice extends Device {
            public enum Installation {
                DefaultAsBuildIn, BuildOut
            }

            public enum Model {
                ModelA_134k6900, ModelB_134k6830, ModelB2_134k6830, ModelC_125k6930, ModelD_134kSmcHrm20
            }

            public interface Options {
                interface InstallationOption extends Option<Installation> {
                }

                interface ModelOption extends Option<Model> {
                }

                InstallationOption getInstallationOption();

                ModelOption getModelOption();
            }

            public Options getOptions() {
                throw notOffered();
            }

            public void powerOn(Model model) {
                throw notOffered();
            }
        }

        public static abstract class FarIrDevice extends Device {
            public enum Installation {
                DefaultAsBuildIn, JacketAsFarIrWithRs485
            }
        }

        public static abstract class FingerPrintDevice extends Device {
        }

        public static abstract class PrinterDevice extends Device {
        }

        public static abstract class Rs485Device extends Device {
        }

        public static abstract class InfraredThermometerDevice extends Device {
            public enum Installation {
                DefaultAsJacketAsInfraredThermometerInRs485Place
            }
        }
    }

    /**
     * The per-device handles of ST908 (SystemControlMsm8916), each on ttyHSL1 with a stored mode
     * (where its port leads: built in, on the jacket ...). Each base answers the device API of
     * IotHandle (obtain, relinquish, getSerialPortPath) through its own method names.
     */
    public static final class Peripherals {
        /**
         * The controller's handle set; each getter casts the matching per-device handle to its
         * Peripherals base.
         */
        private final IotHandle handles;

        Peripherals(IotHandle handles) {
            this.handles = handles;
        }

        public LfBase getLf() {
            // The underlying getter throws not offered on handle sets that lack the device, and
            // the cast throws ClassCastException when the handle is not an LfBase.
            return (LfBase) handles.getLf();
        }

        public PortHandle getFarIr() {
            // The far-IR handle must be a PortHandle, which extends Device.IotHandle.FarIrControl
            // and through it FarIrDevice, the type getFarIr returns.
            return (PortHandle) handles.getFarIr();
        }

        public Rs485Base getRs485() {
            return (Rs485Base) handles.getRs485();
        }

        public ThermometerBase getInfraredThermometer() {
            return (ThermometerBase) handles.getInfraredThermometer();
        }

        /** A stored mode of a handle. */
        public interface ModeBridge<M> {
            M getMode();

            void setMode(M mode) throws IOException;

            boolean hasMode();
        }

        /** A stored mode with the modes it may take. */
        public interface ModeChoice<M> extends ModeBridge<M> {
            Set<M> getModes();
        }

        public static abstract class UhfBase extends IotHandle.UhfDevice {
            public interface PortSource {
                interface SerialBridge extends ModeChoice<com.ralvivan.Device.IotHandle.UhfControl.Placement> {
                }

                interface StatusSource {
                }

                SerialBridge getSerialBridge();

                StatusSource getStatusSource();
            }

            public abstract void powerOn();

            public abstract PortSource getPortSource();
        }

        public static abstract class LfBase extends IotHandle.LfDevice {
            public enum LfModel {
                ModelA_134k6900, ModelB_134k6830, ModelB2_134k6830, ModelC_125k6930, ModelD_134kSmcHrm20
            }

            public interface StatusSource {
                interface SerialBridge extends ModeChoice<com.ralvivan.Device.IotHandle.AccessoryControl.Placement> {
                }

                interface LfPortSource {
                }

                SerialBridge getSerialBridge();

                LfPortSource getPortSource();
            }

            public abstract void powerOn(LfModel model);

            public abstract StatusSource getPortSource();

            @Override
            public void powerOn(Model model) {
                // Maps the base LfDevice model to LfModel by constant name, so ModelB2_134k6830
                // becomes LfModel.ModelB2_134k6830; a name absent from LfModel makes valueOf throw
                // IllegalArgumentException, and a null model throws NullPointerException at
                // name().
                powerOn(LfModel.valueOf(model.name()));
            }
        }

        public static abstract class PortHandle extends com.ralvivan.Device.IotHandle.FarIrControl {
            public interface PortHandleSource {
                interface PortBridge extends ModeBridge<com.ralvivan.Device.IotHandle.BarcodeControl.Placement> {
                }

                PortBridge getPortBridge();
            }

            public abstract com.ralvivan.support.util.SerialPort.Config getSerialConfig();

            public abstract void powerOn();

            public abstract PortHandleSource getPortSource();

            @Override
            public String getSerialPortPath() {
                // Takes the path from the handle's serial config and bypasses the getPortName
                // chain of Device; getSerialConfig must return a config here, not null.
                return getSerialConfig().getPath();
            }
        }

        public static abstract class FingerPrintBase extends IotHandle.FingerPrintDevice {
            public interface FingerPrintSource {
            }

            public abstract com.ralvivan.support.util.SerialPort.Config getSerialConfig();

            public abstract void powerOn();

            public abstract FingerPrintSource getStatusSource();
        }

        public static abstract class PrinterBase extends com.ralvivan.Device.IotHandle.PrinterControl {
            public abstract com.ralvivan.support.util.SerialPort.Config getSerialConfig();

            public abstract void powerOn();

            @Override
            public String getSerialPortPath() {
                // As with PortHandle, the printer's path comes from its serial config rather than
                // from getPortName.
                return getSerialConfig().getPath();
            }
        }

        public static abstract class Rs485Base extends com.ralvivan.Device.IotHandle.Rs485Control {
            public interface StatusSource {
                interface SerialBridge extends ModeBridge<com.ralvivan.Device.IotHandle.AccessoryControl.Placement> {
                }

                SerialBridge getSerialBridge();
            }

            public abstract void powerOn();

            public abstract StatusSource getPortSource();
        }

        public static abstract class ThermometerBase extends IotHandle.InfraredThermometerDevice {
            public interface StatusSource {
                interface SerialBridge extends ModeBridge<com.ralvivan.Device.IotHandle.FingerPrintControl.Placement> {
                }

                SerialBridge getSerialBridge();
            }

            public abstract void powerOn();

            public abstract StatusSource getPortSource();
        }
    }
}

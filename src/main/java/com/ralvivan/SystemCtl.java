package com.ralvivan;

import java.io.IOException;
import java.util.Set;

/**
 * A product's handle controller: which functions conflict, and the handles of its barcode engine
 * and peripherals. A controller offers the per-function handle set (getIotHandle) and, where the
 * product has them, the per-device set (getDeviceHandles).
 * <p>
 * The controllers of the SystemCtl generation (Msm8916SystemCtl) name their functions with
 * {@link FunctionSpec} and hand out the handles nested here, which are also handles of
 * {@link DeviceInfo2}.
 */
public abstract class SystemCtl {
    private static UnsupportedOperationException notOffered() {
        return new UnsupportedOperationException("not offered by this controller");
    }

    /** The controller of the product this runs on (see DeviceInfo2). */
    public static SystemCtl getInstance() {
        return DeviceInfo2.getInstance().control();
    }

    /** The functions that cannot be powered together with the given one. */
    public abstract Set<DeviceInfo2.FunctionSpec> getConflicts(DeviceInfo2.FunctionSpec what);

    public abstract DeviceInfo2.BarcodeScannerHandle getBarcodeScannerHandle();

    public abstract DeviceInfo2.IotHandle getIotHandle();

    /** The functions now standing in the way of the given one. */
    public Set<DeviceInfo2.FunctionSpec> collectSupportedHandles(DeviceInfo2.FunctionSpec handleFunctionGroup) {
        return getConflicts(handleFunctionGroup);
    }

    public DeviceInfo2.BarcodeScannerHandle getBarcodeScanner() {
        return getBarcodeScannerHandle();
    }

    public DeviceInfo2.IotHandle getDeviceHandles() {
        throw notOffered();
    }

    /** The functions now standing in the way of the given one (SystemCtl generation). */
    public Set<FunctionSpec> getCollisions(FunctionSpec function) {
        throw notOffered();
    }

    /** The build settings now in effect, read from the stored defaults on every call. */
    public SettingInUse getSettingInUse() {
        return SettingInUse.INSTANCE;
    }

    /** The functions of the SystemCtl generation. */
    public enum FunctionSpec {
        Uhf, Lf, Barcode, FingerPrint, Idcard, FarIr, HfB
    }

    /**
     * The stored build modes of the UHF and LF modules (DefaultSettings2). Each level of the
     * settings chain (function, device, module) is this one object.
     */
    public static final class SettingInUse {
        static final SettingInUse INSTANCE = new SettingInUse();

        private SettingInUse() {
        }

        public SettingInUse getUhfSettingInUse() {
            return this;
        }

        public SettingInUse getUhfDeviceSettingInUse() {
            return this;
        }

        public SettingInUse getUhfModuleSettingInUse() {
            return this;
        }

        /** Built in or on the plug-out port. */
        public DeviceInfo2.IotHandle.UhfHandle.BuildMode getHwrfSM() {
            return (DeviceInfo2.IotHandle.UhfHandle.BuildMode) DefaultSettings2.uhfModel.get();
        }

        public SettingInUse getLfSettingInUse() {
            return this;
        }

        public SettingInUse getLfDeviceSettingInUse() {
            return this;
        }

        public SettingInUse getLfModuleSettingInUse() {
            return this;
        }

        public DeviceInfo2.IotHandle.LfHandle.BuildMode getLfSM() {
            return (DeviceInfo2.IotHandle.LfHandle.BuildMode) DefaultSettings2.lfModel.get();
        }
    }

    /** A stored option of a handle. */
    public interface OptionSetting<O> {
        O get();

        void set(O value) throws IOException;

        boolean isSet();
    }

    /** A stored option with the values it may take. */
    public interface ChoiceSetting<O> extends OptionSetting<O> {
        Set<O> getAvailable();
    }

    /** The scan engine: power, its UART, ownership of the barcode function, trigger setting. */
    public static abstract class BarcodeScannerHandle extends DeviceInfo2.BarcodeScannerHandle {
        public interface Option {
        }

        public interface Settings {
            interface OptionSetting extends ChoiceSetting<Option> {
                void reset();
            }

            interface SecondarySetting {
            }

            OptionSetting getOptionSetting();

            SecondarySetting getSecondarySetting();
        }

        public Settings getSettings() {
            throw notOffered();
        }
    }

    /** The peripheral handles of a SystemCtl-generation product. */
    public static abstract class IotHandle extends DeviceInfo2.IotHandle {
        @Override
        public Uhf getUhf() {
            throw notOffered();
        }

        @Override
        public Lf getLf() {
            throw notOffered();
        }

        @Override
        public FarIr getFarIr() {
            throw notOffered();
        }

        @Override
        public FingerPrint getFingerPrint() {
            throw notOffered();
        }

        public HfB getHfB() {
            throw notOffered();
        }

        /** Claim, release and power of one function. */
        public interface Function {
            void powerOn();

            void powerOff();

            /** Claims the function; returns the functions in the way, empty when claimed. */
            Set<FunctionSpec> obtainOrCollision();

            void relinquish();

            boolean isObtainedHere();
        }

        public static abstract class Uhf extends UhfDevice implements Function {
            public interface Option {
            }

            public interface Settings {
                interface OptionSetting extends ChoiceSetting<Option> {
                }

                interface SecondarySetting {
                }

                OptionSetting getOptionSetting();

                SecondarySetting getSecondarySetting();
            }

            public abstract String getSerialPortName();

            public abstract Settings getSettings();

            @Override
            public abstract void powerOff();

            @Override
            public abstract void relinquish();

            @Override
            public String getSerialPortPath() {
                return getSerialPortName();
            }
        }

        public static abstract class Lf extends LfDevice {
            public interface Option {
            }

            public interface Settings {
                interface OptionSetting extends ChoiceSetting<Option> {
                }

                interface SecondarySetting {
                }

                OptionSetting getOptionSetting();

                SecondarySetting getSecondarySetting();
            }

            public abstract String getSerialPortName();

            public abstract Settings getSettings();

            @Override
            public abstract void powerOn(Model model);

            @Override
            public abstract void powerOff();

            @Override
            public abstract void relinquish();

            public abstract Set<FunctionSpec> obtainOrCollision();

            public abstract boolean isObtainedHere();

            @Override
            public String getSerialPortPath() {
                return getSerialPortName();
            }
        }

        public static abstract class FarIr extends FarIrDevice implements Function {
            public interface Option {
            }

            public interface Settings {
                interface OptionSetting extends SystemCtl.OptionSetting<Option> {
                }

                OptionSetting getOptionSetting();
            }

            public abstract com.ralvivan.support.util.SerialPort.Config getSerialPortConfig();

            public abstract Settings getSettings();

            @Override
            public abstract void powerOff();

            @Override
            public abstract void relinquish();
        }

        public static abstract class FingerPrint extends FingerPrintDevice implements Function {
            public interface Settings {
            }

            public abstract com.ralvivan.support.util.SerialPort.Config getSerialPortConfig();

            public abstract Settings getSettings();

            @Override
            public abstract void powerOff();

            @Override
            public abstract void relinquish();
        }

        public static abstract class HfB implements Function {
            public abstract com.ralvivan.support.util.SerialPort.Config getSerialPortConfig();
        }

        public static abstract class Idcard implements Function {
            public abstract com.ralvivan.support.util.SerialPort.Config getSerialPortConfig();
        }
    }
}

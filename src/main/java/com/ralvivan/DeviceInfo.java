package com.ralvivan;

import com.ralvivan.support.util.SerialPort;

import java.util.Collections;
import java.util.Set;

/**
 * Device driver of the ST908V20 controller (SystemCtlSdm450). The board has no driver-managed
 * device of its own (its modules are the UHF, LF and security-unit handles), so the driver serves
 * no device types and cannot be opened.
 */
final class DeviceInfo extends DeviceSdk.DeviceDriver {
    private static UnsupportedOperationException noDevice() {
        return new UnsupportedOperationException("no driver-managed device on this product");
    }

    @Override
    public String getCode() {
        return "";
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public void open() {
        throw noDevice();
    }

    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public void close() {
    }

    @Override
    public void reset() {
    }

    @Override
    public void release() {
    }

    @Override
    public Set<DeviceSdk.DeviceType> getDeviceTypes() {
        return Collections.emptySet();
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public void disconnect() {
    }

    @Override
    public DriverConfig getConfig() {
        throw noDevice();
    }

    private static DeviceInfo instance;

    /** The product this runs on, as the DeviceInfo-generation controllers (SystemCtlMsm8625) see it. */
    static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /** ST308 and the old ST907 share the MSM8625 controller; detected as DeviceInfo2 does. */
    public ModelType getModelType() {
        switch (DeviceInfo2.getInstance().getModel()) {
            case ST308:
                return ModelType.ST308;
            case ST907:
                return ModelType.ST907;
            default:
                return ModelType.Unknown;
        }
    }

    public enum ModelType {
        ST308, ST907, Unknown
    }

    /**
     * The scan engine of the DeviceInfo-generation controllers (SystemCtlMsm8916, SystemCtlMsm8625):
     * power, trigger, and an occupied flag.
     */
    public static abstract class BarcodeScannerHandle extends DeviceInfo2.BarcodeScannerHandle {
        /** How the engine is triggered. */
        public interface ScanTrigger {
            interface ScanTriggerState {
                void apply();

                boolean isModeChangeable();

                TriggerMode getMode();

                void setMode(TriggerMode mode);

                Set<TriggerMode> getSupportedModes();
            }

            interface ScanTriggerSource {
            }

            ScanTriggerState getState();

            ScanTriggerSource getSource();
        }

        public abstract String getDevicePath();

        public abstract void startScan();

        public abstract void stopScan();

        /** Claims the engine; returns the functions in the way, empty when claimed. */
        public abstract Set<DeviceInfo2.FunctionSpec> occupy();

        public abstract boolean isOccupied();

        public abstract void release();

        public abstract ScanTrigger getTrigger();
    }

    /** The ports of a DeviceInfo-generation product's module (SystemCtlMsm8625's UHF). */
    public static abstract class IotHandle extends DeviceInfo2.IotHandle {
        public abstract NetPort getNetPort();

        public abstract IoPort getIoPort();

        public abstract BusPort getBusPort();

        public abstract SerialPortHandle getSerialPortHandle();

        /** Claim and power of one port. */
        public interface Port {
            Set<DeviceInfo2.FunctionSpec> occupy();

            void release();

            boolean isOccupied();

            void powerOff();
        }

        /** A pin setting with the modes it may take. */
        public interface PinState<M> {
            void setMode(M mode);

            M getMode();

            boolean isModeChangeable();
        }

        public static abstract class IoPort implements Port {
            public interface OpenOption {
            }

            public enum IoPinMode {
                BuildOut
            }

            public interface IoPinMap {
                interface IoPinSource {
                }

                interface IoPinState extends PinState<IoPinMode> {
                    Set<IoPinMode> getSupportedModes();
                }

                IoPinSource getSource();

                IoPinState getState();
            }

            public abstract void powerOn(OpenOption option);

            public abstract IoPinMap getPinMap();

            public abstract String getDevicePath();
        }

        public static abstract class NetPort implements Port {
            public enum NetPinMode {
                DefaultAsBuildOut
            }

            public interface NetPinMap {
                interface NetPinSource {
                }

                interface NetPinState extends PinState<NetPinMode> {
                    Set<NetPinMode> getSupportedModes();
                }

                NetPinSource getSource();

                NetPinState getState();
            }

            public abstract void powerOn();

            public abstract NetPinMap getPinMap();

            public abstract String getDevicePath();
        }

        public static abstract class SerialPortHandle implements Port {
            public interface SerialPortConfig {
            }

            public abstract void powerOn();

            public abstract SerialPort.Settings getSerialSettings();

            public abstract SerialPortConfig getConfig();
        }

        public static abstract class BusPort implements Port {
            public enum BusPinMode {
                DefaultAsBuildOut
            }

            public interface BusPinMap {
                interface BusPinState extends PinState<BusPinMode> {
                }

                BusPinState getState();
            }

            public abstract void powerOn();

            public abstract BusPinMap getPinMap();

            public abstract SerialPort.Settings getSerialSettings();
        }
    }
}

package com.ralvivan;

import java.io.IOException;
import java.util.Set;

/**
 * The DeviceControl generation of the SDK's handle types (the msm8953 ST927 controller): its
 * functions and the UHF handle with its build mode and module (SdkVersion) settings.
 */
public final class DeviceControl {
    private DeviceControl() {
    }

    public enum FunctionSpec {
        Uhf
    }

    /** The barcode engine of the product; what it does not do is not offered. */
    public static abstract class BarcodeScannerHandle extends DeviceInfo2.BarcodeScannerHandle {
    }

    /** The peripheral handles of the product; the DeviceInfo2 handles it lacks are not offered. */
    public static abstract class IotHandle extends DeviceInfo2.IotHandle {
        @Override
        public abstract UhfHandle getUhfHandle();

        public abstract TagHandle getTagHandle();

        public abstract IrHandle getIrHandle();

        public abstract FbHandle getFbHandle();

        public abstract SensorHandle getSensorHandle();

        public abstract LedHandle getLedHandle();

        /** UHF module: built into the body (fb pins) or on the jacket (USB channel 3). */
        public static abstract class UhfHandle extends DeviceInfo2.IotHandle.UhfHandle {
            public enum BuildMode {
                DefaultAsBuildOut, BuildIn
            }

            /** The UHF module fitted, in the order of the stored module table. */
            public enum SdkVersion {
                RMU900Plus, Rlm300, HikRfm101, M500, M2600, NANO, Rlm600
            }

            public interface PinGroups {
                interface BuildInPins {
                    BuildMode getBuildMode();

                    void setBuildMode(BuildMode buildMode) throws IOException;

                    boolean isFixed();

                    Set<BuildMode> getAllBuildModes();
                }

                interface OutPins {
                    SdkVersion getSdkVersion();

                    void setSdkVersion(SdkVersion sdkVersion) throws IOException;

                    boolean isFixed();

                    Set<SdkVersion> getAllSdkVersions();
                }

                BuildInPins getBuildInPins();

                OutPins getOutPins();
            }

            public abstract void powerOn();

            public abstract void powerOff();

            public abstract String getSerialPortName();

            @Override
            public String getSerialPortPath() {
                return getSerialPortName();
            }

            /** The module is chosen through getPinAccess; the DeviceInfo2 settings are not offered. */
            @Override
            public ConfigProvider getConfigProvider() {
                throw DeviceInfo2.notOffered();
            }

            /** Claims the function; returns the functions in the way, empty when claimed. */
            @Override
            public abstract Set<FunctionSpec> obtain();

            public abstract void relinquish();

            public abstract boolean isObtainedHere();

            public abstract PinGroups getPinAccess();
        }

        /** Handles the tree gives no members for: each answers its device calls as not offered. */
        public static abstract class TagHandle extends DeviceInfo2.IotHandle.Device {
        }

        public static abstract class IrHandle extends DeviceInfo2.IotHandle.Device {
        }

        public static abstract class FbHandle extends DeviceInfo2.IotHandle.Device {
        }

        public static abstract class SensorHandle extends DeviceInfo2.IotHandle.Device {
        }

        public static abstract class LedHandle extends DeviceInfo2.IotHandle.Device {
        }
    }
}

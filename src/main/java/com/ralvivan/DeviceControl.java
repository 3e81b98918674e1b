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

    /** The peripheral handles of the product. */
    public static abstract class IotHandle {
        /** UHF module: built into the body (fb pins) or on the jacket (USB channel 3). */
        public static abstract class UhfHandle {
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

            /** Claims the function; returns the functions in the way, empty when claimed. */
            public abstract Set<FunctionSpec> obtain();

            public abstract void relinquish();

            public abstract boolean isObtainedHere();

            public abstract PinGroups getPinAccess();
        }
    }
}

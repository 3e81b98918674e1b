/*
 * Controls the UHF module through its whole use. obtain reserves FunctionKind.Uhf, and
 * powerOn/powerOff switch power according to the build mode and SDK version. getSerialPortName
 * picks the port for the build mode. The calls must come in the order obtain, powerOn, powerOff,
 * relinquish, because Check rejects power calls when the function is not obtained, a second
 * powerOn, or a powerOff without a powerOn. Power pins are counted through PowerPin, so other
 * handles using the same pin keep it on.
 */
package com.ralvivan;

import com.ralvivan.DeviceControl.FunctionSpec;
import com.ralvivan.DeviceControl.IotHandle;

import java.io.IOException;
import java.util.Set;

final class UhfHandle6 extends IotHandle.UhfHandle {

    private static final String logTag = "HandleOfUhf";

    /**
     * This is true only between a completed powerOn and powerOff. It is set after the switch, so a
     * throw in powerOn leaves it false.
     */
    private boolean poweredOnHere;
    /**
     * Held only in DefaultAsBuildOut mode, from powerOn until powerOff releases it and sets it
     * back to null.
     */
    UsbControl usbControl;

    /**
     * The build mode is read again on every call. The mode must therefore stay the same between
     * powerOn and powerOff, since each undoes only its own branch.
     */
    Config.Source<BuildMode> buildMode = SourceHolders.buildModeSource;
    Config.Source<SdkVersion> sdkVersionSource = SourceHolders.sdkVersionSource;


    @Override
    public synchronized void powerOn() {
        Check.check(isObtainedHere(), "uhf want to powerOn but not obtained here");
        Check.check(!poweredOnHere, "uhf want to powerOn but had poweredOnHere");
        // In DefaultAsBuildOut, ldo_bb_en is counted up, then USB channel 3 is opened and put in
        // manual mode. In BuildIn, the pins depend on the SDK version.
        switch (buildMode.get()) {
            case DefaultAsBuildOut:
                Check.check(usbControl == null, "uhf want to powerOn but had usbControl");
                PowerPin.ldo_bb_en.increaseUseCountPowerOn();
                usbControl = UsbControl.open(UsbControl.UsbChannel.channel3);
                usbControl.enterManualMode();
                if (DebugLog2.isEnabled()) {
                    DebugLog2.v(logTag, "uhfHandle:powerOn:DefaultAsBuildOut");
                }
                break;
            case BuildIn:
                switch (sdkVersionSource.get()) {
                    case Rlm300:
                        PowerPin.ldo_fb_en.increaseUseCountPowerOn();
                        break;
                    // On NANO, gpio_fb2 is counted up before ldo_fb_en, and powerOff releases them
                    // in reverse order.
                    case NANO:
                        PowerPin.gpio_fb2.increaseUseCountPowerOn();
                        PowerPin.ldo_fb_en.increaseUseCountPowerOn();
                        break;
                    // Any other SDK version throws before poweredOnHere is set, so a later
                    // powerOff still fails its check.
                    default:
                        throw new UnsupportedOperationException("The current SDK version is too old,please contact company for updating the SDK");
                }
                if (DebugLog2.isEnabled()) {
                    DebugLog2.v(logTag, "uhfHandle:powerOn:BuildIn");
                }
                break;
            default:
                throw new IllegalStateException("Unknown uhf build mode ,update sdk please");
        }
        poweredOnHere = true;
    }

    @Override
    public synchronized void powerOff() {
        Check.check(isObtainedHere(), "uhf want to powerOff but not obtained here");
        Check.check(poweredOnHere, "uhf want to powerOff but not poweredOnHere");
        switch (buildMode.get()) {
            case DefaultAsBuildOut:
                Check.check(usbControl != null, "uhf want to powerOn but not usbControl");
                // Undoes the DefaultAsBuildOut power-on: the pin count drops, the USB control is
                // released, and the field is cleared so the next powerOn passes its null check.
                PowerPin.ldo_bb_en.decreaseUseCountPowerOff();
                usbControl.release();
                usbControl = null;
                if (DebugLog2.isEnabled()) {
                    DebugLog2.v(logTag, "uhfHandle:powerOff:DefaultAsBuildOut");
                }
                break;
            case BuildIn:
                switch (sdkVersionSource.get()) {
                    case Rlm300:
                        PowerPin.ldo_fb_en.decreaseUseCountPowerOff();
                        break;
                    case NANO:
                        PowerPin.ldo_fb_en.decreaseUseCountPowerOff();
                        PowerPin.gpio_fb2.decreaseUseCountPowerOff();
                        break;
                    default:
                        throw new UnsupportedOperationException("The current SDK version is too old,please contact company for updating the SDK");
                }
                if (DebugLog2.isEnabled()) {
                    DebugLog2.v(logTag, "uhfHandle:powerOff:BuildIn");
                }
                break;
            default:
                throw new IllegalStateException("Unknown uhf build mode ,update sdk please");
        }
        poweredOnHere = false;
    }

    @Override
    public String getSerialPortName() {
        SerialPort2 serialPort2;
        // Not synchronized and not tied to obtain. DefaultAsBuildOut gives "/dev/ttyHSL0" and
        // BuildIn gives "/dev/ttyHSL3". Any other mode throws.
        switch (buildMode.get()) {
            case DefaultAsBuildOut:
                if (DebugLog2.isEnabled()) {
                    DebugLog2.v(logTag, "uhfHandle:serialportName:DefaultAsBuildOut");
                }
                serialPort2 = SerialPort2.ttyHSL0_JecketAsUhf;
                break;

            case BuildIn:
                if (DebugLog2.isEnabled()) {
                    DebugLog2.v(logTag, "uhfHandle:serialportName:BuildIn");
                }
                serialPort2 = SerialPort2.ttyHSL3_Fb;
                break;
            default:
                throw new IllegalStateException("Unknown uhf build mode ,update sdk please");
        }
        return serialPort2.getDevicePath();
    }

    @Override
    public synchronized Set<FunctionSpec> obtain() {
        Check.check(!isObtainedHere(), "uhfHandle want to obtain but had obtained here");
        // The set returned by FunctionKind.Uhf.obtain is passed back unchanged after logging.
        Set<FunctionSpec> functionSpecSet = FunctionKind.Uhf.obtain();
        if (DebugLog2.isEnabled()) {
            DebugLog2.d(logTag, "uhfHandle:obtainOrCollision:", functionSpecSet);
        }
        return functionSpecSet;
    }

    @Override
    public synchronized void relinquish() {
        if (DebugLog2.isEnabled()) {
            DebugLog2.d(logTag, "uhfHandle:relinquish");
        }
        // The first log line is written before this check, so it also appears for a relinquish
        // that fails.
        Check.check(isObtainedHere(), "uhfHandle want to relinquish but not obtained here");
        FunctionKind.Uhf.release();
        if (DebugLog2.isEnabled()) {
            DebugLog2.d(logTag, "uhfHandle:relinquish:isObtainedHere==true,relinquish");
        }
    }

    @Override
    public synchronized boolean isObtainedHere() {
        // Ownership is read from FunctionKind.Uhf and not from a field of this instance.
        boolean isObtainedHere = FunctionKind.Uhf.isObtained();
        if (DebugLog2.isEnabled()) {
            DebugLog2.d(logTag, "uhfHandle:isObtainedHere==", isObtainedHere);
        }
        return isObtainedHere;
    }

    /**
     * getPinAccess returns these groups. The anonymous class reads the buildInPins and outPins
     * fields only when called, so declaring them after this field is fine.
     */
    private final IotHandle.UhfHandle.PinGroups pinGroups = new IotHandle.UhfHandle.PinGroups() {
        @Override
        public BuildInPins getBuildInPins() {
            return buildInPins;
        }

        @Override
        public OutPins getOutPins() {
            return outPins;
        }
    };

    /**
     * Reads and sets the build mode straight through SourceHolders.buildModeSource, the same
     * source the buildMode field starts with. A change therefore affects the next powerOn,
     * powerOff or getSerialPortName.
     */
    private final IotHandle.UhfHandle.PinGroups.BuildInPins buildInPins = new IotHandle.UhfHandle.PinGroups.BuildInPins() {

        @Override
        public BuildMode getBuildMode() {
            return SourceHolders.buildModeSource.get();
        }

        @Override
        public void setBuildMode(BuildMode buildMode) throws IOException {
            SourceHolders.buildModeSource.set(buildMode);
        }

        @Override
        public boolean isFixed() {
            return SourceHolders.buildModeSource.isFixed();
        }

        @Override
        public Set<BuildMode> getAllBuildModes() {
            return SourceHolders.buildModeSource.getAll();
        }
    };

    /**
     * Does the same for the SDK version through SourceHolders.sdkVersionSource, which the power
     * methods read on every call.
     */
    private final IotHandle.UhfHandle.PinGroups.OutPins outPins = new IotHandle.UhfHandle.PinGroups.OutPins() {
        @Override
        public SdkVersion getSdkVersion() {
            return SourceHolders.sdkVersionSource.get();
        }

        @Override
        public void setSdkVersion(SdkVersion sdkVersion) throws IOException {
            SourceHolders.sdkVersionSource.set(sdkVersion);
        }

        @Override
        public boolean isFixed() {
            return SourceHolders.sdkVersionSource.isFixed();
        }

        @Override
        public Set<SdkVersion> getAllSdkVersions() {
            return SourceHolders.sdkVersionSource.getAll();
        }
    };

    @Override
    public IotHandle.UhfHandle.PinGroups getPinAccess() {
        return pinGroups;
    }
}

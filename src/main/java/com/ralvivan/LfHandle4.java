/*
 * Controls the low-frequency reader. Its serial port and power sequence depend on the installation
 * option, while obtain, relinquish and isObtained go through FunctionLock.Lf. Installation and
 * model live in the shared HandleOptionTables choices and are exposed through getOptions.
 * getSerialPortPath, powerOn and powerOff read the installation on each call through the
 * DeviceInfo2 singleton's LF handle, not through this object's own accessors.
 */
package com.ralvivan;

import android.os.SystemClock;

import java.io.IOException;
import java.util.Set;

final class LfHandle4 extends DeviceInfo2.IotHandle.LfDevice {
    private static final String TAG = "HandleOfLf";
    /**
     * Same instances as in HandleOptionTables; the accessors below use the table fields directly.
     */
    StoredOptions.Choice<Installation> lfOutputOptions = HandleOptionTables.lfOutputOptions;
    StoredOptions.Choice<Model> lfModelOptions = HandleOptionTables.lfModelOptions;
    /**
     * Declared before outputAccess and modelAccess, but reads them only when its methods are
     * called, after the object is built.
     */
    Options lfOptionsAccess = new Options() {
        @Override
        public final Options.InstallationOption getInstallationOption() {
            return outputAccess;
        }
        @Override
        public final Options.ModelOption getModelOption() {
            return modelAccess;
        }
    };
    private final Options.InstallationOption outputAccess = new Options.InstallationOption() {
        @Override
        public Installation get() {
            return HandleOptionTables.lfOutputOptions.get();
        }
        @Override
        public void set(Installation option) throws IOException {
            HandleOptionTables.lfOutputOptions.set(option);
        }
        @Override
        public boolean isConfigurable() {
            return HandleOptionTables.lfOutputOptions.isConfigurable();
        }
        @Override
        public Set<Installation> getCandidates() {
            return HandleOptionTables.lfOutputOptions.getCandidates();
        }
    };
    /**
     * BuildOut maps to ttyHSL1 and DefaultAsBuildIn to ttyHSL0. Any other value returns null, and
     * a null installation throws NullPointerException at the switch.
     */
    @Override
    public String getSerialPortPath() {
    	TtyDevice comPath=null;
        switch (DeviceInfo2.getInstance().getIotHandles().getLf().getOptions().getInstallationOption().get()) {
            case BuildOut:
                comPath=TtyDevice.ttyHSL1;
                break;
            case DefaultAsBuildIn:
                comPath=TtyDevice.ttyHSL0;
                break;
            default:
                return null;
        }
        return comPath.getPath();
    }
    @Override
    public synchronized void powerOn(Model model) {
        switch (DeviceInfo2.getInstance().getIotHandles().getLf().getOptions().getInstallationOption().get()) {
            case BuildOut:
                GpioPin.cgp_on.setHigh();
                GpioPin.cgp_switch_vbat.enable();
                GpioPin.cgp_uart_switch.setLow();
                GpioPin.cgp_vbus_5v.enable();
                break;
            case DefaultAsBuildIn:
                GpioPin.encrypt_on.setHigh();
                GpioPin.cgp_vbus_5v.enable();
                break;
            default:
                break;
        }
        SystemClock.sleep(100);
    }

    @Override
    public synchronized void powerOff() {
        switch (DeviceInfo2.getInstance().getIotHandles().getLf().getOptions().getInstallationOption().get()) {
            case BuildOut:
                GpioPin.cgp_vbus_5v.disable();
                GpioPin.cgp_on.setLow();
                GpioPin.cgp_switch_vbat.disable();
                break;
            case DefaultAsBuildIn:
                GpioPin.encrypt_on.setLow();
                GpioPin.cgp_vbus_5v.disable();
                break;
            default:
                break;
        }
    }
    @Override
    public Options getOptions() {
        return lfOptionsAccess;
    }

    Options.ModelOption modelAccess = new Options.ModelOption() {
        @Override
        public Model get() {
            return HandleOptionTables.lfModelOptions.get();
        }

        @Override
        public void set(Model mode) throws IOException {
            HandleOptionTables.lfModelOptions.set(mode);
        }

        @Override
        public boolean isConfigurable() {
            return HandleOptionTables.lfModelOptions.isConfigurable();
        }

        @Override
        public Set<Model> getCandidates() {
            return HandleOptionTables.lfModelOptions.getCandidates();
        }
    };

    @Override
    public synchronized Set<DeviceInfo2.FunctionSpec> obtain() {
        Check.isTrue(!isObtained(),"lf want to obtain but had obtained here");

        Set<DeviceInfo2.FunctionSpec> set = FunctionLock.Lf.obtain();
        if (DebugLog2.isEnabled()) {
            DebugLog2.debug(TAG, "lfHandle:obtainOrCollision:", set);
        }
        return set;
    }
    @Override
    public synchronized void relinquish() {
        Check.isTrue(isObtained(),"lf want to relinquish but not obtained here");
        FunctionLock.Lf.relinquish();

        if (DebugLog2.isEnabled()){
            DebugLog2.debug(TAG,"lfHandle:relinquish:isObtainedHere==true,relinquish");
        }

    }
    @Override
    public synchronized boolean isObtained() {
        boolean isObtainedHere = FunctionLock.Lf.isLockedHere();
        if (DebugLog2.isEnabled()) {
            DebugLog2.debug(TAG, "lfHandle:isObtainedHere==", isObtainedHere);
        }
        return isObtainedHere;
    }
}

/*
 * Drives the LF peripheral on this board. The mode stored in HandlePool.lfOwnerPool, read back
 * through the DeviceSdk singleton, decides which serial device getName reports and which pins
 * setDeviceType switches on and open switches off. The settings objects read and write the
 * persistent items HandlePool.lfOwnerPool and lfPeerPool directly. Ownership follows the same
 * cycle as the other handles: getSupportedTypes obtains ResourceOwner.Lf when it is not held here,
 * isAvailable reports whether it is held, and enable relinquishes it.
 */
package com.ralvivan;

import android.os.SystemClock;

import com.ralvivan.DeviceSdk.DeviceType;
import com.ralvivan.DeviceSdk.Peripherals.LfModule;
import com.ralvivan.DeviceSdk.Peripherals.LfModule.LfMode;
import com.ralvivan.DeviceSdk.Peripherals.LfModule.LfModel;
import com.ralvivan.DeviceSdk.Peripherals.LfModule.LfSettings;
import com.ralvivan.DeviceSdk.Peripherals.LfModule.LfSettings.LfSetting;
import com.ralvivan.DeviceSdk.Peripherals.LfModule.LfSettings.LfTagSetting;

import java.io.IOException;
import java.util.Set;

final class LfHandle extends LfModule {

	private final static String TAG = "HandleOfLf";

	PermanentConfig.ConfigItem<LfMode> lfOwners;
	PermanentConfig.ConfigItem<LfModel> lfPeerOwners;

	LfHandle() {
		lfOwners=HandlePool.lfOwnerPool;
		lfPeerOwners=HandlePool.lfPeerPool;
	}

	@Override
	public String getName() {
		TtyDevice tty;
		// BuildOut maps to ttyHSL1 and DefaultAsBuildIn to ttyHSL0. Any other mode gives null.
		switch (com.ralvivan.DeviceSdk.getInstance().getPeripheral().getLf().getSettings().getSetting().getMode()) {
		case BuildOut:
			tty=TtyDevice.ttyHSL1;
			break;		
		case DefaultAsBuildIn:
			tty=TtyDevice.ttyHSL0;
			break;
		default:
			tty=null;
			break;
		}
		return tty==null?null:tty.getPath();
	}

	@Override
	public synchronized void setDeviceType(final LfModel rfidModel) {
		switch(com.ralvivan.DeviceSdk.getInstance().getPeripheral().getLf().getSettings().getSetting().getMode()) {
		case BuildOut:
			// cgp_switch_vbat and cgp_vbus_5v are counted pins shared with UhfHandle, so they
			// switch on only when their global count goes from 0 to 1. cgp_on and the UART switch
			// are written directly.
			Sdm450Pin.cgp_on.powerOnDirect();
			Sdm450Pin.cgp_switch_vbat.increaseUseCount();
			Sdm450Pin.cgp_uart_switch.powerOffDirect();
			Sdm450Pin.cgp_vbus_5v.increaseUseCount();			
			break;
		
		case DefaultAsBuildIn:
			Sdm450Pin.encrypt_on.powerOnDirect();
			Sdm450Pin.cgp_vbus_5v.increaseUseCount();
			break;
		}
		// This 100 ms pause runs after the pin changes in every mode, including modes with no
		// branch.
		SystemClock.sleep(100);
	}

	@Override
	public synchronized void open() {
		// The mode is read again here, so it must still match the mode used in setDeviceType.
		// Otherwise the counted pins are released from the wrong branch, and decreaseUseCount
		// fails its check once this process's count is zero.
		switch(com.ralvivan.DeviceSdk.getInstance().getPeripheral().getLf().getSettings().getSetting().getMode()) {
		case BuildOut:
			Sdm450Pin.cgp_vbus_5v.decreaseUseCount();
			Sdm450Pin.cgp_on.powerOffDirect();
			Sdm450Pin.cgp_switch_vbat.decreaseUseCount();
			break;
		
		case DefaultAsBuildIn:
			Sdm450Pin.encrypt_on.powerOffDirect();
			Sdm450Pin.cgp_vbus_5v.decreaseUseCount();
			break;
		}
	}

	@Override
	public LfSettings getSettings() {
		return lfHandles;
	}

	/**
	 * Each getter returns the field at call time, so it does not matter that lfHandle and
	 * lfPeerHandle are declared after this object.
	 */
	LfSettings lfHandles=new LfSettings()
	{

		@Override
		public LfSetting getSetting() {
			return lfHandle;
		}

		@Override
		public LfTagSetting getTagSetting() {
			return lfPeerHandle;
		}
		
	};
	final private LfSetting lfHandle = new LfSetting() {
		@Override
		public LfMode getMode() {
			return HandlePool.lfOwnerPool.getCode();
		}
		@Override
		public void setMode(LfMode model) throws IOException{
			HandlePool.lfOwnerPool.setValue(model);
		}
		@Override
		public boolean isEnabled() {
			return HandlePool.lfOwnerPool.isPersistent();
		}
		@Override
		public Set<LfMode> getModes() {
			return HandlePool.lfOwnerPool.getOptions();
		}		
	};
	LfTagSetting lfPeerHandle = new LfTagSetting() {

		@Override
		public LfModel getModel() {
			return HandlePool.lfPeerPool.getCode();
		}
		@Override
		public void setModel(LfModel model) throws IOException{
			HandlePool.lfPeerPool.setValue(model);
		}
		@Override
		public boolean isEnabled() {
			return HandlePool.lfPeerPool.isPersistent();
		}

		@Override
		public Set<LfModel> getModels() {
			return HandlePool.lfPeerPool.getOptions();
		}

	};

	@Override
	public synchronized Set<DeviceType> getSupportedTypes() {
		// A second obtain without an enable in between fails this check. The returned set is
		// whatever ResourceOwner.Lf.obtain reports.
		Preconditions.checkState(!isAvailable(),
				"lf want to obtain but had obtained here");
		Set<DeviceType> set = ResourceOwner.Lf.obtain();
		if (DebugLog.isEnabled()) {
			DebugLog.log(TAG, "lfHandle:obtainOrCollision:", set);
		}
		return set;

	}

	@Override
	public synchronized boolean isAvailable() {
		boolean isObtainedHere = ResourceOwner.Lf.isObtainedHere();
		if (DebugLog.isEnabled()) {
			DebugLog.log(TAG, "lfHandle:isObtainedHere==", isObtainedHere);
		}
		return isObtainedHere;
	}

	@Override
	public synchronized void enable() {
		// Relinquishing is allowed only while ownership is held in this process.
		Preconditions.checkState(isAvailable(),
				"lf want to relinquish but not obtained here");
		ResourceOwner.Lf.relinquish();
		if (DebugLog.isEnabled()) {
			DebugLog.log(TAG,
					"lfHandle:relinquish:isObtainedHere==true,relinquish");
		}
	}
	
}

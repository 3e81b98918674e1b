/*
 * Drives the UHF RFID reader on this board. open switches cgp_on directly, raises the shared
 * counts on cgp_switch_vbat and cgp_vbus_5v, and switches the UART switch off; close lowers the
 * counts and switches cgp_on off. Settings read and write HandlePool.uhfOwnerPool and uhfPeerPool.
 * Ownership uses ResourceOwner.Uhf: getSupportedTypes obtains it, isAvailable checks it and enable
 * relinquishes it.
 */
package com.ralvivan;

import com.ralvivan.DeviceSdk.DeviceType;
import com.ralvivan.DeviceSdk.Peripherals.RfidModule;
import com.ralvivan.DeviceSdk.Peripherals.RfidModule.RfidMode;
import com.ralvivan.DeviceSdk.Peripherals.RfidModule.RfidModel;
import com.ralvivan.DeviceSdk.Peripherals.RfidModule.RfidSettings;
import com.ralvivan.DeviceSdk.Peripherals.RfidModule.RfidSettings.RfidSetting;
import com.ralvivan.DeviceSdk.Peripherals.RfidModule.RfidSettings.RfidTagSetting;

import java.io.IOException;
import java.util.Set;

final class UhfHandle extends RfidModule {

	private final static String TAG = "HandleOfUhf";

	private boolean uhfPowered =false;

	@Override
	public synchronized void open() {
		Sdm450Pin.cgp_on.powerOnDirect();
		// These two counted pins are also used by LfHandle in BuildOut mode, so they stay on while
		// either handle holds a count.
		Sdm450Pin.cgp_switch_vbat.increaseUseCount();
		Sdm450Pin.cgp_uart_switch.powerOffDirect();
		Sdm450Pin.cgp_vbus_5v.increaseUseCount();
		uhfPowered=true;
	}

	@Override
	public synchronized void close() {
		// close must follow an open in the same process, or decreaseUseCount fails because this
		// process's count is already zero. cgp_on is written directly, so closing here turns it
		// off even if LfHandle in BuildOut mode still uses it.
		Sdm450Pin.cgp_vbus_5v.decreaseUseCount();
		Sdm450Pin.cgp_on.powerOffDirect();
		Sdm450Pin.cgp_switch_vbat.decreaseUseCount();
		uhfPowered=false;
	}

	@Override
	public String getTagId() {
		// This returns the path of ttyHSL1, the same device LfHandle reports in BuildOut mode.
		return TtyDevice.ttyHSL1.getPath();
	}

	final private RfidSettings uhfHandles = new RfidSettings() {

		@Override
		public RfidSetting getSetting() {
			return uhfOwnerAccess;
		}

		@Override
		public RfidTagSetting getTagSetting() {
			return uhfPeerHandle;
		}


	};
	private final RfidSetting uhfOwnerAccess = new RfidSetting() {

		@Override
		public RfidMode getMode() {
			return HandlePool.uhfOwnerPool.getCode();
		}

		@Override
		public void setMode(RfidMode model) throws IOException {
			HandlePool.uhfOwnerPool.setValue(model);
		}

		@Override
		public boolean isEnabled() {
			return HandlePool.uhfOwnerPool.isPersistent();
		}

		@Override
		public Set<RfidMode> getModes() {
			return HandlePool.uhfOwnerPool.getOptions();
		}
	};
	private final RfidTagSetting uhfPeerHandle = new RfidTagSetting() {

		@Override
		public RfidModel getModel() {
			return HandlePool.uhfPeerPool.getCode();
		}

		@Override
		public void setModel(RfidModel model) throws IOException {
			HandlePool.uhfPeerPool.setValue(model);
		}

		@Override
		public boolean isEnabled() {
			return HandlePool.uhfPeerPool.isPersistent();
		}

		@Override
		public Set<RfidModel> getModels() {
			return HandlePool.uhfPeerPool.getOptions();
		}

	};

	@Override
	public synchronized Set<DeviceType> getSupportedTypes() {
		// A second obtain without an enable in between fails this check.
		Preconditions.checkState(!isAvailable(),
				"uhfHandle want to obtain but had obtained here");
		Set<DeviceType> set = ResourceOwner.Uhf.obtain();
		if (DebugLog.isEnabled()) {
			DebugLog.log(TAG, "uhfHandle:obtainOrCollision:", set);
		}
		return set;
	}

	@Override
	public synchronized boolean isAvailable() {
		boolean isObtainedHere = ResourceOwner.Uhf.isObtainedHere();
		if (DebugLog.isEnabled()) {
			DebugLog.log(TAG, "uhfHandle:isObtainedHere==", isObtainedHere);
		}
		return isObtainedHere;
	}

	@Override
	public synchronized void enable() {
		if (DebugLog.isEnabled()) {
			DebugLog.log(TAG, "uhfHandle:relinquish");
		}
		// Relinquishing is allowed only while ownership is held in this process.
		Preconditions.checkState(isAvailable(),
				"uhfHandle want to relinquish but not obtained here");
		ResourceOwner.Uhf.relinquish();
		if (DebugLog.isEnabled()) {
			DebugLog.log(TAG,
					"uhfHandle:relinquish:isObtainedHere==true,relinquish");
		}
	}

	@Override
	public RfidSettings getSettings() {
		return uhfHandles;
	}
}

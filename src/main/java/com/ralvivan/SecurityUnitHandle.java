/*
 * Exposes the security unit through the PrinterModule slot. getPort describes ttyHSL0 at 115200
 * baud with 8 data bits and one stop bit. open and close write encrypt_on directly, and ownership
 * goes through ResourceOwner.SecurityUnit with the same obtain/check/relinquish cycle as the other
 * handles.
 */
package com.ralvivan;

import com.hong.support.util.SerialConfig;
import com.hong.support.util.SerialPort;
import com.ralvivan.DeviceSdk.DeviceType;
import com.ralvivan.DeviceSdk.Peripherals.PrinterModule;

import java.util.Set;

final class SecurityUnitHandle extends PrinterModule {
	private final static String TAG = "HandleOfSecurityUnit";
	@Override
	public SerialPort.Config getPort() {
		return SerialPort.Config.of(TtyDevice.ttyHSL0.getPath(), 115200, 386, SerialConfig.Format.DataBits.CSize8,
				SerialConfig.Format.Parity.Event, SerialConfig.Format.StopBits.StopBits1);
	}
	@Override
	public synchronized void open() {
			// encrypt_on is also written directly by LfHandle in DefaultAsBuildIn mode, so closing
			// either handle turns it off for both.
			Sdm450Pin.encrypt_on.powerOnDirect();
	}
	@Override
	public synchronized void close() {
		Sdm450Pin.encrypt_on.powerOffDirect();
	}

	@Override
	public synchronized Set<DeviceType> getSupportedTypes() {
		Preconditions.checkState(!isAvailable(),
				"securityUnit want to obtain but had obtained here");
		Set<DeviceType> set = ResourceOwner.SecurityUnit.obtain();
		if (DebugLog.isEnabled()) {
			DebugLog.log(TAG,
					"securityUnit:obtainOrCollision:", set);
		}
		return set;

	}

	@Override
	public synchronized boolean isAvailable() {
		boolean isObtainedHere = ResourceOwner.SecurityUnit.isObtainedHere();
		if (DebugLog.isEnabled()) {
			DebugLog.log(TAG, "securityUnit:isObtainedHere==",
					isObtainedHere);
		}
		return isObtainedHere;
	}
	@Override
	public synchronized void enable() {
		if (DebugLog.isEnabled()) {
			DebugLog.log(TAG,
					"securityUnit:relinquish");
		}
		// The log line above is written before the ownership check, so it also appears when the
		// check fails.
		Preconditions.checkState(isAvailable(),
				"securityUnit want to relinquish but not obtained here");
		ResourceOwner.SecurityUnit.relinquish();
		if (DebugLog.isEnabled()) {
			DebugLog.log(
					TAG,
					"securityUnit:relinquish:isObtainedHere==true,relinquish");
		}
	}


}

/*
 * Assembles the board-level control object. It creates one device-info object and one handle each
 * for UHF, LF and the security unit, and returns those same instances from every Peripherals
 * getter; the printer slot returns the security unit. getHandleOwners turns the ResourceOwner
 * entries for a device type into their DeviceType values.
 */
package com.ralvivan;

import com.ralvivan.DeviceSdk.DeviceDriver;
import com.ralvivan.DeviceSdk.DeviceType;
import com.ralvivan.DeviceSdk.Peripherals;
import com.ralvivan.DeviceSdk.Peripherals.LfModule;
import com.ralvivan.DeviceSdk.Peripherals.PrinterModule;
import com.ralvivan.DeviceSdk.Peripherals.RfidModule;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SystemCtlSdm450 extends PppoeControl {
	private final static String TAG = "SystemCtlSdm450HisenseSt908V20";
	private final DeviceInfo deviceInfo = new DeviceInfo();
	private final UhfHandle uhfHandleImpl = new UhfHandle();
	private final LfHandle lfHandleImpl = new LfHandle();
	private final SecurityUnitHandle securityHandleImpl = new SecurityUnitHandle();
	@Override
	public DeviceDriver getDeviceInfo() {
		return deviceInfo;
	}
	@Override
	public Set<DeviceType> getHandleOwners(DeviceType deviceType) {
		Set<ResourceOwner> innerOwners = ResourceOwner.ownersOf(deviceType);
		// Collecting into a set merges owners that map to the same DeviceType, and the result is
		// wrapped as unmodifiable.
		HashSet<DeviceType> sdkOwners = new HashSet<DeviceType>();
		for (ResourceOwner innerOwner : innerOwners)
			sdkOwners.add(innerOwner.getDeviceType());
		return Collections.unmodifiableSet(sdkOwners);
	}
	private final Peripherals handleAccess = new Peripherals() {
		@Override
		public RfidModule getRfid() {
			return uhfHandleImpl;
		}
		@Override
		public LfModule getLf() {
			return lfHandleImpl;
		}
		@Override
		public PrinterModule getPrinter() {
			return securityHandleImpl;
		}
	};
	@Override
	public Peripherals getHandleAccess() {
		return handleAccess;
	}

}

/*
 * Assembles the board's device handles and answers which functions conflict with a given one. Each
 * handle is created once per instance and returned by the getters; the IotHandle view groups the
 * UHF, fingerprint, far infrared, HfB and low-frequency handles, while the scanner has its own
 * getter. Conflict sets come from Functions2.conflictsOf, are mapped to their devices and are
 * returned unmodifiable.
 */
package com.ralvivan;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class Msm8916SystemCtl extends SystemCtlBase {
	private static final String TAG = "SystemCtlMsm8916TsingtaoSt917WithoutSerialportExpander";
	private final BarcodeScannerHandle2 scanner = new BarcodeScannerHandle2();
	private final UhfHandle5 uhf = new UhfHandle5();
	private final LfHandle6 lf = new LfHandle6();
	private final FarIrHandle2 farIr = new FarIrHandle2();
	private final FingerPrintHandle2 fingerPrint = new FingerPrintHandle2();
	private final SystemCtl.IotHandle.HfB hfB = new HfBHandle();

	/**
	 * Anonymous view over the fields above; each getter returns the same instance on every call.
	 */
	private final SystemCtl.IotHandle handles = new SystemCtl.IotHandle() {

		@Override
		public SystemCtl.IotHandle.Uhf getUhf() {
			return uhf;
		}

		@Override
		public SystemCtl.IotHandle.FingerPrint getFingerPrint() {
			return fingerPrint;
		}

		@Override
		public SystemCtl.IotHandle.FarIr getFarIr() {
			return farIr;
		}


		@Override
		public SystemCtl.IotHandle.HfB getHfB() {
			return hfB;
		}
		@Override
		public SystemCtl.IotHandle.Lf getLf() {
			return lf;
		}
	};

	public Msm8916SystemCtl() {
	}

	@Override
	public Set<SystemCtl.FunctionSpec> getCollisions(SystemCtl.FunctionSpec dev) {
		// Collecting into a set drops duplicates when several Functions2 entries map to the same
		// FunctionSpec.
		HashSet<SystemCtl.FunctionSpec> ds = new HashSet<SystemCtl.FunctionSpec>();
		for (Functions2 f : Functions2.conflictsOf(dev)) {
			ds.add(f.getDevice());
		}
		return Collections.unmodifiableSet(ds);
	}

	@Override
	public Set<DeviceSdk.DeviceType> listEntries(DeviceSdk.DeviceType type) {
		HashSet<DeviceSdk.DeviceType> ds = new HashSet<DeviceSdk.DeviceType>();
		// Translates between the two enums by constant name, so valueOf throws
		// IllegalArgumentException if a DeviceType has no FunctionSpec of the same name, or the
		// reverse.
		for (SystemCtl.FunctionSpec f : getCollisions(SystemCtl.FunctionSpec.valueOf(type.name()))) {
			ds.add(DeviceSdk.DeviceType.valueOf(f.name()));
		}
		return Collections.unmodifiableSet(ds);
	}

	@Override
	public DeviceSdk.DeviceDriver getSettings() {
		// Callers on this board always get an exception from this method, never a driver object.
		throw new UnsupportedOperationException("no DeviceSdk driver settings on this board");
	}

	@Override
	public SystemCtl.BarcodeScannerHandle getBarcodeScannerHandle() {
		return scanner;
	}

	@Override
	public SystemCtl.IotHandle getIotHandle() {
		return handles;
	}

}

/*
 * Supplies one handle object per device for this platform and answers which functions collide with
 * a given one. Each handle is created once along with this object and returned unchanged by the
 * getters. Every caller therefore shares the same instances and their state.
 */
package com.ralvivan;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SystemControlMsm8916 extends SystemControl {
	private static final String TAG = "SystemCtlMsm8916St908";

	private final ScanHandle ioControl = new ScanHandle();
	private final UhfHandle3 powerControl = new UhfHandle3();
	private final LfHandle3 vbatControl  = new LfHandle3();
	private final FarIrHandle cgpControl  = new FarIrHandle();
	private final FingerPrintHandle rfidControl = new FingerPrintHandle();
	private final PrinterHandle uartControl = new PrinterHandle();
	private final Rs485Handle encryptControl = new Rs485Handle();
	private final InfraredThermometerHandle lfControl = new InfraredThermometerHandle();

	/**
	 * Each getter returns the field whose type matches the requested device. Go by the field's
	 * type, not its name, when changing this mapping.
	 */
	private final DeviceInfo2.IotHandle handleSet = new DeviceInfo2.IotHandle() {


		@Override
		public DeviceInfo2.IotHandle.UhfDevice getUhf() {
			return powerControl;
		}

		@Override
		public DeviceInfo2.IotHandle.LfDevice getLf() {
			return vbatControl;
		}

		@Override
		public DeviceInfo2.IotHandle.FarIrDevice getFarIr() {
			return cgpControl;
		}

		@Override
		public DeviceInfo2.IotHandle.FingerPrintDevice getFingerPrint() {
			return rfidControl;
		}

		@Override
		public DeviceInfo2.IotHandle.PrinterDevice getPrinter() {
			return uartControl;
		}

		@Override
		public DeviceInfo2.IotHandle.Rs485Device getRs485() {
			return encryptControl;
		}

		@Override
		public DeviceInfo2.IotHandle.InfraredThermometerDevice getInfraredThermometer() {
			return lfControl;
		}

	};

	@Override
	public Set<DeviceInfo2.FunctionSpec> collectSupportedHandles(DeviceInfo2.FunctionSpec handleFunctionGroup) {
		HashSet<DeviceInfo2.FunctionSpec> ret =  new HashSet<>();
		for(DeviceFunction e: DeviceFunction.getCollisions(handleFunctionGroup)){
			ret.add(e.deviceType);
		}
		return Collections.unmodifiableSet(ret);
	}

	@Override
	public DeviceInfo2.BarcodeScannerHandle getBarcodeScanner() {
		return ioControl;
	}

	@Override
	public DeviceInfo2.IotHandle getDeviceHandles() {
		return handleSet;
	}
}

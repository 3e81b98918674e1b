/*
 * Holds the stored option choices shared by the device handles: barcode model, LF installation and
 * model, UHF installation and model, plus empty far-IR and infrared-thermometer installation
 * choices. Each is one static StoredOptions.Choice, so every handle that uses a field works on the
 * same instance and sees changes made through the others. Each call passes a number, a second
 * value and a candidate array. The numbers 0 to 4 are distinct, and the last two choices pass null
 * for both the number and the second value.
 */
package com.ralvivan;

final class HandleOptionTables {

	/**
	 * Read by HandleOfBarcodeScanner. The second argument, St908NoSelected, is not among the six
	 * candidates.
	 */
	static final StoredOptions.Choice<DeviceInfo2.BarcodeScannerHandle.Model> barcodeOptions = StoredOptions.Choice.of(0,
			DeviceInfo2.BarcodeScannerHandle.Model.St908NoSelected,
			new DeviceInfo2.BarcodeScannerHandle.Model[]{
			DeviceInfo2.BarcodeScannerHandle.Model.HoneywellN4313, DeviceInfo2.BarcodeScannerHandle.Model.HoneywellN3680,
			DeviceInfo2.BarcodeScannerHandle.Model.NewLandEm3096, DeviceInfo2.BarcodeScannerHandle.Model.ZebraEm1350,
			DeviceInfo2.BarcodeScannerHandle.Model.HoneywellN6603, DeviceInfo2.BarcodeScannerHandle.Model.SC2D03V4}
	);
	/**
	 * Read by LfHandle4 to pick the serial port and power pins. The second argument, BuildOut, is
	 * one of the two candidates.
	 */
	static final StoredOptions.Choice<DeviceInfo2.IotHandle.LfDevice.Installation> lfOutputOptions = StoredOptions.Choice.of(1,
			DeviceInfo2.IotHandle.LfDevice.Installation.BuildOut,
			new DeviceInfo2.IotHandle.LfDevice.Installation[]{
			DeviceInfo2.IotHandle.LfDevice.Installation.DefaultAsBuildIn, DeviceInfo2.IotHandle.LfDevice.Installation.BuildOut}
	);
	/**
	 * Read and written by LfHandle4's modelAccess. This choice passes null as its second argument.
	 */
	static final StoredOptions.Choice<DeviceInfo2.IotHandle.LfDevice.Model> lfModelOptions = StoredOptions.Choice.of(2, null,
			new DeviceInfo2.IotHandle.LfDevice.Model[]{
			DeviceInfo2.IotHandle.LfDevice.Model.ModelA_134k6900, DeviceInfo2.IotHandle.LfDevice.Model.ModelC_125k6930,
			DeviceInfo2.IotHandle.LfDevice.Model.ModelB2_134k6830, DeviceInfo2.IotHandle.LfDevice.Model.ModelD_134kSmcHrm20}
	);

	static final StoredOptions.Choice<DeviceInfo2.IotHandle.UhfDevice.Installation> uhfOptions = StoredOptions.Choice.of(3, null,
			new DeviceInfo2.IotHandle.UhfDevice.Installation[]{
			DeviceInfo2.IotHandle.UhfDevice.Installation.DefaultAsBuildOut, DeviceInfo2.IotHandle.UhfDevice.Installation.BuildIn}
	);

	static final StoredOptions.Choice<DeviceInfo2.IotHandle.UhfDevice.Model> uhfModelOptions = StoredOptions.Choice.of(4, null,
			new DeviceInfo2.IotHandle.UhfDevice.Model[]{
			DeviceInfo2.IotHandle.UhfDevice.Model.RMU900Plus, DeviceInfo2.IotHandle.UhfDevice.Model.Rlm300,
			DeviceInfo2.IotHandle.UhfDevice.Model.HikRfm101, DeviceInfo2.IotHandle.UhfDevice.Model.M500,
			DeviceInfo2.IotHandle.UhfDevice.Model.M2600, DeviceInfo2.IotHandle.UhfDevice.Model.NANO,
			DeviceInfo2.IotHandle.UhfDevice.Model.Rlm600}
	);

	/**
	 * Both choices have empty candidate arrays.
	 */
	static final StoredOptions.Choice<DeviceInfo2.IotHandle.FarIrDevice.Installation> farIrOptions = StoredOptions.Choice.of(null, null,
			new DeviceInfo2.IotHandle.FarIrDevice.Installation[0]
	);
	static final StoredOptions.Choice<DeviceInfo2.IotHandle.InfraredThermometerDevice.Installation> infraredThermometerOptions = StoredOptions.Choice.of(null, null,
			new DeviceInfo2.IotHandle.InfraredThermometerDevice.Installation[0]
	);
}

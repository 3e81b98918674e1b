package com.ralvivan;

/**
 * The barcode engine of the msm8953 ST927 controller (SystemController). The tree names no pin or
 * port for it, so its calls answer as not offered, as DeviceInfo2.BarcodeScannerHandle does.
 */
final class PinHandle extends DeviceControl.BarcodeScannerHandle {
}

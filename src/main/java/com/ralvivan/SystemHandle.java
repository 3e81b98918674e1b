package com.ralvivan;

/**
 * The barcode engine of HandleManager's product: the Device-generation engine with the stored ST908
 * model selection; the rest of the engine API is not offered.
 */
final class SystemHandle extends Device.BarcodeScannerHandle {
}

package com.ralvivan;

/**
 * The barcode module control of HandleManager's product. Its port placement is read by the far-IR
 * handle; its device calls answer as not offered.
 */
final class BarcodeHandle extends DeviceInfo2.IotHandle.Device implements Device.IotHandle.BarcodeControl {
}

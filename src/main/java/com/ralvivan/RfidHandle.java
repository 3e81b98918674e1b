package com.ralvivan;

/**
 * The HF tag reader of HandleManager's product. The tree names no pin or port for it in this
 * generation, so its device calls answer as not offered.
 */
final class RfidHandle extends Device.IotHandle.RfidControl {
}

package com.ralvivan;

import com.ralvivan.DeviceControl.IotHandle;

/**
 * The fb module of the msm8953 ST927 controller (SystemController). The tree names no pin, port or
 * power line for it, so its device calls answer as not offered, as DeviceInfo2 does elsewhere.
 */
final class FbHandle6 extends IotHandle.FbHandle {
}

/*
 * Declares the network and device operations a platform implementation offers, plus a base class
 * that makes each one fail unless overridden. NetControlStub makes init, refresh and release
 * no-ops so lifecycle calls are harmless, while every other method throws IllegalAccessError
 * naming the operation. A subclass such as SystemNetControl overrides only what its platform
 * supports. The stub also adds two checkFunctionCollision overloads for other FunctionSpec types;
 * they are not in the interface and are reachable only through the stub type or its subclasses.
 */
package com.ralvivan;

import android.content.Context;

import java.util.Set;

interface NetControl {
    void init(Context context);

    void refresh();

    void release();

    boolean isEth0Powered();

    void setNetcardIconShown(Context context, boolean shown);

    void setPppoeIconShown(Context context, boolean shown);

    void setPppoeCredentials(String user, String password);

    /**
     * SystemNetControl returns {user, password}, or null when the stored line does not parse.
     */
    String[] getPppoeCredentials();

    /**
     * SystemNetControl answers with an empty set, meaning no collision.
     */
    Set<DeviceInfo2.FunctionSpec> checkFunctionCollision(DeviceInfo2.FunctionSpec spec);

    DeviceInfo2.BarcodeScannerHandle getBarcodeScannerHandle();

    DeviceInfo2.BarcodeScannerHandle getBarcodeScanner();

    DeviceInfo2.IotHandle getIotHandle();

    void startNetcard();

    void stopNetcard();

    void startDHCP();

    void openLan();

    void closeLan();

    void startPppoeDial();

    void stopPppoeDial();

    /**
     * In SystemNetControl this is one of the SystemNetControl.PppoeStatus codes, or -1 for an
     * unexpected service state.
     */
    int getPppoeState();

    /**
     * In SystemNetControl this is the numeric ppp exit code from a system property, 0 when it is
     * absent or not all digits.
     */
    int getPppoeError();

    /**
     * IllegalAccessError is an Error, not an Exception, so a caller's catch (Exception) does not
     * stop it; calling an operation the platform does not override ends the calling thread unless
     * Error or Throwable is caught.
     */
    abstract class NetControlStub implements NetControl {
        @Override
        public void init(Context context) {
        }

        @Override
        public void refresh() {
        }

        @Override
        public void release() {
        }

        @Override
        public boolean isEth0Powered() {
            // The quoted word in each message differs from the method name, so search logs by it:
            // checkEth0Powered here stands for isEth0Powered.
            throw new IllegalAccessError("platform error: invalid call  checkEth0Powered");
        }

        @Override
        public void setNetcardIconShown(Context context, boolean shown) {
            throw new IllegalAccessError("platform error: invalid call  netcardPicState");
        }

        @Override
        public void setPppoeIconShown(Context context, boolean shown) {
            throw new IllegalAccessError("platform error: invalid call  pppoePicState");
        }

        @Override
        public void setPppoeCredentials(String user, String password) {
            throw new IllegalAccessError("platform error: invalid call  setPPPoEParams");
        }

        @Override
        public String[] getPppoeCredentials() {
            throw new IllegalAccessError("platform error: invalid call  getPppoeUserNameAndPassword");
        }

        @Override
        public Set<DeviceInfo2.FunctionSpec> checkFunctionCollision(DeviceInfo2.FunctionSpec spec) {
            throw new IllegalAccessError("platform error: invalid call  checkCurrentFunctionsCollisionWith");
        }

        /** The same check for the Device generation (HandleManager). */
        public Set<Device.FunctionSpec> checkFunctionCollision(Device.FunctionSpec spec) {
            throw new IllegalAccessError("platform error: invalid call  checkCurrentFunctionsCollisionWith");
        }

        /** The same check for the DeviceControl generation (SystemController). */
        public Set<DeviceControl.FunctionSpec> checkFunctionCollision(DeviceControl.FunctionSpec spec) {
            throw new IllegalAccessError("platform error: invalid call  checkCurrentFunctionsCollisionWith");
        }

        @Override
        public DeviceInfo2.BarcodeScannerHandle getBarcodeScannerHandle() {
            throw new IllegalAccessError("platform error: invalid call  getBarcodeScannerHandle");
        }

        @Override
        public DeviceInfo2.BarcodeScannerHandle getBarcodeScanner() {
            throw new IllegalAccessError("platform error: invalid call  getBarcodeScanner");
        }

        @Override
        public DeviceInfo2.IotHandle getIotHandle() {
            throw new IllegalAccessError("platform error: invalid call  getIotHandle");
        }

        @Override
        public void startNetcard() {
            throw new IllegalAccessError("platform error: invalid call  startNetcard");
        }

        @Override
        public void stopNetcard() {
            throw new IllegalAccessError("platform error: invalid call  stopNetcard");
        }

        @Override
        public void startDHCP() {
            throw new IllegalAccessError("platform error: invalid call  startDHCP");
        }

        @Override
        public void openLan() {
            throw new IllegalAccessError("platform error: invalid call  openLan");
        }

        @Override
        public void closeLan() {
            throw new IllegalAccessError("platform error: invalid call  closeLan");
        }

        @Override
        public void startPppoeDial() {
            throw new IllegalAccessError("platform error: invalid call  startPPPoEDial");
        }

        @Override
        public void stopPppoeDial() {
            throw new IllegalAccessError("platform error: invalid call  stopPPPoEDial");
        }

        @Override
        public int getPppoeState() {
            throw new IllegalAccessError("platform error: invalid call  checkPPPoEState");
        }

        @Override
        public int getPppoeError() {
            throw new IllegalAccessError("platform error: invalid call  getPPPoEError");
        }
    }
}

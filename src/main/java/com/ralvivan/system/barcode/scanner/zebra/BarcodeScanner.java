package com.ralvivan.system.barcode.scanner.zebra;

import android.hardware.scanner.ScannerManager;

public final class BarcodeScanner {
	/**
	 * Created on first use by any instance method, so callers never need a separate setup step.
	 */
	private static ScannerManager scannerManager;
	private static final BarcodeScanner instance = new BarcodeScanner();
	/**
	 * Tracks only locks taken through this class; isLocked never asks the manager, so a lock taken
	 * elsewhere is not seen here.
	 */
	private boolean locked = false;

	public static abstract class StatusListener {
		protected abstract void handleStatusChange(int statusValue,
				byte[] dataCompatibleWithOriginal);

		/**
		 * Forwards manager callbacks to handleStatusChange. Each StatusListener owns exactly one,
		 * created along with it.
		 */
		private class StatusChangeListenerProxy extends
				BarcodeZebraSE4710SystemApiProxyBarCodeScannerStatusChangeListenerProxyAbstract {
			@Override
			public void onStatusChangeListener(int statusValue,
					byte[] dataCompatibleWithOriginal) {
				handleStatusChange(statusValue, dataCompatibleWithOriginal);
			}
		}

		/**
		 * This proxy, not the StatusListener itself, is what gets registered with the manager.
		 */
		private StatusChangeListenerProxy listener = new StatusChangeListenerProxy();
	}

	private BarcodeScanner() {
	}

	public static final synchronized BarcodeScanner getInstance() {
		return instance;
	}

	private final static synchronized void initScannerManager() {
		if (scannerManager == null) {
			scannerManager = ScannerManager.getInstance();
		}
	}

	/**
	 * Sets a listener which receives notification of changes in of scanner
	 * state.
	 * 
	 * @param listener
	 *            an object extending {@link StatusListener}; must not be
	 *            null.
	 * @throws IllegalArgumentException
	 *             if the argument is null.
	 */
	public final synchronized void setStatusChangeListener(
			final StatusListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException();
		}
		if (BarcodeScanner.scannerManager == null) {
			BarcodeScanner.initScannerManager();
		}
		BarcodeScanner.scannerManager
				.setStatusChangeListener(listener.listener);
	}

	/**
	 * Starts scanning of a barcode.
	 * 
	 * @param mode
	 *            Indicates the mode to start scanning. Only mode 0 is
	 *            supported.
	 * @return true if the scanner is opened and start scan successfully,
	 *         false otherwise.
	 */
	public final synchronized boolean startScan(final int mode) {
		// Any nonzero mode throws instead of returning false.
		if (mode != 0) {
			throw new IllegalArgumentException();
		}
		if (BarcodeScanner.scannerManager == null) {
			BarcodeScanner.initScannerManager();
		}
		return BarcodeScanner.scannerManager.startScan(mode);
	}

	/**
	 * Sets the parameter of the scanner.
	 * 
	 * @param param
	 *            parameter code.
	 * @param value
	 *            value to set.
	 * @return true if the parameter is set successfully, false otherwise.
	 */
	public final synchronized boolean setParam(final int param,
			final int value) {
		if (BarcodeScanner.scannerManager == null) {
			BarcodeScanner.initScannerManager();
		}
		return BarcodeScanner.scannerManager.setParam(param, value);
	}

	/**
	 * lock barcode scanner hardware
	 * 
	 * @return true if the hardware is locked
	 */
	public final synchronized boolean lock() {
		if (BarcodeScanner.scannerManager == null) {
			BarcodeScanner.initScannerManager();
		}
		// A repeated lock() returns true without calling the manager again.
		if (locked) return true;
		// locked becomes true only when the manager reports success; a failed lock leaves it
		// false.
		return locked = BarcodeScanner.scannerManager.lock();
	}

	/**
	 * whether barcode scanner hardware locked
	 * 
	 * @return true if the hardware is locked
	 */
	public synchronized boolean isLocked() {
		return locked;
	}

	/**
	 * release barcode scanner hardware.
	 */
	public final synchronized boolean release() {
		if (BarcodeScanner.scannerManager == null) {
			BarcodeScanner.initScannerManager();
		}
		// Releasing when not locked reports success without touching the manager.
		if (!locked) return true;// 已经释放
		// If the manager fails to release, locked stays true so release() can be retried.
		if (BarcodeScanner.scannerManager.release()) {
			locked = false;
			return true;
		}
		return false;
	}

	/**
	 * Stops scanning the barcode.
	 * <p />
	 * Stops scanning the barcode started by startScan().
	 * 
	 * @return true if scan successfully stopped, false otherwise.
	 */
	public final synchronized boolean stopScan() {
		if (BarcodeScanner.scannerManager == null) {
			BarcodeScanner.initScannerManager();
		}
		return BarcodeScanner.scannerManager.stopScan();
	}
}

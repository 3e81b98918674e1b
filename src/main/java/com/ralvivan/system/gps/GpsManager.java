/*
 * Keeps one process-wide manager around an Android LocationManager and lets a single MessageFilter
 * see raw byte messages going to and coming from the GPS receiver. initialize must run once before
 * getInstance; otherwise getInstance throws IllegalStateException. Each filter builds its own
 * carer, and the carer is what gets registered with the LocationManager. The carer's two callbacks
 * hand each message to the filter and return whatever the filter returns. The active filter lives
 * in a static AtomicReference, which addFilter, getFilter and removeFilter lock on its own
 * monitor.
 */
package com.ralvivan.system.gps;

import android.location.GpsReceiverMsgCarer;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicReference;

public class GpsManager {
	private static GpsManager instance;
	private final LocationManager locationManager;

	private GpsManager(LocationManager locationManager) {
		if (locationManager == null) {
			throw new IllegalArgumentException();
		}
		this.locationManager = locationManager;
	}

	public static synchronized Boolean isInitialized() {
		return instance != null ? true : false;
	}

	public static synchronized void initialize(LocationManager locationManager) {
		if (locationManager == null) {
			throw new IllegalArgumentException();
		}
		// A second call throws even with a different LocationManager, because nothing in this
		// class ever clears instance.
		if (instance != null) {
			throw new IllegalStateException("has been initialized");
		}
		GpsManager.instance = new GpsManager(locationManager);
	}

	public static synchronized GpsManager getInstance() {
		if (GpsManager.instance == null) {
			throw new IllegalStateException("not initialized");
		}
		return instance;
	}

	public static abstract class MessageFilter {

		public abstract byte[] onMessageToReceiver(byte[] msgToReceiver);

		public abstract byte[] onMessageFromReceiver(byte[] msgFromReceiver);

		private final GpsReceiverMsgCarer carer = new GpsMiddleLayerGpsReceiverMsgCarerProxyAbstract() {
			@Override
			public byte[] handlePassThroughMessageToReceiver(
					byte[] messageToReceiver) {
				return MessageFilter.this.onMessageToReceiver(messageToReceiver);
			}

			@Override
			public byte[] handlePassThroughMessageFromReceiver(
					byte[] messageFromReceiver) {
				return MessageFilter.this.onMessageFromReceiver(messageFromReceiver);
			}
		};

		private GpsReceiverMsgCarer getCarer() {
			return carer;
		}
	}

	/**
	 * The field is static, so the one-filter rule holds for the whole process and not per manager.
	 * Null means no filter is registered.
	 */
	private static final AtomicReference<MessageFilter> filterRef = new AtomicReference<GpsManager.MessageFilter>();

	public synchronized Boolean addFilter(MessageFilter filter) {
		if (filter == null) {
			throw new IllegalArgumentException();
		}
		synchronized (GpsManager.filterRef) {
			if (GpsManager.filterRef.get() != null) {
				throw new IllegalStateException(
						" a filter already had been set,multi-filter is not supported");
			}
			// The filter is stored only when the LocationManager accepts its carer. On a false
			// result the slot stays empty and false is returned, so the call can be retried.
			if (this.locationManager.addGpsReceiverMsgCarer(filter.getCarer())) {
				GpsManager.filterRef.set(filter);
				return true;
			}
		}
		return false;
	}

	public synchronized void sendRawData(byte[] rawData) {
		Bundle bundle = new Bundle();
		// The bytes travel under key "rawdata" in a Bundle, sent as the "_rawdata_" extra command
		// to the "gps" provider.
		bundle.putByteArray("rawdata", rawData);
		this.locationManager.sendExtraCommand("gps", "_rawdata_", bundle);
	}

	public synchronized MessageFilter getFilter() {
		synchronized (GpsManager.filterRef) {
			return GpsManager.filterRef.get();
		}
	}

	public synchronized void removeFilter() {
		synchronized (GpsManager.filterRef) {
			// Throws IllegalStateException when no filter is set. Otherwise it unregisters the
			// same carer that addFilter registered, then empties the slot so a new filter can be
			// added.
			if (GpsManager.filterRef.get() == null) {
				throw new IllegalStateException(
						" a filter already had been set,multi-filter is not supported");
			}
			this.locationManager
					.removeGpsReceiverMsgCarer(GpsManager.filterRef.get()
							.getCarer());
			GpsManager.filterRef.set(null);
		}
	}
}

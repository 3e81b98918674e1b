/*
 * Wraps a single Baidu LocationClient created for a given Context and configured with a default
 * option at construction. Callers register listeners, then call start to begin receiving location
 * fixes and stop to end them; listener and option setters ignore null input.
 */
package com.norsavan.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Wraps one Baidu location client: listeners, settings, start and stop.
 */
public class LocationService {

	/** A fix every minute, with the street address. */
	private static final int SCAN_SPAN = 60 * 1000;

	private final LocationClient client;
	/**
	 * Guards client construction and start and stop; registerListener, unregisterListener and
	 * setLocationOption do not take it.
	 */
	private final Object lock = new Object();
	private LocationClientOption option;

	public LocationService(Context context) {
		synchronized (lock) {
			client = new LocationClient(context);
			// getOption runs before any option was set, so the client starts with the default
			// built there.
			client.setLocOption(getOption());
		}
	}

	public boolean registerListener(BDLocationListener listener) {
		// A null listener is rejected with false and never reaches the client.
		if (listener == null) {
			return false;
		}
		client.registerLocationListener(listener);
		return true;
	}

	public void unregisterListener(BDLocationListener listener) {
		if (listener != null) {
			client.unRegisterLocationListener(listener);
		}
	}

	/**
	 * Applies the option to the client only; the cached field is left unchanged, so getOption
	 * keeps returning the default.
	 */
	public boolean setLocationOption(LocationClientOption option) {
		if (option == null) {
			return false;
		}
		client.setLocOption(option);
		return true;
	}

	/**
	 * Creates the default option once on first call and returns that same instance afterwards.
	 */
	public LocationClientOption getOption() {
		if (option == null) {
			option = new LocationClientOption();
			option.setScanSpan(SCAN_SPAN);
			option.setIsNeedAddress(true);
		}
		return option;
	}

	public void start() {
		synchronized (lock) {
			client.start();
		}
	}

	public void stop() {
		synchronized (lock) {
			client.stop();
		}
	}
}

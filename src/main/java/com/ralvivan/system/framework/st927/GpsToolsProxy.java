/*
 * Wraps the object returned by GpsTools.getInstance() and forwards each GPS switch,
 * network-location switch, status query and version call to it unchanged, adding no state of its
 * own.
 */
package com.ralvivan.system.framework.st927;

import cn.com.senter.system.framework.st927.GpsTools;

import com.ralvivan.obfuscation.KeepMarkerInterfaces;

public final class GpsToolsProxy implements KeepMarkerInterfaces.KeepJustThisClass {
	private static GpsToolsProxy singlton;

	public static final GpsToolsProxy getInstance() {
		// The proxy is created on first use. If GpsTools.getInstance() returns null, the
		// constructor throws IllegalStateException before the assignment, so singlton stays null
		// and the next call tries again.
		if (GpsToolsProxy.singlton == null) {
			GpsToolsProxy.singlton = new GpsToolsProxy();
		}
		return GpsToolsProxy.singlton;
	}

	private final GpsTools gpsTools;

	private GpsToolsProxy() {
		this.gpsTools = GpsTools.getInstance();
		if (this.gpsTools == null) {
			throw new IllegalStateException(
					"GpsTools.getInstance() must not be null");
		}
	}

	public void gpsOff() {
		this.gpsTools.gpsOff();
	}

	public void gpsOn() {
		this.gpsTools.gpsOn();
	}

	public boolean isGpsOn() {
		return this.gpsTools.isGpsOn();
	}

	public boolean isNetworkLocationOn() {
		return this.gpsTools.isNetworkLocationOn();
	}

	public void networkLocationOff() {
		this.gpsTools.networkLocationOff();
	}

	public void networkLocationOn() {
		this.gpsTools.networkLocationOn();
	}

	public final int version() {
		return this.gpsTools.version();
	}

}

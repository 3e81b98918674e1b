/*
 * Serial device paths under /dev that the peripheral handles refer to.
 */
package com.ralvivan;

enum TtyDevice {
	ttyHSL0("/dev/ttyHSL0"),
	ttyHSL1("/dev/ttyHSL1"),
	ttyHSL3("/dev/ttyHSL3")
	;

	private final String devicePath;
	private TtyDevice(String path){
		devicePath=path;
	}
	public final String getPath(){
		return devicePath;
	}
}

/*
 * Maps each board control pin to a control file, with every constant using the root "/sys/" plus
 * its own relative path. Each constant builds a PowerFileWriter once; powerOn and powerOff call
 * setPower(true) or setPower(false), and getPath returns the writer's path.
 */
package com.ralvivan;

import com.ralvivan.PppoeControl.PowerNode;
import com.ralvivan.PppoeControl.PowerNode.PowerFileWriter;

public enum  SysPin implements PowerNode {
	uartscanner_on("/sys/","uartscanner_ctrl/uartscanner_on")
	,uartscanner_trig("/sys/","uartscanner_ctrl/uartscanner_trig")
	,encrypt_on("/sys/","encrypt_ctrl/encrypt_on")
	,encrypt_rst("/sys/","encrypt_ctrl/encrypt_rst")
	,cgp_cg1("/sys/","cgp_ctrl/cgp_cg1")
	,cgp_cg2("/sys/","cgp_ctrl/cgp_cg2")
	,cgp_cg3("/sys/","cgp_ctrl/cgp_cg3")
	,cgp_cg4("/sys/","cgp_ctrl/cgp_cg4")
	,cgp_on("/sys/","cgp_ctrl/cgp_on")
	,cgp_switch_vbat("/sys/","cgp_ctrl/cgp_switch_vbat")
	,cgp_uart_switch("/sys/","cgp_ctrl/cgp_uart_switch")
	,cgp_usb_switch("/sys/","cgp_ctrl/cgp_usb_switch")
	,cgp_vbus_5v("/sys/","cgp_ctrl/cgp_vbus_5v");
	private static final String SYS_ROOT = "/sys/";
	private final String relativePath;
	private final PowerFileWriter pinControl;
	@Override
	public String getPath() {
		return pinControl.getPath();
	}
	public String getRelativePath() {
		return relativePath;
	}
	private SysPin(String root,String relativePath){
		// For example, encrypt_on is built from "/sys/" and "encrypt_ctrl/encrypt_on". Only the
		// relative part is kept for counter names and log text.
		pinControl=PowerFileWriter.create(root, relativePath);
		this.relativePath=relativePath;
	}
	public void powerOn() {
		pinControl.setPower(true);
	}
	public void powerOff() {
		pinControl.setPower(false);
	}
}

/*
 * Names GPIO control files under one sysfs directory and lets callers read each file's path or
 * write an on or off state to it. Each constant opens its PowerControlFile once, when the enum is
 * initialized, from the base path and its file name.
 */
package com.ralvivan;

enum GpioControl implements SystemNetControl.PathSource,SystemNetControl.PathSource.BooleanSetter{
	@Deprecated xt_gps_3v3_en("xt_gps_3v3_en"),
	xt_dc_in_en("xt_dc_in_en"),
	xt_lf_en("xt_lf_en"),
	xt_rfid_5v_en("xt_rfid_5v_en"),
	xt_uhf_en("xt_uhf_en"),
	/**
	 * The file name passed here differs from the constant name; the file name is what is opened.
	 */
	xt_reserved_io_3v3_en("xt_io_3v3_en"),
	xt_reserved_print_io("xt_print_io"),
	xt_reserved_rfid_io1("xt_rfid_io1"),
	xt_reserved_rfid_io2("xt_rfid_io2"),
	xt_scan_en("xt_scan_en"),
	xt_uart1_start("xt_uart1_start"),
	xt_uart_a("xt_uart_a"),
	xt_uart_b("xt_uart_b");
    
    private static final String sysfsBasePath = "/sys/devices/soc.0/xt_dev.68/";
    private final SystemNetControl.PathSource.PowerControlFile control;
    GpioControl(String fileName){
        control = SystemNetControl.PathSource.PowerControlFile.open(sysfsBasePath,fileName);
    }
    @Override
    public synchronized String getPath() {
        return control.getPath();
    }

    @Override
    public synchronized void setState(boolean isOpen) {
        control.writeState(isOpen);
    }
}

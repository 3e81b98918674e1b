/*
 * Names the sysfs power-control files under one device directory and writes their on/off state.
 * Each constant opens its file and a ProcessCounter named pin_ plus the file name when the enum is
 * initialised. setState writes straight through for every pin except XT_VBAT_OUT_EN, which several
 * handles switch. For that pin the counter is locked, this process's share is counted at most
 * once, and the pin is driven low only when no other process still holds a count.
 */
package com.ralvivan;

enum GpioPin3 implements SystemNetControl.PathSource,
        SystemNetControl.PathSource.BooleanSetter {

	XT_DC_IN_EN("/sys/devices/soc.0/xt_dev.68/", "xt_dc_in_en"),
	XT_GPIO_112("/sys/devices/soc.0/xt_dev.68/", "xt_gpio_112"),
	XT_GPIO_114("/sys/devices/soc.0/xt_dev.68/", "xt_gpio_114"),
	XT_GPIO_118("/sys/devices/soc.0/xt_dev.68/", "xt_gpio_118"),
	XT_GPIO_119("/sys/devices/soc.0/xt_dev.68/", "xt_gpio_119"),
	XT_GPIO_49("/sys/devices/soc.0/xt_dev.68/", "xt_gpio_49"),
	XT_LF_EN("/sys/devices/soc.0/xt_dev.68/", "xt_lf_en"),
	XT_UART1_START("/sys/devices/soc.0/xt_dev.68/", "xt_uart1_start"),
	XT_VBAT_OUT_EN("/sys/devices/soc.0/xt_dev.68/", "xt_vbat_out_en"),
	XT_VCC_3V3_EN("/sys/devices/soc.0/xt_dev.68/", "xt_vcc_3v3_en"),
	XT_SCAN_EN("/sys/devices/soc.0/xt_dev.68/", "xt_scan_en"),
	xt_uart_a("/sys/devices/soc.0/xt_dev.68/", "xt_uart_a"),
	xt_uart_b("/sys/devices/soc.0/xt_dev.68/", "xt_uart_b"),
	;

	private GpioPin3(String sysfsDirPath, String sysfsPinName) {
		sysfsPin = SystemNetControl.PathSource.PowerControlFile.open(sysfsDirPath,
				sysfsPinName);
		// Every pin gets a counter, though only the counter of XT_VBAT_OUT_EN is consulted in
		// setState.
		pinCounter = ProcessCounter.open(ProcessCounter.Storage.Data2, "pin_"
				+ sysfsPinName);
	}

    private static final String PIN_GROUP = "Pin8916/Pin8939";
	private static final String SYSFS_DIR = "/sys/devices/soc.0/xt_dev.68/";
	private final ProcessCounter pinCounter;
	private final SystemNetControl.PathSource.PowerControlFile sysfsPin;

    @Override
	public synchronized String getPath() {
		return sysfsPin.getPath();
	}

    @Override
	public synchronized void setState(boolean enabled) {
		// Identity comparison on the enum constant sends only XT_VBAT_OUT_EN down the counted
		// path.
		if (GpioPin3.this != XT_VBAT_OUT_EN) {
			if (DebugLog2.isEnabled())
				DebugLog2.info(PIN_GROUP, getPath() + " enabled:" + enabled);
			sysfsPin.writeState(enabled);
			return;
		}

		// the battery output pin is shared, so it is reference counted across users
		int localCount = pinCounter.getLocalCount();

		// This process contributes at most one count, so its local value must be 0 or 1; any other
		// value fails the check before the lock is taken.
		Checks.require(localCount == 0 || localCount == 1,
				"localCount!=0&&localCount!=1 current value:" + localCount);
		// Stays -1 if taking the lock throws, so the finally block does not unlock.
		int globalCount = -1;
		try {
			globalCount = Interruptibles.execute(new Interruptibles.Call<Integer>() {
				@Override
				public Integer call() throws InterruptedException {
					return pinCounter.lock();
				}
			});
			if (enabled) {
				// Increment only on this process's first enable, so enabling twice leaves its
				// count at 1 while the pin is still written high each time.
				if (localCount == 0) {
					Interruptibles.execute(new Interruptibles.Action() {
						@Override
						public void run() throws InterruptedException {
							pinCounter.increment();
						}
					});
				}
				sysfsPin.writeState(enabled);
			} else {
				// The global count is read before this process's own decrement. The pin is written
				// low only when that value, less this process's own count, is zero.
				int count = Interruptibles.execute(new Interruptibles.Call<Integer>() {
					@Override
					public Integer call() throws InterruptedException {
						return pinCounter.getGlobalCount();
					}
				});
				// Example: two processes have each enabled the pin, so global is 2 and local is 1;
				// 2 - 1 = 1 and the pin stays high. The last holder sees 1 - 1 = 0 and writes it
				// low. A process that never enabled the pin has local 0 and writes low only when
				// global is 0.
				if (count - localCount == 0) {
					sysfsPin.writeState(enabled);
				}
				// A process with local count 0 skips the decrement, so it never removes a count
				// that another process holds.
				if (localCount > 0) {
					Interruptibles.execute(new Interruptibles.Action() {
						@Override
						public void run() throws InterruptedException {
							pinCounter.decrement();
						}
					});
				}
			}
		} finally {
			if (globalCount>0) {
				pinCounter.unlock();
			}
		}
	}

}

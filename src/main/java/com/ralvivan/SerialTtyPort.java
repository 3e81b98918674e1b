/*
 * Names the one serial device path used by the handles and maps four wake states onto the two UART
 * select pins. applyWakeState writes pin A to xt_uart_a and then pin B to xt_uart_b.
 */
package com.ralvivan;

enum SerialTtyPort {
	ttyHSL1("/dev/ttyHSL1"),
	;

	private final String devicePath;

	private SerialTtyPort(String devicePath) {
		this.devicePath=devicePath;
	}

	public final String getPath(){
		return devicePath;
	}


	public enum UartWakeState {
		ttysWk0(0, 0), ttysWk1(1, 0), ttysWk2(0, 1), ttysWk3(1, 1);

		private final int pinA;
		private final int pinB;

		private UartWakeState(int pinA, int pinB) {
			// The constructor rejects any pin value other than 0 or 1 when the enum class
			// initialises.
			if (pinA != 0 && pinA != 1)
				throw new IllegalArgumentException();
			if (pinB != 0 && pinB != 1)
				throw new IllegalArgumentException();
			this.pinA = pinA;
			this.pinB = pinB;
		}

		public boolean getPinA() {
			return pinA == 1;
		}

		public boolean getPinB() {
			return pinB == 1;
		}
	}

	/**
	 * Null is refused before either pin is written. The two writes are separate, so between them
	 * pin A already has its new value while pin B keeps its old one.
	 */
	public void applyWakeState(UartWakeState state) {
		if (state == null)
			throw new IllegalArgumentException();

		GpioPin3.xt_uart_a.setState(state.getPinA());
		GpioPin3.xt_uart_b.setState(state.getPinB());
	}

}

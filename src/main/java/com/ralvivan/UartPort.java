/*
 * Routes the ttyHSL1 UART by writing a two-bit mode to the xt_uart_a and xt_uart_b GPIO controls.
 */
package com.ralvivan;

enum UartPort {
    ttyHSL1("/dev/ttyHSL1");

    private final String path;
    UartPort(String path){
        this.path = path;
    }
    public final String getPath() {
        return path;
    }
    /**
     * Writes the first bit to xt_uart_a and then the second to xt_uart_b, so between the two
     * writes the lines hold a mix of the old and new mode. Example: Bottom writes true, then
     * false.
     */
    public void applyMode(UartRouteMode mode){
        if(mode == null)throw new IllegalArgumentException();
        GpioControl.xt_uart_a.setState(mode.isFirstBitSet());
        GpioControl.xt_uart_b.setState(mode.isSecondBitSet());
    }
    public enum UartRouteMode{
        /**
         * Bits are (first, second): Top 0,0, Bottom 1,0, Out 0,1 and Inner 1,1, covering all four
         * combinations.
         */
        Top(0,0),Bottom(1,0),Out(0,1),Inner(1,1);
        private final int firstBit;
        private final int secondBit;
        /**
         * Any bit other than 0 or 1 throws IllegalArgumentException while the enum is initialized.
         */
        UartRouteMode(int firstBit,int secondBit){
            if(!(firstBit == 0 || firstBit == 1))
                throw new IllegalArgumentException();
            if(!(secondBit == 0 || secondBit == 1))
                throw new IllegalArgumentException();
            this.firstBit=firstBit;
            this.secondBit=secondBit;
        }
        public boolean isFirstBitSet(){
            return this.firstBit == 1;
        }
        public boolean isSecondBitSet(){
            return this.secondBit == 1;
        }
    }
}

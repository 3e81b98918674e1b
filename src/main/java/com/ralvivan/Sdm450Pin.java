/*
 * Wraps each board SysPin for either direct on/off writes or shared reference counting. Only
 * cgp_switch_vbat and cgp_vbus_5v get a ProcessCounter. increaseUseCount and decreaseUseCount lock
 * it, change it, and switch the pin only on the global 0→1 and 1→0 transitions, so several handles
 * and processes can share one supply. Pins without a counter accept only powerOnDirect and
 * powerOffDirect.
 */
package com.ralvivan;

import android.util.Log;

enum Sdm450Pin {
	uartscanner_on(SysPin.uartscanner_on,false),
	uartscanner_trig(SysPin.uartscanner_trig,false),
	encrypt_on(SysPin.encrypt_on,false),
	encrypt_rst(SysPin.encrypt_rst,false),
	cgp_cg1(SysPin.cgp_cg1,false),
	cgp_cg2(SysPin.cgp_cg2,false),
	cgp_cg3(SysPin.cgp_cg3,false),
	cgp_cg4(SysPin.cgp_cg4,false),
	cgp_on(SysPin.cgp_on,false),
	cgp_switch_vbat(SysPin.cgp_switch_vbat,true),
	cgp_uart_switch(SysPin.cgp_uart_switch,false),
	cgp_usb_switch(SysPin.cgp_usb_switch,false),
	cgp_vbus_5v(SysPin.cgp_vbus_5v,true)
	;
	private static final String LOG_TAG = "PinSDM450";
	private SysPin pin;
	private final ProcessCounter counter;
	Sdm450Pin(SysPin pin,boolean withCounter){
		this.pin=pin;
		// The counter name comes from the relative path. For example, cgp_vbus_5v gets
		// "pin_cgp_ctrl/cgp_vbus_5v" under Data2.
		this.counter =withCounter?ProcessCounter.get(ProcessCounter.CounterRoot.Data2, "pin_"+pin.getRelativePath()):null;
	}
	public String getPath(){
		return pin.getPath();
	}
	public synchronized void increaseUseCount(){
		Preconditions.checkState(counter!=null, "pin "+ pin.getRelativePath()+" connot operate with counter ,because it has no counter");
		int lockedCount=0;
		try{
			// lock returns a count, and unlock in finally runs only when that count was positive.
			// A global count of 1 after the increment means this is the first user, so the pin is
			// powered; at 2 or more the pin is left as it is.
			lockedCount=counter.getHandle().lock();
			counter.getHandle().increment();
			int localCountNew=counter.getHandle().getLocalCount();
			int globleCountNew=counter.getHandle().getGlobalCount();
			String msg;
			if(globleCountNew==1){
				pin.powerOn();
				msg=pin.getRelativePath()+" increaseUseCount_PowerOnIfNeed: localCount:"+localCountNew+" globleCount:"+globleCountNew+" powerOn";
			}else{
				msg=pin.getRelativePath()+" increaseUseCount_PowerOnIfNeed: localCount:"+localCountNew+" globleCount:"+globleCountNew+" do nothing";
			}
			Log.v(LOG_TAG,msg);
		}finally{
			if (lockedCount>0) {
				counter.getHandle().unlock();
			}
		}
	}
	public synchronized void decreaseUseCount(){
		Preconditions.checkState(counter!=null, "pin "+ this +" connot operate with counter ,because it has no counter");
		int lockedCount=0;
		try{
			lockedCount=counter.getHandle().lock();
			int localCountOld=counter.getCount();
			// The count must be positive before decrementing, so a process cannot release more
			// uses than it took. The pin is powered off only when the global count reaches 0, for
			// example 1 → 0, but not 2 → 1.
			Preconditions.checkState(localCountOld>0, pin.getRelativePath()+" localCount should >0 ,but "+localCountOld);
			counter.getHandle().decrement();
			int localCountNew=counter.getHandle().getLocalCount();
			int globleCountNew=counter.getHandle().getGlobalCount();
			String msg;
			if(globleCountNew==0){
				pin.powerOff();
				msg=pin.getRelativePath()+" decreaseUseCount_PowerOffIfNeed: localCount:"+localCountNew+" globleValue:"+globleCountNew+" powerOff";
			}else{
				msg=pin.getRelativePath()+" decreaseUseCount_PowerOffIfNeed: localCount:"+localCountNew+" globleValue:"+globleCountNew+" do nothing";
			}
			Log.v(LOG_TAG,msg);
		}finally{
			if (lockedCount>0) {
				counter.getHandle().unlock();
			}
		}
	}
	public  void powerOnDirect(){
		// Counted pins refuse direct writes, so a direct call cannot switch a supply that other
		// users still count on.
		Preconditions.checkState(counter==null, "pin "+ this +" connot operate directly");
		pin.powerOn();
	}
	public  void powerOffDirect(){
		Preconditions.checkState(counter==null, "pin "+ this +" connot operate directly");
		pin.powerOff();
	}
	
}

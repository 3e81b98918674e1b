/*
 * Lets one owner per process control a USB channel, and powers the USB rail on and off through
 * control nodes. open registers a controller for a channel in the controllers map and keeps it
 * only if the channel can be acquired. An owner then calls an enter method to switch the channel
 * to manual or OTG mode, and later one release method, which unregisters the controller and hands
 * the channel back. Every hardware write runs under the inter-process lock LOCKER and first
 * selects the channel with writeChannel before it writes the mode, host or Vbus nodes.
 */
package com.ralvivan;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Usb控制类
 */

public class UsbControl {

    /**
     * Usb控制通道
     */

    public enum UsbChannel {

        /**
         * 0号通道
         */

        channel0(com.ralvivan.UsbChannel.channel0),

        /**
         * 1号通道
         */

        channel1(com.ralvivan.UsbChannel.channel1),

        /**
         * 2号通道
         */

        channel2(com.ralvivan.UsbChannel.channel2),

        /**
         * 3号通道
         */

        channel3(com.ralvivan.UsbChannel.channel3);

        /**
         * The shared channel object that this public constant wraps; all channel work is done on
         * it.
         */
        private final com.ralvivan.UsbChannel usbChannel;

        UsbChannel(com.ralvivan.UsbChannel usbChannel) {
            this.usbChannel = usbChannel;
        }

    }

    /**
     * 等同于上电操作
     */

    public static final void powerOn() {
        // Sets dcdc_en to "1"; an IOException is rethrown unchecked.
        try {
            DcdcState.setState(DcdcState.On);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * 等同于掉电操作
     */

    public static final void powerOff() {
        try {
            DcdcState.setState(DcdcState.Off);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * 是否处于上电状态
     * @return 上电状态返回true,否则返回false
     */

    public static final boolean isPowerOn() {
        try {
            return (DcdcState.On == DcdcState.getState());
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    private static final String USB_TAG = "UsbControl";
    /**
     * Controllers of this process keyed by channel. An entry exists from open until a release
     * method runs, and open refuses a channel that already has one.
     */
    private static final Map<com.ralvivan.UsbChannel, UsbControl> controllers = Collections.synchronizedMap(new HashMap<com.ralvivan.UsbChannel, UsbControl>());
    private static final InterProcessLock LOCKER = InterProcessLock.forName("UsbControlLocker");

    private final com.ralvivan.UsbChannel channel;
    private boolean enabled = false;

    /**
     * 构造方法
     * @param channel 通道号
     */

    private UsbControl(com.ralvivan.UsbChannel channel) {
        this.channel = channel;
        Checks.require(!channel.isActive());
    }

    /**
     * 打开Usb管理器
     * @param channel 需要获取管理器的通道号
     * @return 获取管理器成功返回对应通道管理器，否则返回null
     */

    public static synchronized UsbControl open(UsbChannel channel) {
        Checks.require(channel != null, "channel cannot be null");
        final com.ralvivan.UsbChannel usbChannel = channel.usbChannel;

        synchronized (controllers) {
            // Another controller in this process already owns the channel, so null is returned and
            // the existing one is left alone.
            if (null != controllers.get(usbChannel)) {
                return null;
            }

            final UsbControl control = new UsbControl(usbChannel);
            // Registered before acquire because acquire checks that this object is the map entry
            // for its channel.
            controllers.put(usbChannel, control);

            if (control.acquire()) {
                return control;
            } else {
                // Acquisition failed, so the entry is removed and the channel can be opened again
                // later.
                controllers.remove(usbChannel);
                return null;
            }
        }
    }

    /**
     * Selects each channel except the given one in turn and reads its Vbus node, returning true at
     * the first powered one. It leaves the last scanned channel selected, so callers select their
     * own channel again afterwards.
     */
    private boolean isOtherChannelOn(com.ralvivan.UsbChannel exceptChannel) throws IOException {
        for (com.ralvivan.UsbChannel channel : com.ralvivan.UsbChannel.values()) {
            if (channel != exceptChannel) {
                com.ralvivan.UsbChannel.writeChannel(channel);
                if (VbusState.On == VbusState.getVbusState()) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean acquire() {
        Checks.ensure(!enabled);
        Checks.ensure(this == controllers.get(channel));
        Checks.ensure(!channel.isActive());

        LOCKER.lock();
        try {
            // enabled records whether channel.acquire succeeded; holding LOCKER keeps acquisition
            // from overlapping the hardware writes made under the same lock.
            return (enabled = channel.acquire());
        } finally {
            LOCKER.unlock();
        }
    }

    /**
     * 当前控制是否为通道据有者
     * @return 当前控制是通道据有者返回true,否则返回false
     */

    public boolean isOwner() {
        Checks.ensure(enabled);

        // False once a release method has removed this controller from the map.
        if (this == controllers.get(channel)) {
            final boolean isOwner = true;

            Checks.ensure(channel.isActive());

            return isOwner;
        } else {
            final boolean isOwner = false;

            return isOwner;
        }
    }

    /**
     * 不允许主动关断Usb，调用时总是抛出异常
     */

    public void forbidManualClose() throws IllegalAccessException {
        // Always throws; the channel is given up only through the release methods.
        throw new IllegalAccessException("不必/禁止主动关断Usb");
    }

    /**
     * 手动控制该通道，同时打开Vbus供电
     */

    public void enterManualMode() {
        Checks.ensure(enabled);
        Checks.ensure(isOwner());
        Checks.ensure(channel.isActive());

        LOCKER.lock();
        try {
            com.ralvivan.UsbChannel.writeChannel(channel);
            // The mode is set to Manual before Vbus because VbusState.setVbusState refuses to
            // write unless the mode node reads Manual.
            UsbModeState.setMode(UsbModeState.Manual);
            VbusState.setVbusState(VbusState.On);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            LOCKER.unlock();
        }
    }

    /**
     * 释放通道并切换到自动控制
     */

    public void release() {
        Checks.ensure(isOwner());
        Checks.ensure(enabled);
        Checks.ensure(channel.isActive());

        synchronized (controllers) {
            Checks.ensure(this == controllers.get(channel));

            // Unregistered first, so isOwner turns false and later calls on this object fail their
            // checks.
            controllers.remove(channel);
            LOCKER.lock();
            try {
                com.ralvivan.UsbChannel.writeChannel(channel);
                UsbModeState.setMode(UsbModeState.Auto);
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            } finally {
                // In finally so the channel is handed back even if the mode write throws.
                channel.release();
                LOCKER.unlock();
            }
        }
    }

    /**
     * 进入OTG模式
     */

    public void enterOtgMode() {
        Checks.ensure(enabled);
        Checks.ensure(isOwner());
        Checks.ensure(channel.isActive());

        LOCKER.lock();
        try {
            com.ralvivan.UsbChannel.writeChannel(channel);
            // Unlike enterOtgVbusOn, this leaves Vbus unchanged.
            HostState.setHostState(HostState.Otg);
            UsbModeState.setMode(UsbModeState.Manual);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            LOCKER.unlock();
        }
    }

   /**
    * 释放通道，其他通道均未供电时切换为Device
    */

    public void releaseToDevice() {
        Checks.ensure(isOwner());
        Checks.ensure(enabled);
        Checks.ensure(channel.isActive());

        synchronized (controllers) {
            Checks.ensure(this == controllers.get(channel));

            controllers.remove(channel);
            LOCKER.lock();
            try {
                // Host returns to Device only if no other channel is still powered, so a channel
                // powered elsewhere keeps host mode.
                if (!isOtherChannelOn(channel)) {
                    HostState.setHostState(HostState.Device);
                }

                // Reselects this channel, since the scan above may have left another one selected.
                com.ralvivan.UsbChannel.writeChannel(channel);
                UsbModeState.setMode(UsbModeState.Auto);
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            } finally {
                channel.release();
                LOCKER.unlock();
            }
        }
    }

    /**
     * 进入OTG模式且OTG供电
     */

    public void enterOtgVbusOn() {
        Checks.ensure(enabled);
        Checks.ensure(isOwner());
        Checks.ensure(channel.isActive());

        LOCKER.lock();
        try {
            com.ralvivan.UsbChannel.writeChannel(channel);
            HostState.setHostState(HostState.Otg);
            // Manual must be set before Vbus is switched on, because setVbusState requires it.
            UsbModeState.setMode(UsbModeState.Manual);
            VbusState.setVbusState(VbusState.On);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            LOCKER.unlock();
        }
    }

    /**
     * 释放通道，其他通道均未供电时切换为Device，关闭Vbus供电后进入自动模式
     */

    public void releaseAndVbusOff() {
        Checks.ensure(isOwner());
        Checks.ensure(enabled);
        Checks.ensure(channel.isActive());

        synchronized (controllers) {
            Checks.ensure(this == controllers.get(channel));

            controllers.remove(channel);
            LOCKER.lock();
            try {
                if (!isOtherChannelOn(channel)) {
                    HostState.setHostState(HostState.Device);
                }

                com.ralvivan.UsbChannel.writeChannel(channel);
                // Vbus is switched off while the mode is still Manual; after setMode(Auto),
                // setVbusState would throw.
                VbusState.setVbusState(VbusState.Off);
                UsbModeState.setMode(UsbModeState.Auto);
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            } finally {
                channel.release();
                LOCKER.unlock();
            }
        }
    }

}

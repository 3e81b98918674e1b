/*
 * Gives each of the four USB selector channels a persistent counter so that one session at a time
 * can hold the channel. acquire takes the channel only when no other session counts it, and
 * release hands it back after checking that this session is the only holder. writeChannel writes
 * the channel id to the selector's channel node, and toChannel maps each constant to
 * UsbControl.UsbChannel.
 */
package com.ralvivan;

import java.io.IOException;

//用户空间控制的USB通道选择器的四路通道类型
enum UsbChannel {
    channel0("0"),
    channel1("1"),
    channel2("2"),
    channel3("3");

    private final String channelId;

    private final PersistentCounter counter;

    UsbChannel(String channelId) {
        this.channelId = channelId;
        // The counter name ends with the channel id, for example "Pin.UsbChannel.3" for channel3.
        counter = PersistentCounter.create(PersistentCounter.CounterType.Data2, "Pin.UsbChannel." + channelId);
    }

    /*
    选择某通道-带参引脚文件写操作
     */
    static void writeChannel(UsbChannel channel) throws IOException {
        // Writes the text "0" to "3" to the channel node path that UsbControlNode resolves.
        PinFile.writePinFile(UsbControlNode.channel.getPath(), channel.channelId);
    }

    public final UsbControl.UsbChannel toChannel() {
        switch (this) {
            case channel0:
                return UsbControl.UsbChannel.channel0;
            case channel1:
                return UsbControl.UsbChannel.channel1;
            case channel2:
                return UsbControl.UsbChannel.channel2;
            case channel3:
                return UsbControl.UsbChannel.channel3;
            default:
                throw new IllegalStateException();
        }
    }

    /*
    尝试获取本通道,返回值表明是否获取到
     */
    boolean acquire() {
        // This session must not hold the channel already, so a second acquire without a release
        // fails here.
        Check.check(counter.getValue() == 0); //获取之前的本通道本地计数器值为0
        counter.session().lock();
        try {
            // When another session counts the channel, false is returned and the count stays the
            // same. The finally block unlocks on both paths.
            if (counter.session().getRemoteCount() > 0) {  //如果有其他功能在使用本通道
                return false;
            } else {
                counter.session().increment();
                return true;
            }

        } finally {
            counter.session().unlock();
        }

    }

    /*
     判断本会话是否获取了本通道
     */
    boolean isActive() {
        int value = counter.session().getLocalCount();
        // A local count above 1 would mean a double acquire, so it fails the check.
        Check.check(value == 0 || value == 1); //本地计数只能为0或1
        return value == 1;
    }

    /*
    【尝试】归还本通道
     */
    void release() {
        Check.check(counter.getValue() == 1);
        counter.session().lock();
        try {
            int remoteCount = counter.session().getRemoteCount();
            int localCount = counter.session().getLocalCount();
            // Release requires this session to be the only holder: remote 0 and local 1. After the
            // decrement both counts are 0.
            Check.check(remoteCount == 0);
            Check.check(localCount == 1);
            counter.session().decrement();
        } finally {
            counter.session().unlock();
        }
    }
}

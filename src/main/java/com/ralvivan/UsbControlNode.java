/*
 * Resolves each USB selector control node to one of two I2C bus directories, depending on which
 * directory holds the node. The choice is made once, in the constructor, when the enum
 * initializes. If a node is found in both directories or in neither, the constructor throws
 * IllegalStateException, and the enum fails to initialize.
 */
package com.ralvivan;

import java.io.File;

//用户空间控制的USB通道选择器的总线节点类型 节点包括(host、channel、mode、vbus_en、dcdc_en)
@SuppressWarnings("SpellCheckingInspection")
enum UsbControlNode {
    host("host"),
    channel("channel"),
    mode("mode"),
    vbus_en("vbus_en"),
    dcdc_en("dcdc_en");

    private static final String logTag = "UsbControl";

    private static final String busPath5 = "/sys/bus/i2c/devices/5-002d/";
    private static final String busPath3 = "/sys/bus/i2c/devices/3-002d/";

    private final File path5File;
    private final File path3File;
    private final SystemNetControl.PathSource.PowerControlFile control;

    UsbControlNode(String nodeName) {
        // 计算路径1:5总线的设备路径
        path5File = new File(busPath5, nodeName);
        // 计算路径2:3总线的设备路径
        path3File = new File(busPath3, nodeName);
        // If exists() returns the same for both, the bus is ambiguous or absent. Either way the
        // constructor throws.
        if (path5File.exists() == path3File.exists()) {
            throw new IllegalStateException("file1 and file2 all not exist or all exist");
        }
        String path;
        if (path5File.exists()) {
            path = busPath5;
            DebugLog2.d(logTag, "usb pin path1");
        } else {
            if (path3File.exists()) {
                path = busPath3;
                DebugLog2.d(logTag, "usb pin path2");
            } else {
                throw new IllegalStateException();
            }
        }
        // The control is opened with the chosen bus directory, so getPath returns the node under
        // that bus.
        this.control = SystemNetControl.PathSource.PowerControlFile.open(path, nodeName);
    }

    synchronized public String getPath() {
        return control.getPath();
    }

}

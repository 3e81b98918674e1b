// Stand-in for the JQ Bluetooth label printer SDK com.jq.printer (vendor jar, not served by any registry):
// the constants the app uses.
package com.jq.printer;

public class Printer_define {
    public enum PRINTER_MODEL { JLP351 }

    public enum ALIGN { LEFT, CENTER, RIGHT }
}

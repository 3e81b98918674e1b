// Stand-in for com.jq.printer.jpl.Barcode of the JQ printer SDK (vendor jar, not served by any registry).
package com.jq.printer.jpl;

import com.jq.printer.JQPrinter;
import com.jq.printer.Printer_define;

/**
 * Records only the symbology and data of each barcode; alignment, position, height, unit and
 * rotation are ignored.
 */
public class Barcode {
    public enum BAR_UNIT { x1, x2, x3, x4 }

    public enum BAR_ROTATE { ANGLE_0, ANGLE_90, ANGLE_180, ANGLE_270 }

    private final JQPrinter printer;

    Barcode(JQPrinter printer) {
        this.printer = printer;
    }

    public boolean code128(Printer_define.ALIGN align, int startX, int endX, int y, int height, BAR_UNIT unit,
            BAR_ROTATE rotate, String data) {
        return printer.send("CODE128 " + data);
    }

    public boolean itf25(Printer_define.ALIGN align, int startX, int endX, int y, int height, BAR_UNIT unit,
            BAR_ROTATE rotate, String data) {
        return printer.send("ITF25 " + data);
    }
}

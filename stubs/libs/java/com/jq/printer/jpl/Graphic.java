// Stand-in for com.jq.printer.jpl.Graphic of the JQ printer SDK (vendor jar, not served by any registry).
package com.jq.printer.jpl;

import com.jq.printer.JQPrinter;

public class Graphic {
    private final JQPrinter printer;

    Graphic(JQPrinter printer) {
        this.printer = printer;
    }

    public boolean line(int x1, int y1, int x2, int y2, int width) {
        return printer.send("LINE " + x1 + "," + y1 + "," + x2 + "," + y2);
    }
}

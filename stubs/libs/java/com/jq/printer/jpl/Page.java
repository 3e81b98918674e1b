// Stand-in for com.jq.printer.jpl.Page of the JQ printer SDK (vendor jar, not served by any registry).
package com.jq.printer.jpl;

import com.jq.printer.JQPrinter;

public class Page {
    public enum PAGE_ROTATE { x0, x90 }

    private final JQPrinter printer;

    Page(JQPrinter printer) {
        this.printer = printer;
    }

    public boolean start(int x, int y, int width, int height, PAGE_ROTATE rotate) {
        return printer.send("PAGE " + width + "x" + height);
    }

    public boolean print() {
        return printer.send("PRINT");
    }
}

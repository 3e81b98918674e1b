// Stand-in for com.jq.printer.jpl.Text of the JQ printer SDK (vendor jar, not served by any registry).
package com.jq.printer.jpl;

import com.jq.printer.JQPrinter;

public class Text {
    public enum TEXT_ENLARGE { x1, x2, x3, x4 }

    private final JQPrinter printer;

    Text(JQPrinter printer) {
        this.printer = printer;
    }

    public boolean drawOut(int x, int y, String text, int height, boolean bold, boolean reverse, boolean underline,
            boolean deleteLine, TEXT_ENLARGE enlargeX, TEXT_ENLARGE enlargeY, JPL.ROTATE rotate) {
        return printer.send("TEXT " + text);
    }
}

// Stand-in for com.jq.printer.jpl.Image of the JQ printer SDK (vendor jar, not served by any registry).
package com.jq.printer.jpl;

import android.content.res.Resources;

import com.jq.printer.JQPrinter;

public class Image {
    public enum IMAGE_ROTATE { x0, x90 }

    private final JQPrinter printer;

    Image(JQPrinter printer) {
        this.printer = printer;
    }

    public boolean drawOut(int x, int y, Resources res, int resId, IMAGE_ROTATE rotate) {
        return printer.send("IMAGE " + resId);
    }
}

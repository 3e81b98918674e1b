// Stand-in for the JQ printer SDK's page language com.jq.printer.jpl.JPL (vendor jar, not served by any
// registry): the drawing parts the app calls, each handing its item to the JQPrinter stand-in.
package com.jq.printer.jpl;

import com.jq.printer.JQPrinter;

public class JPL {
    public enum ROTATE { x0, x90, x180, x270 }

    public Page page;
    public Text text;
    public Graphic graphic;
    public Barcode barcode;
    public Image image;
    private final JQPrinter printer;

    public JPL(JQPrinter printer) {
        this.printer = printer;
        page = new Page(printer);
        text = new Text(printer);
        graphic = new Graphic(printer);
        barcode = new Barcode(printer);
        image = new Image(printer);
    }

    public boolean intoGPL(int timeout) {
        return printer.isOpen;
    }

    public boolean exitGPL(int timeout) {
        return printer.isOpen;
    }
}

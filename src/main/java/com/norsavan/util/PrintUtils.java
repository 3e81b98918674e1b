/*
 * Lays out and prints baggage tags, baggage-container tags and a paged list of bags awaiting
 * screening on a JLP351 printer through its JPL page commands. Every public print method drives
 * the shared printer field in the same order. It enters GPL mode with argument 1000, checks JPL
 * support, and shows a Toast and leaves GPL mode if support is missing. It then brackets each page
 * between page.start and page.print, drawing text, barcodes and rules at fixed dot coordinates,
 * and finally calls exitGPL. The private helpers draw one block from a caller-supplied y and
 * return a y for the caller, so stacked blocks depend on each helper's advance.
 */
package com.norsavan.util;

import android.content.Context;
import android.widget.Toast;

import com.jq.printer.JQPrinter;
import com.jq.printer.Printer_define;
import com.jq.printer.jpl.Barcode;
import com.jq.printer.jpl.Image;
import com.jq.printer.jpl.JPL;
import com.jq.printer.jpl.Page;
import com.jq.printer.jpl.Text;
import com.norsavan.bag.R;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.net.bean.BasBagSecurityCheck;
import com.tallevia.mcki.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 打印调用类
 */
public class PrintUtils {
    /**
     * Left x of every horizontal rule in the flight helpers and printer(); those rules run from
     * here to pageWidth.
     */
    private static final int ruleStartX = 190;
    /**
     * Right-hand anchor for text rotated 180 degrees; callers subtract offsets from it, e.g.
     * xRever - 120 = 450, to place rotated fields further left.
     */
    private static final int xRever = 570;
    /**
     * Width in dots passed to every page.start, barcode and full-width rule; printerSecurityCheck
     * shadows it with a local int of the same value.
     */
    private static final Integer pageWidth = 600;
    /**
     * A single printer object per instance, built for the JLP351 model; every print method drives
     * its jpl commands, and getPrinter and isOpen expose the same object.
     */
    private JQPrinter printer = new JQPrinter(Printer_define.PRINTER_MODEL.JLP351);
    /**
     * Supplies the Toast for the unsupported-printer case in every print method except
     * printerContainer, which uses its own Context argument.
     */
    private Context context;

    public PrintUtils(Context context) {
        this.context = context;
    }

    // 打印航段信息
    private int printFlight(JPL jpl, int y, String flightNo, String date, String dest, String text) {
        // Draws one upright routing block and returns where the next block starts. A blank
        // flightNo, null included, prints only the label and reserves 160 dots. A filled one puts
        // the label and a 72-size destination on the top row, then the first two characters of
        // flightNo, the full number and the date 120 dots lower. Trace from y=10 with a flight:
        // rows at 10, 90 and 130, rule at 180, returns 188. Without a flight: rule at 170, returns
        // 178.
        if (StringUtils.isBlank(flightNo)) {
            jpl.text.drawOut(210, y, text, 36, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                    JPL.ROTATE.x0);
            y = y + 160;
        } else {
            jpl.text.drawOut(210, y, text, 36, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                    JPL.ROTATE.x0);
            jpl.text.drawOut(340, y, dest, 72, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                    JPL.ROTATE.x0);
            y = y + 80;
            jpl.text.drawOut(290, y, "", 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                    JPL.ROTATE.x0);
            y = y + 40;
            // flightNo must have at least two characters here; a one-character value throws
            // StringIndexOutOfBoundsException.
            jpl.text.drawOut(200, y, flightNo.substring(0, 2), 36, true, false, false, false, Text.TEXT_ENLARGE.x1,
                    Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
            jpl.text.drawOut(310, y, flightNo, 36, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                    JPL.ROTATE.x0);
            jpl.text.drawOut(430, y, date, 36, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                    JPL.ROTATE.x0);
            y = y + 50;
        }
        // The 8 dots added after the rule give the next block's first row a gap below it.
        jpl.graphic.line(ruleStartX, y, pageWidth, y, 3);
        y = y + 8;
        return y;
    }

    // 打印航段信息
    private int printFlightRever(JPL jpl, int y, String flightNo, String date, String dest, String text) {
        // Upside-down counterpart of printFlight: the rule comes first, at the top of the block.
        // Both branches advance y by exactly 178 and put the label at start+128, so blank and
        // filled segments line up. Trace from y=0 with a flight: rule at 0, flight row at 8,
        // destination at 98, label at 128, returns 178.
        if (StringUtils.isBlank(flightNo)) {
            jpl.graphic.line(ruleStartX, y, pageWidth, y, 3);
            // 98 here plus the common 80 below equals the filled branch's 8 + 50 + 40 + 80.
            y = y + 98;
            jpl.text.drawOut(xRever - 20, y + 30, text, 36, true, false, false, false, Text.TEXT_ENLARGE.x1,
                    Text.TEXT_ENLARGE.x1, JPL.ROTATE.x180);
        } else {
            jpl.graphic.line(ruleStartX, y, pageWidth, y, 3);
            y = y + 8;
            // Same two-character minimum on flightNo as in printFlight.
            jpl.text.drawOut(xRever - 10, y, flightNo.substring(0, 2), 36, true, false, false, false,
                    Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x180);
            jpl.text.drawOut(xRever - 120, y, flightNo, 36, true, false, false, false, Text.TEXT_ENLARGE.x1,
                    Text.TEXT_ENLARGE.x1, JPL.ROTATE.x180);
            jpl.text.drawOut(xRever - 240, y, date, 36, true, false, false, false, Text.TEXT_ENLARGE.x1,
                    Text.TEXT_ENLARGE.x1, JPL.ROTATE.x180);
            y = y + 50;
            jpl.text.drawOut(xRever - 100, y, "", 24, false, false, false, false, Text.TEXT_ENLARGE.x1,
                    Text.TEXT_ENLARGE.x1, JPL.ROTATE.x180);
            y = y + 40;
            jpl.text.drawOut(xRever - 20, y + 30, text, 36, true, false, false, false, Text.TEXT_ENLARGE.x1,
                    Text.TEXT_ENLARGE.x1, JPL.ROTATE.x180);
            jpl.text.drawOut(xRever - 150, y, dest, 72, true, false, false, false, Text.TEXT_ENLARGE.x1,
                    Text.TEXT_ENLARGE.x1, JPL.ROTATE.x180);
        }
        y = y + 80;
        return y;
    }

    /**
     * 打印行李小标签
     */
    private int printLittleBag(JPL jpl, int y, BagInfo bagInfo) {
        // Prints the upright small tag and returns the y of its last row, not a position below it;
        // printer() ignores the result. From y=10 the rows land at 10, 50 (barcode), 110 and 140.
        String psnName = bagInfo.getPsnName();
        String bagNo = bagInfo.getBagNo();
        String carrier = bagInfo.getCarrier();
        // Drops the first two characters of the flight number, and the summary line prefixes
        // carrier instead; this throws if getFlightNo is null or shorter than two characters.
        String flightNo = bagInfo.getFlightNo().substring(2);
        // Two-digit day plus English month abbreviation, e.g. 5 March becomes 05Mar.
        String flightDate = new SimpleDateFormat("ddMMM", Locale.ENGLISH).format(bagInfo.getFlightDate());
        String destination = bagInfo.getDestination();
        // 航司 行李号
        jpl.text.drawOut(200, y, carrier + "    " + bagNo, 36, true, false, false, false, Text.TEXT_ENLARGE.x1,
                Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        y = y + 40;
        // ITF-25 (interleaved 2 of 5) encodes digits only, so bagNo is printed as a numeric
        // barcode 50 dots tall.
        jpl.barcode.itf25(Printer_define.ALIGN.LEFT, 220, pageWidth, y, 50, Barcode.BAR_UNIT.x3,
                Barcode.BAR_ROTATE.ANGLE_0, bagNo);
        y = y + 60;
        jpl.text.drawOut(200, y, psnName, 24, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                JPL.ROTATE.x0);
        y = y + 30;
        jpl.text.drawOut(200, y, carrier + " " + flightNo + " " + flightDate + " " + destination, 24, true, false,
                false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        return y;
    }

    /**
     * 打印行李小标签
     */
    private int printLittleBagRever(JPL jpl, int y, boolean top, BagInfo bagInfo) {
        String psnName = bagInfo.getPsnName();
        // Blank names, null included, become empty; the other fields go to drawOut as returned.
        if (StringUtils.isBlank(psnName)) {
            psnName = "";
        }
        String bagNo = bagInfo.getBagNo();
        String carrier = bagInfo.getCarrier();
        String flightNo = bagInfo.getFlightNo().substring(2);
        String flightDate = new SimpleDateFormat("ddMMM", Locale.ENGLISH).format(bagInfo.getFlightDate());
        String destination = bagInfo.getDestination();
        // top selects the taller first tag of printer(). It starts with a fixed literal BAG line
        // that does not depend on bagInfo, then the usual rows 100 dots lower, ending at 250 with
        // a 42-size number. Otherwise the rows start at once and end at 150 with a 36-size number.
        // From 0 the top branch goes 100, 140, 190, 250; the other goes 40, 90, 150.
        if (top) {
            // 文字旋转180度
            jpl.text.drawOut(560 - 40, y, "BAG:   01  /46", 24, true, false, false, false, Text.TEXT_ENLARGE.x1,
                    Text.TEXT_ENLARGE.x1, JPL.ROTATE.x180);
            y = y + 100;
            jpl.text.drawOut(xRever - 80, y, carrier + " " + flightNo + " " + flightDate + " " + destination, 24,
                    false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x180);
            y = y + 40;
            jpl.text.drawOut(xRever - 100, y, psnName, 36, true, false, false, false, Text.TEXT_ENLARGE.x1,
                    Text.TEXT_ENLARGE.x1, JPL.ROTATE.x180);
            y = y + 50;
            // The barcode stays at ANGLE_0, left-aligned from x=220, while the text around it is
            // rotated 180 degrees.
            jpl.barcode.itf25(Printer_define.ALIGN.LEFT, 220, pageWidth, y, 50, Barcode.BAR_UNIT.x3,
                    Barcode.BAR_ROTATE.ANGLE_0, bagNo);
            y = y + 60;
            jpl.text.drawOut(xRever - 80, y, carrier + bagNo, 42, true, false, false, false, Text.TEXT_ENLARGE.x1,
                    Text.TEXT_ENLARGE.x1, JPL.ROTATE.x180);
        } else {
            // 文字旋转180度
            jpl.text.drawOut(xRever - 10, y, carrier + " " + flightNo + " " + flightDate + " " + destination, 24, false,
                    false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x180);
            y = y + 40;
            jpl.text.drawOut(xRever - 80, y, psnName, 36, true, false, false, false, Text.TEXT_ENLARGE.x1,
                    Text.TEXT_ENLARGE.x1, JPL.ROTATE.x180);
            y = y + 50;
            jpl.barcode.itf25(Printer_define.ALIGN.LEFT, 220, pageWidth, y, 50, Barcode.BAR_UNIT.x3,
                    Barcode.BAR_ROTATE.ANGLE_0, bagNo);
            y = y + 60;
            jpl.text.drawOut(xRever - 80, y, carrier + bagNo, 36, true, false, false, false, Text.TEXT_ENLARGE.x1,
                    Text.TEXT_ENLARGE.x1, JPL.ROTATE.x180);
        }
        return y;
    }

    /**
     * Returns the same object the print methods use, so callers work on one printer.
     */
    public JQPrinter getPrinter() {
        return printer;
    }

    public boolean isOpen() {
        // Reads the library's isOpen flag directly; no method in this class opens the connection.
        return printer.isOpen;
    }

    /**
     * 打印行李信息
     */
    public void printer(BagInfo bagInfo) {
        // Support is queried only after entering GPL mode, so the early return below leaves it
        // with exitGPL.
        printer.jpl.intoGPL(1000);
        if (!printer.getJPLsupport()) {// 不支持JPL，请设置正确的打印机型号
            Toast.makeText(context, "不支持JPL，请设置正确的打印机型号！", Toast.LENGTH_SHORT).show();
            printer.jpl.exitGPL(1000);
            return;
        }

        // Eight pages are printed in order: three rotated small tags, a barcode page, a rotated
        // routing page, an upright routing page, a second barcode page and an upright small tag.
        // Each page has its own height in page.start.
        JPL jpl = printer.jpl;

        // Only name and carrier are defaulted to empty; bagNo, flight numbers and the main and
        // onward dates are used as returned.
        String psnName = bagInfo.getPsnName() == null ? "" : bagInfo.getPsnName();
        String carrier = bagInfo.getCarrier() == null ? "" : bagInfo.getCarrier();
        String bagNo = bagInfo.getBagNo();
        SimpleDateFormat sd = new SimpleDateFormat("ddMMM", Locale.ENGLISH);
        // Stays null when there is no inbound date. It reaches the printer only when the inbound
        // flight number is non-blank, because blank segments draw the label alone.
        String iflightDateStr = null;
        if (bagInfo.getiFlightDate() != null) {
            iflightDateStr = sd.format(bagInfo.getiFlightDate());
        }
        // 打印行李小标签
        jpl.page.start(0, 0, pageWidth, 360, Page.PAGE_ROTATE.x0);
        printLittleBagRever(jpl, 0, true, bagInfo);
        jpl.page.print();

        // 打印行李小标签
        jpl.page.start(0, 0, pageWidth, 220, Page.PAGE_ROTATE.x0);
        printLittleBagRever(jpl, 0, false, bagInfo);
        jpl.page.print();

        // 打印行李小标签
        jpl.page.start(0, 0, pageWidth, 230, Page.PAGE_ROTATE.x0);
        printLittleBagRever(jpl, 0, false, bagInfo);
        jpl.page.print();

        // 打印行标签
        jpl.page.start(0, 0, pageWidth, 700, Page.PAGE_ROTATE.x0);
        jpl.text.drawOut(550, 0, carrier + "    " + bagNo, 36, true, false, false, false, Text.TEXT_ENLARGE.x1,
                Text.TEXT_ENLARGE.x1, JPL.ROTATE.x180);

        // 条形码
        jpl.barcode.itf25(Printer_define.ALIGN.LEFT, 550, pageWidth, 33, 340, Barcode.BAR_UNIT.x3,
                Barcode.BAR_ROTATE.ANGLE_90, bagNo);
        // Two copies of the same barcode: the one above rotated 90 degrees from x=550, and this
        // one upright at y=313, 360 dots tall. The rule at 683 closes the 700-dot page.
        jpl.barcode.itf25(Printer_define.ALIGN.LEFT, 240, pageWidth, 313, 360, Barcode.BAR_UNIT.x3,
                Barcode.BAR_ROTATE.ANGLE_0, bagNo);
        jpl.graphic.line(ruleStartX, 683, pageWidth, 683, 3);
        jpl.page.print();

        // 打印航段信息（旋转180度）
        jpl.page.start(0, 0, pageWidth, 740, Page.PAGE_ROTATE.x0);
        int y;
        String flightNo;
        String flightDate;
        String dest;
        // With an onward flight (nFlightNo), the rotated page lists inbound, then main flight,
        // then onward as TO. Without one, a blank VIA block pads the front, so three segments
        // always print and TO is the main flight. Each call adds 178, so y reaches 534 before the
        // rule.
        if (StringUtils.isNotBlank(bagInfo.getnFlightNo())) {
            y = printFlightRever(jpl, 0, bagInfo.getiFlightNo(), iflightDateStr, bagInfo.getAirport(), "VIA");
            y = printFlightRever(jpl, y, bagInfo.getFlightNo(), sd.format(bagInfo.getFlightDate()),
                    bagInfo.getDestination(), "VIA");

            flightNo = bagInfo.getnFlightNo();
            flightDate = sd.format(bagInfo.getnFlightDate());
            dest = bagInfo.getnDestination();
        } else {
            y = printFlightRever(jpl, 0, null, null, null, "VIA");
            y = printFlightRever(jpl, y, bagInfo.getiFlightNo(), iflightDateStr, bagInfo.getAirport(), "VIA");

            flightNo = bagInfo.getFlightNo();
            flightDate = sd.format(bagInfo.getFlightDate());
            dest = bagInfo.getDestination();
        }
        y = printFlightRever(jpl, y, flightNo, flightDate, dest, "TO");
        // From 534: rule at 534, number at 542, name at 592 and PNR at 622, inside the 740-dot
        // page.
        jpl.graphic.line(ruleStartX, y, pageWidth, y, 3);
        y = y + 8;
        // 航司 行李号 旋转180度
        jpl.text.drawOut(xRever - 20, y, carrier + bagNo, 42, true, false, false, false, Text.TEXT_ENLARGE.x1,
                Text.TEXT_ENLARGE.x1, JPL.ROTATE.x180);
        y = y + 50;
        jpl.text.drawOut(xRever - 120, y, psnName, 24, false, false, false, false, Text.TEXT_ENLARGE.x1,
                Text.TEXT_ENLARGE.x1, JPL.ROTATE.x180);
        y = y + 30;
        // A null PNR prints as "PNR: null" through string concatenation.
        jpl.text.drawOut(xRever - 120, y, "PNR: " + bagInfo.getPnr(), 24, false, false, false, false,
                Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x180);
        jpl.page.print();

        // 打印航程标签
        jpl.page.start(0, 0, pageWidth, 600, Page.PAGE_ROTATE.x0);
        int iy;
        // Upright copy of the routing in reverse order: TO at the top, then the VIA segments, with
        // the blank block last when there is no onward flight. From 10, three filled blocks end at
        // 544; with a trailing blank block they end at 534.
        if (StringUtils.isNotBlank(bagInfo.getnFlightNo())) {
            iy = printFlight(jpl, 10, bagInfo.getnFlightNo(), sd.format(bagInfo.getnFlightDate()), bagInfo.getnDestination(),
                    "TO");
            iy = printFlight(jpl, iy, bagInfo.getFlightNo(), sd.format(bagInfo.getFlightDate()), bagInfo.getDestination(),
                    "VIA");
            iy = printFlight(jpl, iy, bagInfo.getiFlightNo(), iflightDateStr, bagInfo.getAirport(), "VIA");
        } else {
            iy = printFlight(jpl, 10, bagInfo.getFlightNo(), sd.format(bagInfo.getFlightDate()), bagInfo.getDestination(),
                    "TO");
            iy = printFlight(jpl, iy, bagInfo.getiFlightNo(), iflightDateStr, bagInfo.getAirport(), "VIA");
            iy = printFlight(jpl, iy, null, null, null, "VIA");
        }
        jpl.page.print();

        // 打印行标签
        jpl.page.start(0, 0, pageWidth, 740, Page.PAGE_ROTATE.x0);
        // Mirror of the earlier barcode page: the upright barcode is at the top, the rotated one
        // starts at y=370, and the carrier and number are upright at 650.
        jpl.barcode.itf25(Printer_define.ALIGN.LEFT, 240, pageWidth, 0, 360, Barcode.BAR_UNIT.x3,
                Barcode.BAR_ROTATE.ANGLE_0, bagNo);
        jpl.barcode.itf25(Printer_define.ALIGN.LEFT, 560, pageWidth, 370, 340, Barcode.BAR_UNIT.x3,
                Barcode.BAR_ROTATE.ANGLE_90, bagNo);
        jpl.text.drawOut(200, 650, carrier + "    " + bagNo, 36, true, false, false, false, Text.TEXT_ENLARGE.x1,
                Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        jpl.page.print();

        // 打印行李小标签
        jpl.page.start(0, 0, pageWidth, 255, Page.PAGE_ROTATE.x0);
        // Starts at 10 on a 255-dot page; the tag's last row is at 140.
        printLittleBag(jpl, 10, bagInfo);
        jpl.page.print();

        // GPL mode is left only after the last of the eight pages has printed.
        printer.jpl.exitGPL(1000);
    }

    /**
     * Prints one 805-dot page with the drawable logo at the origin. The container number appears
     * twice, each time as a Code 128 barcode 150 dots tall with 48-size text below it: barcodes at
     * 150 and 410, text at 310 and 570. The Context argument, not the field, supplies both the
     * Toast and the logo resources.
     */
    public void printerContainer(Context context, String containerNo) {
        Integer pageHeight = 805;

        printer.jpl.intoGPL(1000);
        if (!printer.getJPLsupport()) {// 不支持JPL，请设置正确的打印机型号
            Toast.makeText(context, "不支持JPL，请设置正确的打印机型号！", Toast.LENGTH_SHORT).show();
            printer.jpl.exitGPL(1000);
            return;
        }

        JPL jpl = printer.jpl;

        jpl.page.start(0, 0, pageWidth, pageHeight, Page.PAGE_ROTATE.x0);

        // 公司LOGO
        jpl.image.drawOut(0, 0, context.getResources(), R.drawable.login_text4, Image.IMAGE_ROTATE.x0);

        // 条形码
        jpl.barcode.code128(Printer_define.ALIGN.LEFT, 55, pageWidth, 150, 150, Barcode.BAR_UNIT.x3,
                Barcode.BAR_ROTATE.ANGLE_0, containerNo);
        jpl.text.drawOut(130, 310, containerNo, 48, true, false, false, false, Text.TEXT_ENLARGE.x1,
                Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

        jpl.barcode.code128(Printer_define.ALIGN.LEFT, 55, pageWidth, 410, 150, Barcode.BAR_UNIT.x3,
                Barcode.BAR_ROTATE.ANGLE_0, containerNo);
        jpl.text.drawOut(130, 570, containerNo, 48, true, false, false, false, Text.TEXT_ENLARGE.x1,
                Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

        jpl.page.print();
        printer.jpl.exitGPL(1000);
    }

    // 集装箱标签
    public void printerContainerNew(String containerNo) {
        // Prints a one-page container form in which containerNo is the only variable. Flight,
        // destination, level, count, handler, time and remarks appear only as labels in ruled
        // boxes. The number is drawn as a vertical Code 128 barcode on the left strip with rotated
        // text beside it. It appears again as a horizontal barcode near the bottom.
        int pageHeight = 805;

        printer.jpl.intoGPL(1000);
        if (!printer.getJPLsupport()) {// 不支持JPL，请设置正确的打印机型号
            Toast.makeText(context, "不支持JPL，请设置正确的打印机型号！", Toast.LENGTH_SHORT).show();
            printer.jpl.exitGPL(1000);
            return;
        }

        JPL jpl = printer.jpl;

        jpl.page.start(0, 0, pageWidth, pageHeight, Page.PAGE_ROTATE.x0);
        jpl.text.drawOut(105, 10, "行李容器(BAG ULD)", 48, true, false, false, false, Text.TEXT_ENLARGE.x1,
                Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        jpl.graphic.line(5, 60, pageWidth, 60, 3);

        // 条形码
        jpl.barcode.code128(Printer_define.ALIGN.LEFT, 95, pageWidth, 90, 100, Barcode.BAR_UNIT.x2,
                Barcode.BAR_ROTATE.ANGLE_90, containerNo);
        jpl.text.drawOut(5, 160, containerNo, 26, true, false, false, false, Text.TEXT_ENLARGE.x1,
                Text.TEXT_ENLARGE.x1, JPL.ROTATE.x90);

        // The divider at x=105 separates the left barcode strip from the boxes and runs down to
        // the rule at 470.
        jpl.graphic.line(105, 70, 105, 470, 3);
        jpl.text.drawOut(115, 70, "航班（FLT）", 36, true, false, false, false, Text.TEXT_ENLARGE.x1,
                Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

        // The divider at x=320 spans only the flight, destination and level rows, ending at the
        // rule at 320.
        jpl.graphic.line(320, 70, 320, 320, 3);
        jpl.text.drawOut(325, 70, "目的地（DEST）", 36, true, false, false, false, Text.TEXT_ENLARGE.x1,
                Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

        jpl.graphic.line(320, 200, pageWidth, 200, 3);
        jpl.text.drawOut(325, 205, "等级（LEVEL）", 36, true, false, false, false, Text.TEXT_ENLARGE.x1,
                Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

        jpl.graphic.line(105, 320, pageWidth, 320, 3);
        jpl.text.drawOut(115, 335, "件数：", 36, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                JPL.ROTATE.x0);

        jpl.graphic.line(105, 400, pageWidth, 400, 3);
        jpl.text.drawOut(115, 420, "处理人：", 36, true, false, false, false, Text.TEXT_ENLARGE.x1,
                Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        jpl.text.drawOut(325, 420, "时间：", 36, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                JPL.ROTATE.x0);

        jpl.graphic.line(5, 470, pageWidth, 470, 3);
        jpl.barcode.code128(Printer_define.ALIGN.LEFT, 155, pageWidth, 480, 100, Barcode.BAR_UNIT.x2,
                Barcode.BAR_ROTATE.ANGLE_0, containerNo);
        jpl.text.drawOut(235, 585, containerNo, 26, true, false, false, false, Text.TEXT_ENLARGE.x1,
                Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

        jpl.graphic.line(5, 625, pageWidth, 625, 3);
        jpl.text.drawOut(25, 635, "备注(REMARKS):", 36, true, false, false, false, Text.TEXT_ENLARGE.x1,
                Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

        jpl.page.print();
        printer.jpl.exitGPL(1000);
    }

    // 安检标签
    public void printerSecurityCheck(BasBagSecurityCheck basBagSecurityCheck) {
        // Prints the list of bags awaiting screening. A header shows creator, creation time and
        // check number. Each bag then gets a 40-dot row with bag number, flight, check-in number
        // and inbound flight, spilling onto continuation pages. A total follows the last row.
        int pageWidth = 600;
        int pageHeight = 805;

        int y = 0;
        printer.jpl.intoGPL(1000);
        if (!printer.getJPLsupport()) {// 不支持JPL，请设置正确的打印机型号
            Toast.makeText(context, "不支持JPL，请设置正确的打印机型号！", Toast.LENGTH_SHORT).show();
            printer.jpl.exitGPL(1000);
            return;
        }

        JPL jpl = printer.jpl;

        jpl.page.start(0, 0, pageWidth, pageHeight, Page.PAGE_ROTATE.x0);
        jpl.text.drawOut(165, y + 10, "待检行李单", 48, true, false, false, false, Text.TEXT_ENLARGE.x1,
                Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        jpl.text.drawOut(15, y + 70, "制单人：" + basBagSecurityCheck.getCreateBy(), 36, false, false, false, false,
                Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        // Only hour and minute of the creation date are shown, using pattern HH:mm.
        jpl.text.drawOut(325, y + 70, "制单时间：" + DateUtils.format(basBagSecurityCheck.getCreateDate(), "HH:mm"), 36,
                false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

        jpl.graphic.line(5, 110, pageWidth, 110, 3);
        jpl.text.drawOut(15, y + 120, "单号：", 36, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                JPL.ROTATE.x0);
        jpl.text.drawOut(135, y + 120, basBagSecurityCheck.getCheckNo(), 36, true, false, false, false, Text.TEXT_ENLARGE.x1,
                Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

        jpl.graphic.line(5, 160, pageWidth, 160, 3);
        jpl.text.drawOut(15, y + 170, "行李", 36, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                JPL.ROTATE.x0);
        jpl.text.drawOut(185, y + 170, "出港", 36, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                JPL.ROTATE.x0);
        jpl.text.drawOut(290, y + 170, "登机号", 36, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                JPL.ROTATE.x0);
        jpl.text.drawOut(420, y + 170, "到港", 36, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,
                JPL.ROTATE.x0);
        // Rows are drawn at y+40, so the first bag lands at 210, under the headings at 170.
        y = 170;
        int i = 0;
        for (BagInfo bagInfo : basBagSecurityCheck.getBagInfos()) {
            i++;
            // i counts rows on the current page and reaches 15 on page one's 15th bag. After the
            // reset to 0, the bag that triggered the break is drawn without incrementing i. So
            // page one holds 14 rows (210 to 730) and each continuation page holds 15 (150 to
            // 710).
            if (i > 14) {// 超过14个行李时换页
                jpl.page.print();

                jpl.page.start(0, 0, pageWidth, pageHeight, Page.PAGE_ROTATE.x0);
                jpl.text.drawOut(135, 0, "待检行李单（续）", 48, true, false, false, false, Text.TEXT_ENLARGE.x1,
                        Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

                jpl.graphic.line(5, 50, pageWidth, 50, 3);
                jpl.text.drawOut(15, 60, "单号：", 36, false, false, false, false, Text.TEXT_ENLARGE.x1,
                        Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                jpl.text.drawOut(135, 60, basBagSecurityCheck.getCheckNo(), 36, true, false, false, false,
                        Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

                jpl.graphic.line(5, 100, pageWidth, 100, 3);
                // The continuation header is shorter, so rows restart at 110 + 40 = 150.
                y = 110;
                jpl.text.drawOut(15, y, "行李", 36, false, false, false, false, Text.TEXT_ENLARGE.x1,
                        Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                jpl.text.drawOut(185, y, "出港", 36, false, false, false, false, Text.TEXT_ENLARGE.x1,
                        Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                jpl.text.drawOut(290, y, "登机号", 36, false, false, false, false, Text.TEXT_ENLARGE.x1,
                        Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                jpl.text.drawOut(420, y, "到港", 36, false, false, false, false, Text.TEXT_ENLARGE.x1,
                        Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                i = 0;
            }
            y = y + 40;
            jpl.text.drawOut(15, y, bagInfo.getBagNo(), 36, false, false, false, false, Text.TEXT_ENLARGE.x1,
                    Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
            jpl.text.drawOut(185, y, bagInfo.getFlightNo(), 36, false, false, false, false, Text.TEXT_ENLARGE.x1,
                    Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
            // The check-in number is drawn at 320, 30 dots right of its heading at 290.
            jpl.text.drawOut(320, y, bagInfo.getCkiNumber(), 36, false, false, false, false, Text.TEXT_ENLARGE.x1,
                    Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
            // Only a null inbound flight is skipped; an empty string is drawn as empty.
            if (bagInfo.getiFlightNo() != null) {
                jpl.text.drawOut(420, y, bagInfo.getiFlightNo(), 36, false, false, false, false, Text.TEXT_ENLARGE.x1,
                        Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
            }
        }
        // The total sits one row below the last bag. With 14 bags on page one, the rule is at 770
        // and the text at 780; with no bags, the rule is at 210 and the text at 220. The count
        // shown comes from getNum(), not from the rows drawn.
        y = y + 40;
        jpl.graphic.line(5, y, pageWidth, y, 3);
        jpl.text.drawOut(15, y + 10, "合计：" + basBagSecurityCheck.getNum() + "件", 36, false, false, false, false,
                Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

        // Prints the last page, the only one not printed inside the loop.
        jpl.page.print();
        printer.jpl.exitGPL(1000);
    }

}

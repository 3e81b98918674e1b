/*
 * Builds a fixed, read-only table of which device functions may be in use at the same time. Each
 * constant names one leader function and its partners. The static block starts every pair at false
 * and sets both directions to true for each leader-partner pair, so the table is symmetric. For
 * example, P4 marks Lf with BarcodeOfSe4710 and with BarcodeOfHoneywellN6603 true both ways. Lf
 * with Printer stays false, because P10 and P11 list them only as partners of other leaders.
 */
package com.ralvivan;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 外设配对,当前设备和哪些外设可同时使用
 */
enum PeripheralPairing {
    /**
     * P1 has no partners, so the Barcode row and column stay all false.
     */
    P1(DeviceFunction.Barcode)
    , P2(DeviceFunction.FarIr/* 远红外 */, DeviceFunction.BarcodeOfSe4710, DeviceFunction.BarcodeOfHoneywellN6603)
    , P3(DeviceFunction.FingerPrint, DeviceFunction.BarcodeOfSe4710, DeviceFunction.BarcodeOfHoneywellN6603)
    , P4(DeviceFunction.Lf, DeviceFunction.BarcodeOfSe4710, DeviceFunction.BarcodeOfHoneywellN6603)
    , P5(DeviceFunction.Printer, DeviceFunction.BarcodeOfSe4710, DeviceFunction.BarcodeOfHoneywellN6603)
    , P6(DeviceFunction.UhfInner, DeviceFunction.BarcodeOfSe4710, DeviceFunction.BarcodeOfHoneywellN6603)
    , P7(DeviceFunction.UhfOuter, DeviceFunction.BarcodeOfSe4710, DeviceFunction.BarcodeOfHoneywellN6603)
    , P8(DeviceFunction.Rs485, DeviceFunction.BarcodeOfSe4710, DeviceFunction.BarcodeOfHoneywellN6603)
    , P9(DeviceFunction.InfraredThermometer, DeviceFunction.BarcodeOfSe4710, DeviceFunction.BarcodeOfHoneywellN6603)
    , P10(DeviceFunction.BarcodeOfSe4710, DeviceFunction.FarIr, DeviceFunction.FingerPrint, DeviceFunction.Lf, DeviceFunction.Printer, DeviceFunction.UhfInner, DeviceFunction.UhfOuter, DeviceFunction.Rs485
            , DeviceFunction.InfraredThermometer)
    , P11(DeviceFunction.BarcodeOfHoneywellN6603, DeviceFunction.FarIr, DeviceFunction.FingerPrint, DeviceFunction.Lf, DeviceFunction.Printer, DeviceFunction.UhfInner, DeviceFunction.UhfOuter, DeviceFunction.Rs485
            , DeviceFunction.InfraredThermometer)
    ;
    /**
     * The outer key is one function and the inner key another, and true means the two may be used
     * together. There is a row for every DeviceFunction value.
     */
    public static final Map<DeviceFunction, Map<DeviceFunction, Boolean>> pairings;

    static {// 思路:以type为行,其它type所在列为true
        Map<DeviceFunction, Map<DeviceFunction, Boolean>> table = new HashMap<DeviceFunction, Map<DeviceFunction, Boolean>>();
        // Every row is filled with false first, so table.get never returns null in the next loop,
        // and looking up an unpaired function gives false rather than null.
        for (DeviceFunction firstColumn : DeviceFunction.values()) {
            Map<DeviceFunction, Boolean> line = new HashMap<DeviceFunction, Boolean>();
            for (DeviceFunction secondColumn : DeviceFunction.values()) {
                line.put(secondColumn, false);
            }
            table.put(firstColumn, line);
        }

        for (PeripheralPairing groupItem : values()) {
            DeviceFunction leader = groupItem.device;
            DeviceFunction[] partners = groupItem.partners;
            for (int i = 0; i < partners.length; i++) {
                // Setting both directions gives the same answer whichever function is looked up
                // first. A function is never marked as paired with itself unless a constant lists
                // it that way.
                table.get(leader).put(partners[i], true);
                table.get(partners[i]).put(leader, true);
            }
        }
        /**
         * 防止对配配对情况进行篡改
		 */
        for (DeviceFunction firstColumn : DeviceFunction.values()) {
            table.put(firstColumn, Collections.unmodifiableMap(table.get(firstColumn)));
        }
		pairings=Collections.unmodifiableMap(table);
	}

    /**
     * Returns the same unmodifiable map as the public field.
     */
    public final static synchronized Map<DeviceFunction, Map<DeviceFunction, Boolean>> getPairings() {
        return pairings;
    }

    private PeripheralPairing(DeviceFunction type, DeviceFunction... partners) {

        this.device = type;
        this.partners = partners;
    }

    private final DeviceFunction device;
    private final DeviceFunction[] partners;
}

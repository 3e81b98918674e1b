/*
 * Holds fixed Registry entries, each pairing an integer key from 0 to 6 with the default value for
 * one peripheral setting and an empty array. Each entry has a different key.
 */
package com.ralvivan;

import com.ralvivan.Device.BarcodeScannerHandle;
import com.ralvivan.Device.IotHandle;

final class DefaultSettings {

    /**
     * Defaults the UHF placement to DefaultAsBuildOut, which DeviceFunction.fromDevice maps to
     * UhfOuter.
     */
    static final Registry.Entry<IotHandle.UhfControl.Placement> UHF_ANTENNA_DEFAULT =
            Registry.Entry.of(
                    Integer.valueOf(0),
                    IotHandle.UhfControl.Placement.DefaultAsBuildOut,
                    new IotHandle.UhfControl.Placement[]{}
            );

    /**
     * Key 1 starts the ST908 selection as St908NoSelected.
     */
    static final Registry.Entry<BarcodeScannerHandle.St908Selection> ST908_SELECTION_DEFAULT =
            Registry.Entry.of(
                    Integer.valueOf(1),
                    BarcodeScannerHandle.St908Selection.St908NoSelected,
                    new BarcodeScannerHandle.St908Selection[]{}
            );

    static final Registry.Entry<IotHandle.BarcodeControl.Placement> BUILD_IN_DEFAULT =
            Registry.Entry.of(
                    Integer.valueOf(2),
                    IotHandle.BarcodeControl.Placement.DefaultAsBuildIn,
                    new IotHandle.BarcodeControl.Placement[]{}
            );

    static final Registry.Entry<IotHandle.AccessoryControl.Placement> NON_DEFAULT =
            Registry.Entry.of(
                    Integer.valueOf(3),
                    IotHandle.AccessoryControl.Placement.DefaultAsNon,
                    new IotHandle.AccessoryControl.Placement[]{}
            );

    static final Registry.Entry<IotHandle.FingerPrintControl.Placement> JACKET_RS485_DEFAULT =
            Registry.Entry.of(
                    Integer.valueOf(4),
                    IotHandle.FingerPrintControl.Placement.DefaultAsJacketAsInfraredThermometerInRs485Place,
                    new IotHandle.FingerPrintControl.Placement[]{}
            );

    static final Registry.Entry<IotHandle.LfControl.Placement> BUILD_IN_TYPE_DEFAULT =
            Registry.Entry.of(
                    Integer.valueOf(5),
                    IotHandle.LfControl.Placement.DefaultAsBuildIn,
                    new IotHandle.LfControl.Placement[]{}
            );

    /**
     * Holds the same AccessoryControl placement, DefaultAsNon, as NON_DEFAULT and differs from it
     * only by key: 6 instead of 3.
     */
    static final Registry.Entry<IotHandle.AccessoryControl.Placement> RS485_SELECTION_DEFAULT =
            Registry.Entry.of(
                    Integer.valueOf(6),
                    IotHandle.AccessoryControl.Placement.DefaultAsNon,
                    new IotHandle.AccessoryControl.Placement[]{}
            );

}

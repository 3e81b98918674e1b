package com.ralvivan;

/**
 * Product facts of the network controllers: the kinds of function a product's ports serve.
 */
final class ProductInfo {
    private ProductInfo() {
    }

    enum SdkType {
        Barcode, FingerPrint, Lf, Uhf, FarIr, LaserIrMeter, Printer, Rs485, InfraredThermometer, HfB, LaserRanging,
        SamCard, SecurityUnit, Idcard
    }
}

package com.ralvivan;

import android.os.Build;

import com.ralvivan.DeviceInfo2.BarcodeScannerHandle;
import com.ralvivan.DeviceInfo2.FunctionSpec;
import com.ralvivan.DeviceInfo2.IotHandle;
import com.ralvivan.DeviceInfo2.IotHandle.BarcodeHandle;
import com.ralvivan.DeviceInfo2.IotHandle.FarIrHandle;
import com.ralvivan.DeviceInfo2.IotHandle.FingerPrintHandle;
import com.ralvivan.DeviceInfo2.IotHandle.IdcardHandle;
import com.ralvivan.DeviceInfo2.IotHandle.LfHandle;
import com.ralvivan.DeviceInfo2.IotHandle.UhfHandle;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SystemControl extends SystemCtl {
    private static final String TAG = "SystemCtlSt917Os44OrOs51WithSerialportExpander";

    static boolean isKitKat() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
    }

    @Override
    public Set<FunctionSpec> getConflicts(final FunctionSpec what) {
        final Set<FunctionSpec> ret = new HashSet<FunctionSpec>();
        for (final FunctionState df : FunctionState.conflictsOf(what))
            ret.add(df.device);
        return Collections.unmodifiableSet(ret);
    }

    private BarcodeScannerHandle powerHandle = new BarcodeScannerControl();

    @Override
    public BarcodeScannerHandle getBarcodeScannerHandle() {
        return powerHandle;
    }

    private final UhfHandle uhfHandle = new UhfHandle4();
    private final LfHandle lfHandle = new LfHandle5();
    private final BarcodeHandle barcodeHandle = new BarcodeDevice();
    private final FingerPrintHandle fingerPrintHandle = new FingerPrintDevice();
    private final FarIrHandle farIrHandle = new FarIrDevice();
    private final IdcardHandle idcardHandle = new IdcardDevice();

    private final IotHandle handles = new IotHandle() {

        @Override
        public UhfHandle getUhfHandle() {
            return uhfHandle;
        }

        @Override
        public IdcardHandle getIdcardHandle() {
            return idcardHandle;
        }

        @Override
        public LfHandle getLfHandle() {
            return lfHandle;
        }

        @Override
        public FarIrHandle getFarIrHandle() {
            return farIrHandle;
        }

        @Override
        public FingerPrintHandle getFingerPrintHandle() {
            return fingerPrintHandle;
        }

        @Override
        public BarcodeHandle getBarcodeHandle() {
            return barcodeHandle;
        }

    };

    @Override
    public IotHandle getIotHandle() {
        return handles;
    }
}

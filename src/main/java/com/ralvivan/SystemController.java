/*
 * Serves as the platform controller that hands out peripheral handles. It creates one instance of
 * each handle for each controller. The IotHandle getters and getBarcodeScannerHandle always return
 * those same instances, so any state held inside a handle is shared by every caller of the same
 * controller. checkFunctionCollision turns the function kinds related to a spec back into a set of
 * specs.
 */
package com.ralvivan;

import com.ralvivan.DeviceControl.BarcodeScannerHandle;
import com.ralvivan.DeviceControl.FunctionSpec;
import com.ralvivan.DeviceControl.IotHandle;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

//msm8953 平台 iot 手持机外设的系统控制器
public class SystemController extends SystemNetControl {
    private static final String logTag = "SystemCtlMsm8953St927";

    private final PinHandle pinHandle = new PinHandle();

    private final UhfHandle6 uhfHandle = new UhfHandle6();
    private final TagHandle6 tagHandle = new TagHandle6();
    private final IrHandle6 irHandle = new IrHandle6();
    private final FbHandle6 fbHandle = new FbHandle6();
    private final SensorHandle6 sensorHandle = new SensorHandle6();
    private final LedHandle6 ledHandle = new LedHandle6();

    /**
     * Each getter returns a field, not a new object. For example, two callers of getUhfHandle get
     * the same UhfHandle6 and see the same poweredOnHere flag.
     */
    private final IotHandle deviceAccess = new IotHandle() {
        @Override
        public UhfHandle getUhfHandle() {
            return uhfHandle;
        }

        @Override
        public TagHandle getTagHandle() {
            return tagHandle;
        }

        @Override
        public IrHandle getIrHandle() {
            return irHandle;
        }

        @Override
        public FbHandle getFbHandle() {
            return fbHandle;
        }

        @Override
        public SensorHandle getSensorHandle() {
            return sensorHandle;
        }
        @Override
        public LedHandle getLedHandle(){
            return ledHandle;
        }
    };

    @Override
    public Set<FunctionSpec> checkFunctionCollision(FunctionSpec baseSpec) {
        // The result holds the spec of every kind that FunctionKind.getKinds returns for baseSpec.
        // The set removes duplicates, and it is empty when no kind is returned.
        Set<FunctionSpec> collidedSpecSet = new HashSet<>();
        for (FunctionKind kind : FunctionKind.getKinds(baseSpec)) {
            collidedSpecSet.add(kind.getSpec());
        }
        // The returned set is unmodifiable, so callers can't add to it.
        return Collections.unmodifiableSet(collidedSpecSet);
    }

    @Override
    public BarcodeScannerHandle getBarcodeScannerHandle() {
        // The barcode scanner is served by the PinHandle instance created above.
        return pinHandle;
    }

    @Override
    public IotHandle getIotHandle() {
        return deviceAccess;
    }

}

package com.ralvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.EnumSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The two controllers' function collisions and the handles they hand out through NetControl:
 * HandleManager's jacket-port functions stand in each other's way, SystemController's UHF only in
 * its own; a handle the tree gives nothing for answers as not offered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HandleControllersTest {
    @Test
    public void handleManagerJacketFunctionsCollideAndItsHandlesComeThroughNetControl() {
        HandleManager manager = new HandleManager();
        Set<Device.FunctionSpec> collision = manager.checkFunctionCollision(Device.FunctionSpec.Lf);
        assertEquals(EnumSet.allOf(Device.FunctionSpec.class), collision);
        try {
            collision.clear();
            fail("the collision set is read-only");
        } catch (UnsupportedOperationException expected) {
        }

        NetControl control = manager;
        assertTrue(control.getBarcodeScannerHandle() instanceof SystemHandle);
        Device.IotHandle handles = (Device.IotHandle) control.getIotHandle();
        assertTrue(handles.getUhf() instanceof UhfHandle2);
        assertEquals("/dev/ttyMSM2", handles.getUhf().getPortPath());
        assertTrue(handles.getFingerPrint() instanceof FingerHandle);
        try {
            handles.getRfid().obtain();
            fail("the RFID reader is not offered");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void systemControllerUhfCollidesOnlyWithItselfAndItsOtherHandlesAreNotOffered() {
        SystemController controller = new SystemController();
        assertEquals(EnumSet.of(DeviceControl.FunctionSpec.Uhf),
                controller.checkFunctionCollision(DeviceControl.FunctionSpec.Uhf));

        NetControl control = controller;
        assertTrue(control.getBarcodeScannerHandle() instanceof PinHandle);
        DeviceControl.IotHandle handles = (DeviceControl.IotHandle) control.getIotHandle();
        assertTrue(handles.getUhfHandle() instanceof UhfHandle6);
        try {
            handles.getTagHandle().obtain();
            fail("the tag reader is not offered");
        } catch (UnsupportedOperationException expected) {
        }
    }
}

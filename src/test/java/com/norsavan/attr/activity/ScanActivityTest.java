/*
 * Checks that a broadcast from the scan engine reaches a resumed ScanActivity as one trimmed code
 * and stops reaching it once the screen is paused. It also checks that tapping the torch on the
 * camera scan screen without camera permission keeps that screen open.
 */
package com.norsavan.attr.activity;

import android.content.Intent;

import com.norsavan.bag.R;
import com.obmeren.BroadcastUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    /** A scan screen as the app's screens are: a ScanActivity that takes each code in returnScanCode. */
    public static class ScanScreen extends ScanActivity {
        /**
         * Codes in the order they arrive.
         */
        final List<String> codes = new ArrayList<>();

        @Override
        public void returnScanCode(String code) {
            codes.add(code);
        }
    }

    /**
     * Sends the same intent the engine sends, with the bytes under "barocode" and their count
     * under "length", then idles the main looper so the receiver runs before the assertions.
     */
    private static void scan(ScanScreen screen, String code) {
        byte[] bytes = code.getBytes();
        screen.sendBroadcast(new Intent(BroadcastUtils.SELDERIX_LASER_SCANNING)
                .putExtra("barocode", bytes).putExtra("length", bytes.length));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void engineBroadcastReachesTheFrontScreenTrimmed() {
        ShadowBuild.setProduct("i6310");
        ActivityController<ScanScreen> controller = Robolectric.buildActivity(ScanScreen.class).setup();
        ScanScreen screen = controller.get();

        scan(screen, " 07812\n34567 \n");
        // " 07812\n34567 \n" becomes "0781234567": the leading and trailing spaces and the inner
        // line break are all removed.
        assertEquals(Arrays.asList("0781234567"), screen.codes);

        // the scanner is freed while the screen is paused, so a scan then does not reach it
        controller.pause();
        scan(screen, "0781999999");
        assertEquals(Arrays.asList("0781234567"), screen.codes);
    }

    @Test
    public void torchTapWithoutCameraPermissionLeavesTheCameraScanScreenOpen() {
        com.norsavan.attr.zxing.activity.ScanActivity screen =
                Robolectric.buildActivity(com.norsavan.attr.zxing.activity.ScanActivity.class).setup().get();   // CAMERA not granted

        screen.findViewById(R.id.iv_light).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(screen.isFinishing());
    }
}

/*
 * Drives BtConfigActivity against Robolectric's Bluetooth adapter shadow, whose paired devices are
 * the ones the screen lists. One test taps the only paired device and expects the screen to finish
 * with RESULT_OK and the device's address under the extra key "Bluetooth Device Adrress". The
 * other gives no paired device and expects the empty-list message and a cancelled result on back.
 */
package com.norsavan.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.bag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.Collections;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BtConfigActivityTest {

    @Test
    public void chosenPrinterGoesBackUnderTheCallersKey() {
        // getRemoteDevice builds a device for the address; setBondedDevices below makes it the
        // only paired one.
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
        adapter.setBondedDevices(new HashSet<>(Collections.singletonList(printer)));

        BtConfigActivity activity = Robolectric.buildActivity(BtConfigActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.bt_config_list);
        // Position 0 is the only row, the printer.
        shadowOf(list).performItemClick(0);

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The key is matched exactly as spelled, since the caller reads the address under that
        // key.
        assertEquals("00:11:22:33:44:55", shadow.getResultIntent().getStringExtra("Bluetooth Device Adrress"));
    }

    @Test
    public void noPairedPrinterIsRefusedWithItsMessage() {
        // An empty set rather than null, so the screen sees zero paired devices.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<BluetoothDevice>());

        BtConfigActivity activity = Robolectric.buildActivity(BtConfigActivity.class).setup().get();
        TextView empty = activity.findViewById(R.id.bt_config_empty);
        assertEquals(activity.getString(R.string.bt_config_no_paired), empty.getText().toString());
        // Back with nothing chosen leaves the result at RESULT_CANCELED.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}

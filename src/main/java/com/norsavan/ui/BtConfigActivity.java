/*
 * Builds a list of the paired Bluetooth devices when the screen opens, keeping the device objects
 * and their display rows in two lists filled in the same order. A tap looks up the device by row
 * position, cancels any running discovery, returns its address and name and closes the screen;
 * leaving any other way returns RESULT_CANCELED.
 */
package com.norsavan.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.bag.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 选择蓝牙打印机: lists the paired Bluetooth devices; the one tapped goes back to the caller as
 * RESULT_OK with its address and name under the extra keys the print screens read.
 */
public class BtConfigActivity extends Activity {
    public static final String EXTRA_DEVICE_ADDRESS = "Bluetooth Device Adrress";
    public static final String EXTRA_DEVICE_NAME = "Bluetooth Device Name";

    /**
     * Parallel to the adapter's rows: index i here is the device shown in row i.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_config);
        // Set first so that pressing back, or any exit without a tap, reports cancellation to the
        // caller.
        setResult(RESULT_CANCELED);

        TextView empty = (TextView) findViewById(R.id.bt_config_empty);
        ListView list = (ListView) findViewById(R.id.bt_config_list);
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        List<String> rows = new ArrayList<>();
        // No Bluetooth hardware: the list stays empty and the empty view explains why.
        if (adapter == null) {
            empty.setText(R.string.bt_config_no_adapter);
        } else {
            Set<BluetoothDevice> bonded = null;
            try {
                bonded = adapter.getBondedDevices();
            } catch (SecurityException e) {
                // no permission to read the paired list: shown as no paired printer
            }
            if (bonded != null) {
                for (BluetoothDevice device : bonded) {
                    devices.add(device);
                    // A device with a null name shows only a newline followed by its address, for
                    // example "\n00:11:22:33:44:55".
                    rows.add((device.getName() == null ? "" : device.getName()) + "\n" + device.getAddress());
                }
            }
            // The text only shows when the list has no rows, because setEmptyView makes the empty
            // view visible only then.
            empty.setText(R.string.bt_config_no_paired);
        }
        list.setEmptyView(empty);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Valid because each row was added together with its device, so positions match
                // one to one.
                BluetoothDevice device = devices.get(position);
                // Discovery slows Bluetooth connections, so it is stopped before the caller
                // connects to the chosen printer.
                if (adapter != null && adapter.isDiscovering()) {
                    adapter.cancelDiscovery();
                }
                Intent data = new Intent();
                data.putExtra(EXTRA_DEVICE_ADDRESS, device.getAddress());
                // May be null; the caller must handle a device without a name.
                data.putExtra(EXTRA_DEVICE_NAME, device.getName());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}

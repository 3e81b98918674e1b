/*
 * Shows which RFID reader class the factory returned and sets that reader's RF power. onCreate
 * builds the screen and disables the set button when the factory gives an EmptyRfidDevice. onClick
 * checks the typed value and hands the device calls to a new background thread, which posts the
 * outcome back to the UI thread. The worker threads and onDestroy share the activity's monitor and
 * the destroyed flag, so a worker that runs after onDestroy returns without touching the device.
 */
package com.norsavan.ui.rfid.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.milerio.EmptyRfidDevice;
import com.milerio.IRfidDevice;
import com.milerio.RfidDeviceFactory;
import com.norsavan.bag.R;

/**
 * RFID设置 (from the settings page): shows the reader driver of this PDA and sets its RF power (1..30).
 */
public class RfidSettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created once in onCreate and opened only by the first power request; onDestroy closes and
     * frees it only if it is open.
     */
    private IRfidDevice rfidDevice;
    private EditText etPower;
    private TextView tvResult;
    /**
     * Read and written only while holding the activity's monitor; once true, workers return
     * without using the device.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfid_setting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.rfid_setting_title);
        setSupportActionBar(toolbar);

        rfidDevice = RfidDeviceFactory.createUtils();
        ((TextView) findViewById(R.id.tv_rfid_device)).setText(
                getString(R.string.rfid_setting_device, rfidDevice.getClass().getSimpleName()));
        etPower = (EditText) findViewById(R.id.et_rfid_power);
        etPower.setHint(R.string.rfid_setting_power_hint);
        tvResult = (TextView) findViewById(R.id.tv_rfid_result);
        Button btnSet = (Button) findViewById(R.id.btn_rfid_power_set);
        btnSet.setText(R.string.rfid_setting_set_power);
        btnSet.setOnClickListener(this);
        // With no reader the button is disabled, so onClick never reaches the device calls.
        if (rfidDevice instanceof EmptyRfidDevice) {
            tvResult.setText(R.string.rfid_setting_no_reader);
            btnSet.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        String text = etPower.getText().toString().trim();
        // Only one or two digits are accepted, which also keeps parseInt from overflowing;
        // anything else becomes 0 and fails the range check. For example "25" gives 25, while
        // "100", "2a" and "" give 0. The length check is needed because isDigitsOnly returns true
        // for "".
        final int power = TextUtils.isDigitsOnly(text) && text.length() > 0 && text.length() < 3 ? Integer.parseInt(text) : 0;
        if (power < 1 || power > 30) {
            tvResult.setText(R.string.rfid_setting_power_hint);
            return;
        }
        // Each click starts its own thread, and the lock below makes those threads use the device
        // one at a time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                synchronized (RfidSettingActivity.this) {
                    if (destroyed) {
                        return;
                    }
                    // The first request initialises and opens the device; later requests reuse the
                    // open device.
                    if (!rfidDevice.isOpen()) {
                        rfidDevice.init();
                        rfidDevice.open();
                    }
                    ok = rfidDevice.setPower(power);
                }
                final boolean result = ok;
                // tvResult is a view, so the result must be set on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvResult.setText(result ? getString(R.string.rfid_setting_power_ok, power)
                                : getString(R.string.rfid_setting_power_fail));
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same lock as the workers: a worker already inside its block finishes setPower
        // before close runs, and any later worker sees destroyed and returns.
        synchronized (this) {
            destroyed = true;
            if (rfidDevice.isOpen()) {
                rfidDevice.close();
                rfidDevice.free();
            }
        }
    }
}

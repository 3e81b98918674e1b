/*
 * Builds ContainerSetActivity with a composed container number and a type in its intent, as a
 * caller expecting a result would. Once the carrier dictionary has loaded, the screen must show
 * AKE12345MU split into class AKE, code 12345 and carrier MU. A scan replaces the number, and
 * btn_ok must return RESULT_OK with the new number, the type passed in and the carrier.
 */
package com.norsavan.ui.newui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.ui.newui.NewuiJobs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 仓建设置: opened for a result as the sorting tab opens it, with the container in use. */
@RunWith(RobolectricTestRunner.class)
public class ContainerSetJobTest {
    @Rule
    public final LoggedInServer session = NewuiJobs.adminLoggedIn();

    @Test
    public void splitsTheContainerInUseAndHandsBackTheComposedNumber() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerSetActivity.class)
                .putExtra("containerInfo", "AKE12345MU")
                .putExtra("containerType", "国内");
        // setup() runs the activity up to resume; the carriers arrive later, so the carrier text
        // is awaited before the split is checked.
        ContainerSetActivity screen = Robolectric.buildActivity(ContainerSetActivity.class, intent).setup().get();
        TextView carrier = screen.findViewById(R.id.tv_container_carrier);
        // the carriers come from the airport's BagContainerSuffixType dictionary
        NewuiJobs.waitUntil(() -> carrier.getText().length() > 0);
        assertEquals("MU", carrier.getText().toString());
        assertEquals("AKE", ((TextView) screen.findViewById(R.id.tv_container_class)).getText().toString());
        assertEquals("12345", ((EditText) screen.findViewById(R.id.et_container_code)).getText().toString());

        // a scan of another container replaces the code
        screen.returnScanCode("AKE54321MU");
        // btn_ok finishes with a result that shadowOf reads back: the scanned number comes back
        // whole as containerNo, while containerType is the one the intent carried.
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("AKE54321MU", result.getStringExtra("containerNo"));
        assertEquals("国内", result.getStringExtra("containerType"));
        assertEquals("MU", result.getStringExtra("containerCarrier"));
    }
}

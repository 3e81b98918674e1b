package com.norsavan.ui.newui.activity;

import android.os.Bundle;

import com.norsavan.ui.NavToolBarActivity;
import com.norsavan.ui.flight.FlightTrackFragment;

/**
 * 航班轨迹: the flight track page (FlightTrackFragment) in the toolbar host, which also passes scans
 * on to it. Opened with no extras from DisplayUnloadFromAirplaneDetailActivity; the user enters the
 * flight or scans a bag there.
 */
public class FlightTrackerActivity extends NavToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getSerializableExtra("fragmentName") == null) {
            getIntent().putExtra("fragmentName", FlightTrackFragment.class);
        }
        super.onCreate(savedInstanceState);
    }
}

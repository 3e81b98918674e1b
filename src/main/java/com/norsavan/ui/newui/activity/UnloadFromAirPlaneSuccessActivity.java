/*
 * Shows the screen that follows a successful unload-from-airplane step and sends the user on to
 * one of three screens. onCreate reads the module, flight number and flight date extras from the
 * launching intent into fields. onClick later copies them into a new intent for the chosen screen,
 * starts it and finishes this activity. The toolbar offers back navigation and a home menu, and
 * scanned codes are ignored here.
 */
package com.norsavan.ui.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsavan.App;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.ui.Main2Activity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class UnloadFromAirPlaneSuccessActivity extends ScanFragmentActivity {
    public NBSTraceUnit _nbs_trace;
    /**
     * Stays null when the launching intent had no "fromModule" extra; each branch of onClick
     * forwards it only when it is non-null.
     */
    private String fromModule = null;
    private String flightNo = null;
    private String flightDate = null;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;

    /**
     * The intent starts empty and each case fills in its extras and target class; startActivity
     * and finish then run after the switch whichever button was pressed.
     */
    @OnClick({R.id.tv_next_batch, R.id.tv_review, R.id.tv_return})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view,this);
        Intent intent = new Intent();
        switch (view.getId()) {
            // Goes back to UnloadFromAirPlaneActivity with the same flight number and date, so the
            // next batch is unloaded against the same flight.
            case R.id.tv_next_batch:
                if (fromModule != null) {
                    intent.putExtra("fromModule", fromModule);
                }
                intent.putExtra("flightNo", flightNo);
                intent.putExtra("flightDate", flightDate);
                intent.setClass(UnloadFromAirPlaneSuccessActivity.this, UnloadFromAirPlaneActivity.class);
                break;
            case R.id.tv_review:
                if (fromModule != null) {
                    intent.putExtra("fromModule", fromModule);
                }
                // The airport is not passed to this screen; it is read from the app's stored
                // preference value at click time.
                intent.putExtra("airport", App.getInstance().getPreUtils().airport.getValue());
                intent.putExtra("flightNo", flightNo);
                intent.putExtra("flightDate", flightDate);
                intent.setClass(UnloadFromAirPlaneSuccessActivity.this, DisplayUnloadFromAirplaneDetailActivity.class);
                break;
            case R.id.tv_return:
                if (fromModule != null) {
                    intent.putExtra("fromModule", fromModule);
                }
                // The main screen gets only the module extra, not the flight.
                intent.setClass(UnloadFromAirPlaneSuccessActivity.this, Main2Activity.class);
                break;
        }
        startActivity(intent);
        // Finishing after the new activity starts keeps this success screen off the back stack, so
        // Back from the next screen does not return here.
        finish();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
   		NBSTraceEngine.startTracing(this.getClass().getName());
super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unload_from_airplane_success);
        ButterKnife.bind(this);
        setupBar();

        // Read after binding; each field is null when its extra is absent, and a null flight
        // number or date is then passed on as null.
        fromModule = getIntent().getStringExtra("fromModule");
        flightNo = getIntent().getStringExtra("flightNo");
        flightDate = getIntent().getStringExtra("flightDate");
		NBSAppInstrumentation.activityCreateEndIns();
	}

    private void setupBar() {
        setSupportActionBar(toolbar);
        setTitle("");
        // Both toolbar actions close screens: navigation finishes only this activity, while any
        // item of the home menu asks App to finish its whole activity list.
        toolbar.setNavigationOnClickListener(v -> finish());
        toolbar.inflateMenu(R.menu.home);
        toolbar.setOnMenuItemClickListener(item -> {
            App.getInstance().finishActivityLists();
            return true;
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The same home menu is inflated here and in setupBar.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Intentionally empty, so a scan that arrives while this screen is shown has no effect.
     */
    @Override
    public void returnScanCode(String code) {

    }
	@Override
	protected void onRestart() {
		// Each lifecycle override wraps the super call in begin and end tracing calls, so the
		// traced span covers exactly the framework's own work.
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}



}

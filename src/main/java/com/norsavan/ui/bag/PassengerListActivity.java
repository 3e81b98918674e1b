/*
 * Lists the passengers of one flight, fetched from the server and sorted by passenger status.
 * onCreate sets up the bar and finds the ListView. initDatas then reads flightNo and flightDate
 * from the extras, starts the query and attaches a CommonBaseAdapter that starts empty. The query
 * callback sorts the response and hands it to the adapter with refreshDatas, and it closes the
 * progress dialog on both success and error.
 */
package com.norsavan.ui.bag;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.attr.activity.BaseActivity;
import com.norsavan.bag.R;
import com.norsavan.net.PassengerNet;
import com.norsavan.net.bean.TbPassenger;
import com.norsavan.net.callback.TbPassengerListCallback;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;

@NBSInstrumented
public class PassengerListActivity extends BaseActivity {

	public NBSTraceUnit _nbs_trace;

	/**
	 * Created in initDatas after query() has started. onResponse uses it, so the reply must arrive
	 * after initDatas has assigned it.
	 */
	private CommonBaseAdapter<TbPassenger> mAdapter;

	private String flightDate;
	private String flightNo;

	private ListView listView;



	private void initBar() {
		TextView title = (TextView) findViewById(R.id.navigation_title);
		title.setText("旅客信息");

		((ImageView) findViewById(R.id.iv_icon)).setOnClickListener(this);
		((ImageView) findViewById(R.id.btn_setup)).setVisibility(View.GONE);
	}

	private void initDatas() {

		// Both values come from the launching Intent's extras and are used only as query
		// parameters.
		flightNo = getIntent().getExtras().getString("flightNo");
		flightDate = getIntent().getExtras().getString("flightDate");

		query();

		// Starts with an empty list; rows appear only after refreshDatas runs in the query
		// callback.
		mAdapter = new CommonBaseAdapter<TbPassenger>(this, R.layout.item_passenger, new ArrayList<TbPassenger>()) {

			@Override
			public void convert(int position, CommonViewHolder holder) {
				TbPassenger bags = getData().get(position);


				// Shows a 1-based row number, so position 0 reads "1".
				holder.setText(R.id.num, (position+1) + "");
				holder.setText(R.id.name, bags.getName());
				holder.setText(R.id.state, bags.getPrsta());

				// Status "AC" is red, "BD" the hex color, and any other value, including null,
				// blue. Every branch sets a color, so no row keeps an earlier background if its
				// view is reused.
				if("AC".equals(bags.getPrsta())) {

					holder.getViewById(R.id.state).setBackgroundColor(Color.RED);

				}else if("BD".equals(bags.getPrsta())) {

					holder.getViewById(R.id.state).setBackgroundColor(Color.parseColor("#00A31F"));

				}else {

					holder.getViewById(R.id.state).setBackgroundColor(Color.BLUE);

				}

				holder.setText(R.id.is_have_bag, bags.getBags()+"");
			}
		};

		// listView must already be found, which is why onCreate calls initViews before initDatas.
		listView.setAdapter(mAdapter);
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.my_listview);
	}


	private void query() {
		showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));

		// The airport code comes from the app's stored preferences; the flight number and date
		// come from the Intent.
		PassengerNet.queryByFlight(App.getInstance().getPreUtils().airport.getValue(), flightNo, flightDate, new TbPassengerListCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				super.onError(call, e, id);
				// Hides the progress dialog after the callback's default error handling, so the
				// screen does not stay blocked.
				hidDialog();
			}

			@Override
			public void onResponse(List<TbPassenger> response, int id) {
				if(response!=null) {



					// Sorts by prsta in String order. A null status is first replaced with "" on
					// the passenger object itself, so it sorts ahead of all others: statuses
					// ["BD", null, "AC"] end up as ["", "AC", "BD"].
					Collections.sort(response, new Comparator<TbPassenger>() {

						@Override
						public int compare(TbPassenger lhs, TbPassenger rhs) {
							if(lhs.getPrsta() ==null)
								lhs.setPrsta("");
							if(rhs.getPrsta() ==null)
								rhs.setPrsta("");
							return lhs.getPrsta().compareTo(rhs.getPrsta());
						}

					});


					mAdapter.refreshDatas(response);
				}
				else {
					// Only a null response shows the no-data toast. An empty list is passed on to
					// the adapter and leaves the list empty.
					ToastUtil.toast(PassengerListActivity.this, getResources().getString(R.string.installed_no_data));
				}

				hidDialog();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passenger_list);

		initBar();
		initViews();
		initDatas();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}
}

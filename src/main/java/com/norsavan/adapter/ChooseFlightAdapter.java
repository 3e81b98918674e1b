/*
 * Binds each Flight to a row using the same field ids as the bag chooser, filling in flight
 * number, formatted flight date and route, and hiding the fourth column.
 */
package com.norsavan.adapter;

import android.content.Context;
import android.view.View;

import com.norsavan.bag.R;
import com.norsavan.net.bean.Flight;
import com.norsavan.util.DateUtils;

import java.util.List;

public class ChooseFlightAdapter extends CommonBaseAdapter<Flight>{

	public ChooseFlightAdapter(Context context, int layoutItemId, List<Flight> mDatas) {
		super(context, layoutItemId, mDatas);
	}

	public ChooseFlightAdapter(Context context, List<Flight> mDatas) {
		super(context,R.layout.choose_bag_item, mDatas);
	}

	@Override
	public void convert(int position, CommonViewHolder helper) {
		Flight flight = getData().get(position);
		helper.setText(R.id.choose_bag_no, flight.getFlightNo());
		helper.setText(R.id.choose_bag_flight, DateUtils.format(flight.getFlightDate()));
		helper.setText(R.id.choose_bag_flight_line, flight.getDeparture()+"-"+flight.getDestination());
		// The fourth field has no flight value, so it is hidden on every bind; nothing here makes
		// it visible again, so a recycled row never shows it.
		helper.getViewById(R.id.choose_bag_check).setVisibility(View.GONE);
	}
}

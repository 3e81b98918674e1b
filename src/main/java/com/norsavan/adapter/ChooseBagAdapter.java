/*
 * Binds each Bag in the list to a row of the bag selection layout, showing bag number, flight
 * number, route as departure-destination, and a yes/no mark for the check-in deletion field.
 */
package com.norsavan.adapter;

import android.content.Context;

import com.norsavan.bag.R;
import com.tallevia.model.bag.Bag;

import java.util.List;

public class ChooseBagAdapter extends CommonBaseAdapter<Bag>{

	public ChooseBagAdapter(Context context, int layoutItemId, List<Bag> mDatas) {
		super(context, layoutItemId, mDatas);
	}

	public ChooseBagAdapter(Context context, List<Bag> mDatas) {
		super(context,R.layout.item_bag_select, mDatas);
	}

	@Override
	public void convert(int position, CommonViewHolder helper) {
		Bag bag = getData().get(position);
		helper.setText(R.id.choose_bag_no, bag.bagNo);
		helper.setText(R.id.choose_bag_flight, bag.flightNo);
		helper.setText(R.id.choose_bag_flight_line, bag.departure+"-"+bag.destination);
		// Shows 否 only when checkinDelete is exactly "0"; any other value, null included, shows 是.
		helper.setText(R.id.choose_bag_check, "0".equals(bag.checkinDelete)?"否":"是");
	}
}

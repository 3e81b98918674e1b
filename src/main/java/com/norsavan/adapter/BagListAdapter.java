/*
 * Binds each BagInfoBean to the platform two-line row: the bag number on top, and below it a
 * summary assembled from whichever optional fields are present.
 */
package com.norsavan.adapter;

import android.content.Context;

import com.norsavan.dao.bean.BagInfoBean;

import java.util.List;

/**
 * Rows of locally stored bags: bag number, then flight, route and container.
 */
public class BagListAdapter extends CommonBaseAdapter<BagInfoBean> {

	public BagListAdapter(List<BagInfoBean> list, Context context) {
		super(context, android.R.layout.simple_list_item_2, list);
	}

	@Override
	public void convert(int position, CommonViewHolder holder) {
		BagInfoBean bag = getItem(position);
		holder.setText(android.R.id.text1, bag.getBagNo());
		StringBuilder line = new StringBuilder();
		// A null flight number becomes empty text, so the line never starts with "null".
		line.append(bag.getFlightNo() == null ? "" : bag.getFlightNo());
		// The route is added when either end is known, with a missing end shown empty; departure
		// "PVG" with no destination gives "  PVG-".
		if (bag.getDeparture() != null || bag.getDestination() != null) {
			line.append("  ").append(bag.getDeparture() == null ? "" : bag.getDeparture())
					.append("-").append(bag.getDestination() == null ? "" : bag.getDestination());
		}
		if (bag.getContainerNo() != null) {
			line.append("  ").append(bag.getContainerNo());
		}
		holder.setText(android.R.id.text2, line.toString());
	}
}

/*
 * Displays FlightContainer records in choose_bag_item rows through CommonBaseAdapter, showing the
 * container number, piece count, sort destination and a status label taken from string resources.
 * All three constructors pass through the layout-and-list constructor, and the one-argument form
 * starts with an empty ArrayList. The Context is kept in a field so that convert can reach the
 * resources for the status text.
 */
package com.tallevia.dapter.bag;

import android.content.Context;
import android.view.View;

import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.bag.R;
import com.norsavan.net.bean.FlightContainer;

import java.util.ArrayList;
import java.util.List;

public class ContainerContentAdapter extends CommonBaseAdapter<FlightContainer> {
	private Context context;

	/**
	 * Starts with a new empty list, so no rows show until that list is filled.
	 */
	public ContainerContentAdapter(Context context){
		this(context,R.layout.choose_bag_item,new ArrayList<FlightContainer>());
		this.context = context;
	}

	public ContainerContentAdapter(Context context,int layoutId, List<FlightContainer> mData) {
		super(context, layoutId, mData);
		this.context = context;
	}

	public ContainerContentAdapter(Context con, List<FlightContainer> containerContents) {
		this(con, R.layout.choose_bag_item, containerContents);
		this.context = con;
	}

	@Override
	public void convert(int position, CommonViewHolder holder) {
		FlightContainer bean = getItem(position);

		// The shared layout's index column is not used by this adapter and is hidden on every
		// bind.
		View no = holder.getViewById(R.id.no);
		no.setVisibility(View.GONE);

		holder.setText(R.id.choose_bag_no, bean.getContainerNo());
		holder.setText(R.id.choose_bag_flight_line, bean.getPiece() + "");
		holder.setText(R.id.choose_bag_flight, bean.getSortDest());

		// curStatus is compared as a string from "0" to "5", and each value picks its own
		// container_state string; any other value, including null, sets nothing, so the status
		// view keeps whatever text it already had.
		if ("0".equals(bean.getCurStatus())) {
			holder.setText(R.id.choose_bag_check, context.getResources().getString(R.string.container_state_0));
		} else if ("1".equals(bean.getCurStatus())) {
			holder.setText(R.id.choose_bag_check, context.getResources().getString(R.string.container_state_1));
		} else if ("2".equals(bean.getCurStatus())) {
			holder.setText(R.id.choose_bag_check, context.getResources().getString(R.string.container_state_2));
		} else if ("3".equals(bean.getCurStatus())) {
			holder.setText(R.id.choose_bag_check, context.getResources().getString(R.string.container_state_3));
		} else if ("4".equals(bean.getCurStatus())) {
			holder.setText(R.id.choose_bag_check, context.getResources().getString(R.string.container_state_4));
		} else if ("5".equals(bean.getCurStatus())) {
			holder.setText(R.id.choose_bag_check, context.getResources().getString(R.string.container_state_5));
		}
	}
}

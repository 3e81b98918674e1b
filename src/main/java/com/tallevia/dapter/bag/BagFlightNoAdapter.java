/*
 * Binds a list of BagDetailBag records to ListView rows built from the choose_bag_item layout, one
 * row per element, showing the bag number, destination, flight number and a sorted or unsorted
 * label. getView inflates a row once, caches its four TextViews in a ViewHolder stored as the
 * view's tag, and on reuse reads them back from that tag. The caller's list is kept by reference,
 * so changes to it appear once the adapter is told its data changed.
 */
package com.tallevia.dapter.bag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.tallevia.model.bag.BagDetailBag;

import java.util.List;

public class BagFlightNoAdapter extends BaseAdapter {
	private List<BagDetailBag> containerContents;
	private Context context;

	public BagFlightNoAdapter(Context con, List<BagDetailBag> containerContents) {
		this.context = con;
		this.containerContents = containerContents;
	}

	@Override
	public int getCount() {
		return containerContents.size();
	}

	@Override
	public Object getItem(int position) {
		return containerContents.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null root, so the layout params declared on the XML root are not
			// applied against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.choose_bag_item, null);
			holder.bagNo = (TextView) convertView.findViewById(R.id.choose_bag_no);
			holder.flightLine = (TextView) convertView.findViewById(R.id.choose_bag_flight_line);
			holder.flightNo = (TextView) convertView.findViewById(R.id.choose_bag_flight);
			holder.alreadyCheck = (TextView) convertView.findViewById(R.id.choose_bag_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.bagNo.setText(containerContents.get(position).bagNo);
		holder.flightNo.setText(containerContents.get(position).destination);
		// Appending an empty string turns iFlightNo into text whatever its type; a null reference
		// shows as the literal text null.
		holder.flightLine.setText(containerContents.get(position).iFlightNo + "");
		// Both branches set the text, so a recycled row never keeps the previous row's label.
		if(containerContents.get(position).sorted){
			holder.alreadyCheck.setText("已分拣");
		}else{
			holder.alreadyCheck.setText("未分拣");
		}
		return convertView;
	}

	static class ViewHolder {
		public TextView bagNo;
		public TextView flightNo;
		public TextView flightLine;
		public TextView alreadyCheck;
	}
}

/*
 * Lists ErrorModel entries in choose_bag_item rows, showing only the bag number and its error
 * message, and hides the two remaining columns of the shared layout. It follows the same
 * inflate-once pattern: the views are cached in a ViewHolder tag and reused when a row is
 * recycled.
 */
package com.tallevia.dapter.bag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.tallevia.model.bag.ErrorModel;

import java.util.List;

public class ErrorAdapter extends BaseAdapter {
	private List<ErrorModel> errors;
	private Context context;

	public ErrorAdapter(Context con, List<ErrorModel> errors) {
		this.context = con;
		this.errors = errors;
	}

	@Override
	public int getCount() {
		return errors.size();
	}

	@Override
	public Object getItem(int position) {
		return errors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.choose_bag_item, null);
			holder.bagNo = (TextView) convertView.findViewById(R.id.choose_bag_no);
			holder.flightLine = (TextView) convertView.findViewById(R.id.choose_bag_flight_line);
			holder.flightNo = (TextView) convertView.findViewById(R.id.choose_bag_flight);
			holder.alreadyCheck = (TextView) convertView.findViewById(R.id.choose_bag_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.bagNo.setText(errors.get(position).bagNo);
		// The error text goes into the view the layout names for the flight, so that column
		// carries the message.
		holder.flightNo.setText(errors.get(position).error);
		// Hidden on every bind and never made visible again; this stays consistent because no row
		// of this adapter uses these two columns.
		holder.flightLine.setVisibility(View.GONE);
		holder.alreadyCheck.setVisibility(View.GONE);
		return convertView;
	}

	static class ViewHolder {
		public TextView bagNo;
		public TextView flightNo;
		public TextView flightLine;
		public TextView alreadyCheck;
	}
}

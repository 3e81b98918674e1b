/*
 * Shows InFlightDetail bags in choose_bag_item1 rows with an index, bag number, flight number, a
 * yes or no flag and a bag type label. The constructor writes 1-based numbers into the items.
 * getView caches the row's views in a ViewHolder tag and derives the flag from bagCurStatus first
 * and then from alreadyCheckin, so the later check can overwrite the earlier one.
 */
package com.tallevia.dapter.bag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.tallevia.model.bag.InFlightDetail;

import java.util.List;

public class InFlightAdapter extends BaseAdapter {
	private List<InFlightDetail> containerContents;
	private Context context;

	public InFlightAdapter(Context con, List<InFlightDetail> containerContents) {
		this.context = con;
		this.containerContents = containerContents;
		// The same one-time numbering as in the detail adapter: it changes the caller's objects
		// and does not renumber after later list changes.
		for (int i = 0; i < containerContents.size(); i++) {
			containerContents.get(i).no = i + 1;
		}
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating against parent without attaching it lets the row take layout params that
			// suit the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.choose_bag_item1, parent, false);
			holder.no = (TextView) convertView.findViewById(R.id.no);
			holder.bagNo = (TextView) convertView.findViewById(R.id.choose_bag_no);
			holder.flightLine = (TextView) convertView.findViewById(R.id.choose_bag_flight_line);
			holder.flightNo = (TextView) convertView.findViewById(R.id.choose_bag_flight);
			holder.hide = (TextView) convertView.findViewById(R.id.choose_bag_check_hide);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InFlightDetail detail = containerContents.get(position);
		holder.no.setText(detail.no + "");
		holder.bagNo.setText(detail.bagNo);
		holder.flightNo.setText(detail.iFlightNo);

		// Statuses 3, 5, 6, 7, 8, 9 and 10 count as yes; any other value, and null, counts as no.
		if (detail.bagCurStatus != null && ("3".equals(detail.bagCurStatus) || "5".equals(detail.bagCurStatus)
				|| "6".equals(detail.bagCurStatus) || "8".equals(detail.bagCurStatus)
				|| "7".equals(detail.bagCurStatus) || "9".equals(detail.bagCurStatus)
				|| "10".equals(detail.bagCurStatus))) {
			holder.flightLine.setText("是");
		} else {
			holder.flightLine.setText("否");
		}
		// Runs after the status check and overrides it: status "5" with alreadyCheckin "0" ends up
		// showing the not-checked-in label.
		if ("0".equals(detail.alreadyCheckin)) {
			holder.flightLine.setText("否(未值机)");
		}

		holder.hide.setVisibility(View.VISIBLE);

		// bagType "0" to "4" each pick a label; any other value leaves the text from this view's
		// last bind.
		if ("0".equals(detail.bagType)) {
			holder.hide.setText("登补");
		} else if ("1".equals(detail.bagType)) {
			holder.hide.setText("联程");
		} else if ("2".equals(detail.bagType)) {
			holder.hide.setText("本地值机");
		} else if ("3".equals(detail.bagType)) {
			holder.hide.setText("强装");
		} else if ("4".equals(detail.bagType)) {
			holder.hide.setText("分段");
		}

		return convertView;
	}

	static class ViewHolder {
		public TextView no;
		public TextView bagNo;
		public TextView flightNo;
		public TextView flightLine;
		public TextView alreadyCheckin;
		public TextView hide;
	}
}

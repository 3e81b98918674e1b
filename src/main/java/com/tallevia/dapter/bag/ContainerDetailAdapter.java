/*
 * Binds ContainerDetail records to choose_bag_item rows showing a 1-based index, the bag number,
 * the iflightNo value, a check-in yes or no flag and a bag category label. The constructor numbers
 * the items once, and getView reads that number back. A ViewHolder kept in the view's tag saves
 * repeated findViewById calls on recycled rows.
 */
package com.tallevia.dapter.bag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.tallevia.model.bag.ContainerDetail;

import java.util.List;

public class ContainerDetailAdapter extends BaseAdapter {
	private List<ContainerDetail> containerContents;
	private Context context;

	public ContainerDetailAdapter(Context con, List<ContainerDetail> containerContents) {
		this.context = con;
		this.containerContents = containerContents;
		// Writes 1-based positions into the caller's own objects; numbering runs only here, so
		// items added to the list later keep whatever no they already had.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.choose_bag_item, null);
			holder.no = (TextView) convertView.findViewById(R.id.no);
			holder.bagNo = (TextView) convertView.findViewById(R.id.choose_bag_no);
			holder.flightLine = (TextView) convertView.findViewById(R.id.choose_bag_flight_line);
			holder.flightNo = (TextView) convertView.findViewById(R.id.choose_bag_flight);
			holder.alreadyCheck = (TextView) convertView.findViewById(R.id.choose_bag_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ContainerDetail detail = containerContents.get(position);
		holder.no.setText(detail.no + "");
		holder.bagNo.setText(detail.bagNo);
		holder.flightNo.setText(detail.iflightNo);
		// Only the exact string "1" counts as checked in; null or any other value shows the
		// negative label.
		holder.flightLine.setText("1".equals(detail.alreadyCheckin) ? "是" : "否");
		
		// The null-flight check comes first, so it wins over bagType. When a flight number is
		// present and bagType is neither "2" nor "3", the label is not set and keeps its earlier
		// text.
		if(detail.iflightNo == null){
			holder.alreadyCheck.setText("本地值机");
		}else if("2".equals(detail.bagType)){
			holder.alreadyCheck.setText("联程");
		}else if("3".equals(detail.bagType)){
			holder.alreadyCheck.setText("分段");
		}
		
		return convertView;
	}

	static class ViewHolder {
		public TextView bagNo;
		public TextView flightNo;
		public TextView flightLine;
		public TextView alreadyCheck;
		public TextView no;
	}
}

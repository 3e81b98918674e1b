/*
 * Fills choose_bag_item rows with per-flight sort summaries through CommonBaseAdapter, whose
 * convert callback gets the position and a holder that sets text by view id. Each row shows a
 * 1-based index, the flight number, the departure time, the count still to sort and the
 * destination.
 */
package com.tallevia.dapter.bag;

import android.content.Context;

import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.bag.R;
import com.tallevia.model.bag.BagFlightSorts;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BagIFlightNoAdapter extends CommonBaseAdapter<BagFlightSorts> {

	public BagIFlightNoAdapter(Context context, int itemLayoutId,
                               List<BagFlightSorts> mData) {
		super(context, itemLayoutId, mData);

	}

	public BagIFlightNoAdapter(Context con, List<BagFlightSorts> containerContents) {
		super(con, R.layout.choose_bag_item, containerContents);
	}

	@Override
	public void convert(int position, CommonViewHolder holder) {
		BagFlightSorts sorts = getData().get(position);
		// Evaluated left to right, so the number is added before it becomes text: position 0 shows
		// 1.
		holder.setText(R.id.no, position + 1 + "");
		holder.setText(R.id.choose_bag_no, sorts.flightNo);
		// etd is treated as epoch milliseconds and shown as hours and minutes in the device's
		// default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
		Date date = new Date();
		date.setTime(Long.valueOf(sorts.etd));
		holder.setText(R.id.choose_bag_flight, sdf.format(date));
		// Shows the bags still unsorted over the total: bagCount 10 with sortCount 3 gives 7/10.
		holder.setText(R.id.choose_bag_flight_line, (sorts.bagCount - sorts.sortCount) + "/" + sorts.bagCount);
		holder.setText(R.id.choose_bag_check, sorts.destination);
	}
}

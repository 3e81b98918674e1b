/*
 * Binds each BagInfo to a row of the bag selection layout, showing bag number, container or a
 * returned mark, deletion time as HH:mm, and pick/load positions as S<pick>/L<load>.
 */
package com.norsavan.adapter;

import android.content.Context;

import com.norsavan.bag.R;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.util.DateUtils;
import com.tallevia.mcki.utils.StringUtils;

import java.util.List;

public class DeleteBagShowAdapter extends CommonBaseAdapter<BagInfo> {

	public DeleteBagShowAdapter(Context context, int layoutItemId, List<BagInfo> mDatas) {
		super(context, layoutItemId, mDatas);
	}

	public DeleteBagShowAdapter(Context context, List<BagInfo> mDatas) {
		super(context, R.layout.item_bag_select, mDatas);
	}

	@Override
	public void convert(int position, CommonViewHolder helper) {

		final BagInfo bagInfo = getItem(position);

		// A 10-character bag number drops its first four characters, so "0123456789" shows as
		// "456789"; numbers of any other length show whole.
		helper.setText(R.id.choose_bag_no,bagInfo.getBagNo().length()==10?bagInfo.getBagNo().substring(4):bagInfo.getBagNo());
		// 退回 replaces the container only when the container number is blank and the status is "4"
		// or "8".
		helper.setText(R.id.choose_bag_flight, StringUtils.isBlank(bagInfo.getContainerNo())
				&& (bagInfo.getBagCurStatus().equals("4")||bagInfo.getBagCurStatus().equals("8"))?"退回":bagInfo.getContainerNo());
		helper.setText(R.id.choose_bag_flight_line, bagInfo.getBagDeleteTime()!=null?DateUtils.format(bagInfo.getBagDeleteTime(),"HH:mm"):"");
		helper.setText(R.id.choose_bag_check, "S"+bagInfo.getPickPosition()+"/L"+bagInfo.getLoadPosition());
	}


}

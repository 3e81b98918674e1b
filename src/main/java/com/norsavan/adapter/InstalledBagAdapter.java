/*
 * Lists bags in one of two modes chosen at construction. With isLoaded true, only bags whose
 * status is "3" show their content, marked 已装机; with false, only the others show it, marked 未装机.
 * Every bag still gets a row, but rows of the other kind hide their content layout. Rows are
 * reused through a Holder kept in the view tag.
 */
package com.norsavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.tallevia.model.bag.InstalledBagList;

import java.util.List;

/**
 * 已装机类
 */
public class InstalledBagAdapter extends BaseAdapter {
	private Context context;

	private passenger click;
	/**
	 * Selects which status group the rows show; it is fixed after construction.
	 */
	private boolean isLoaded;


	/** List<InstalledBagList> 已装机信息 */
	private List<InstalledBagList> data;

	public InstalledBagAdapter(Context context, boolean isLoaded ,List<InstalledBagList> list) {
		super();
		this.context = context;
		this.isLoaded = isLoaded;
		this.data = list;
	}

	/**
	 * Clears the caller's own list, since data is the list passed to the constructor, then
	 * redraws.
	 */
	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}

	public passenger getClick() {
		return click;
	}

	public int getCount() {
		return data.size();
	}

	@Override
	public InstalledBagList getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final InstalledBagList bag = data.get(position);
		final Holder mHolder;
		if (convertView == null) {
			mHolder = new Holder();
			// Inflated with a null parent, so the root's layout parameters are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.installed_bag_detail,	null);
			mHolder.bagNoView = (TextView) convertView.findViewById(R.id.tv_bag_no);
			mHolder.containerNoView = (TextView) convertView.findViewById(R.id.tv_container_no);
			mHolder.ckiNumberView = (TextView) convertView.findViewById(R.id.tv_cki_number);
			mHolder.bagStatusView = (TextView) convertView.findViewById(R.id.tv_bag_status);
			mHolder.visibleLayout = (LinearLayout) convertView.findViewById(R.id.lin_visible);
			convertView.setTag(mHolder);
		}
		else {
			mHolder = (Holder) convertView.getTag();
		}

		// Status is compared with "3".equals, so a null status counts as not "3": its row is
		// hidden when isLoaded and shown when not.
		if(isLoaded){
			if ("3".equals(bag.getBagCurStatus())) {
				mHolder.visibleLayout.setVisibility(View.VISIBLE);
				mHolder.bagNoView.setText(bag.getBagNo());
				mHolder.containerNoView.setText(bag.getContainerNo());
				mHolder.ckiNumberView.setText(bag.getCkiNumber());
				mHolder.bagStatusView.setText("已装机");
			}else {
				// Only visibility changes here; the hidden layout keeps the texts of whatever bag
				// the recycled row showed before.
				mHolder.visibleLayout.setVisibility(View.GONE);
			}
		}else {
			if (!"3".equals(bag.getBagCurStatus())) {
				mHolder.visibleLayout.setVisibility(View.VISIBLE);
				mHolder.bagNoView.setText(bag.getBagNo());
				mHolder.containerNoView.setText(bag.getContainerNo());
				mHolder.ckiNumberView.setText(bag.getCkiNumber());
				mHolder.bagStatusView.setText("未装机");
			}else {
				mHolder.visibleLayout.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public void setClick(passenger click) {
		this.click = click;
	}

	public interface passenger {
		public void onItemClick(int postion);
	}

	/**
	 * Caches a row's views in its tag so recycled rows skip findViewById.
	 */
	class Holder {
		TextView bagNoView;
		TextView containerNoView;
		TextView ckiNumberView;
		TextView bagStatusView;
		LinearLayout visibleLayout;
	}


}

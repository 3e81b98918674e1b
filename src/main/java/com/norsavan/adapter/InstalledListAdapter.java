/*
 * Backs an expandable list whose group rows show a location id and total weight, and whose child
 * rows show left and right details with a ULD type. Groups and children come from two parallel
 * lists, with mChildList.get(i) holding the children of group i. Both view methods reuse rows
 * through holder objects stored in the view tag. A child without a left detail swaps its data
 * layout for a no-data layout.
 */
package com.norsavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.tallevia.model.bag.InstalledDetail;

import java.util.ArrayList;

public class InstalledListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private ArrayList<InstalledDetail> mGroupList;
	/**
	 * Must hold at least as many inner lists as mGroupList has groups, because getChildrenCount
	 * and getChildView index it by group position.
	 */
	private ArrayList<ArrayList<InstalledDetail>> mChildList;

	public InstalledListAdapter(Context context, ArrayList<InstalledDetail> mGroupList,
			ArrayList<ArrayList<InstalledDetail>> mChildList) {
		super();
		this.mGroupList = mGroupList;
		this.mChildList = mChildList;
		this.context = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChildList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Packs group and child positions into one id, so an id follows a position rather than an
		// item.
		return getCombinedChildId(groupPosition, childPosition);
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ViewHolderChild mHolder;
		if (convertView == null) {
			mHolder = new ViewHolderChild();
			// Inflated with a null parent, so the root layout's parameters are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.installed_child_item, null);
			mHolder.dataLayout = (LinearLayout)convertView.findViewById(R.id.rela_data);
			mHolder.leftDetail = (TextView) convertView.findViewById(R.id.tv_pek_detail);
			mHolder.rightDetail = (TextView) convertView.findViewById(R.id.tv_mu);
			mHolder.uldType = (TextView) convertView.findViewById(R.id.tv_uld_type);
			mHolder.noDataLayout = (LinearLayout)convertView.findViewById(R.id.tv_nodata);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolderChild) convertView.getTag();
		}
		// A non-null left detail shows the data layout and hides the no-data layout; otherwise the
		// no-data layout shows.
		if (mChildList.get(groupPosition).get(childPosition).getLeftDetail() != null) {
			mHolder.dataLayout.setVisibility(View.VISIBLE);
			mHolder.noDataLayout.setVisibility(View.GONE);
			mHolder.leftDetail.setText(mChildList.get(groupPosition).get(childPosition).getLeftDetail());
			mHolder.uldType.setText(mChildList.get(groupPosition).get(childPosition).getUldType());
			mHolder.rightDetail.setText(mChildList.get(groupPosition).get(childPosition).getRightDetail());
		} else {
			// The text fields are not cleared in this branch; they keep old text inside the hidden
			// data layout until a later bind fills them.
			mHolder.dataLayout.setVisibility(View.GONE);
			mHolder.noDataLayout.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mChildList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mGroupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Caches a group row's two text views: the left one gets the location id and the right one the
	 * total weight.
	 */
	private class ViewHolderGroup {
		TextView groupLeftText;
		TextView groupRightText;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolderGroup mHolder;
		if (convertView == null) {
			mHolder = new ViewHolderGroup();
			convertView = LayoutInflater.from(context).inflate(R.layout.installed_group_item, null);
			mHolder.groupLeftText = (TextView) convertView.findViewById(R.id.tv_group_left);
			mHolder.groupRightText = (TextView) convertView.findViewById(R.id.tv_group_right);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolderGroup) convertView.getTag();
		}
		mHolder.groupLeftText.setText(mGroupList.get(groupPosition).getLocationId());
		mHolder.groupRightText.setText(mGroupList.get(groupPosition).getAllWeight());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Stable ids are reported while ids come from positions, so an id follows an item only
		// while the lists keep their order.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Holds both layouts so getChildView can switch between data and no-data without a lookup.
	 */
	private class ViewHolderChild {
		TextView leftDetail;
		TextView rightDetail;
		TextView uldType;
		LinearLayout noDataLayout;
		LinearLayout dataLayout;
	}

}

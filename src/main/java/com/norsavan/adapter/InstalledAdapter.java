/*
 * Backs an expandable list of groups and their detail rows. Groups and children come from two
 * parallel lists indexed by group position. Both view methods reuse rows through holder objects
 * kept in the view tag. Each group row also gets a button that opens InstalledFlightSpaceActivity
 * with that group as a serializable extra.
 */
package com.norsavan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.ui.bag.InstalledFlightSpaceActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tallevia.model.bag.InstalledDetail;
import com.tallevia.model.bag.InstalledGroup;

import java.io.Serializable;
import java.util.ArrayList;

public class InstalledAdapter extends BaseExpandableListAdapter
{
	private Context context;
	private ArrayList<InstalledGroup> mGroupList;
	/**
	 * Parallel to mGroupList: mChildList.get(i) holds the children of group i, and a list with
	 * fewer entries throws IndexOutOfBoundsException when a later group is counted or drawn.
	 */
	private ArrayList<ArrayList<InstalledDetail>> mChildList;

	public InstalledAdapter(Context context, ArrayList<InstalledGroup> mGroupList,
			ArrayList<ArrayList<InstalledDetail>> mChildList)
	{
		super();
		this.mGroupList = mGroupList;
		this.mChildList = mChildList;
		this.context = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return mChildList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Packs group and child positions into one id, so an id follows a position rather than an
		// item.
		return getCombinedChildId(groupPosition, childPosition);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent)
	{
		ViewHolderChild mHolder;
		if (convertView == null)
		{
			mHolder = new ViewHolderChild();
			// Inflated with a null parent, so layout parameters on the row's root are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_installedlist_detail, null);
			mHolder.leftDetail = (TextView) convertView.findViewById(R.id.tv_pek_detail);
			mHolder.rightDetail = (TextView) convertView.findViewById(R.id.tv_mu);
			mHolder.uldType = (TextView) convertView.findViewById(R.id.tv_uld_type);
			convertView.setTag(mHolder);
		}
		else
		{
			mHolder = (ViewHolderChild) convertView.getTag();
		}
		// Text is set only when the left detail is non-null. Otherwise the fields are cleared so a
		// recycled view shows no stale text.
		if (mChildList.get(groupPosition).get(childPosition).getLeftDetail() != null)
		{
			mHolder.leftDetail.setText(mChildList.get(groupPosition).get(childPosition).getLeftDetail());
			mHolder.uldType.setText(mChildList.get(groupPosition).get(childPosition).getUldType());
			mHolder.rightDetail.setText(mChildList.get(groupPosition).get(childPosition).getRightDetail());

		}
		else
		{
			mHolder.leftDetail.setText("");
			mHolder.uldType.setText("");
			mHolder.rightDetail.setText("");
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return mChildList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return mGroupList.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return mGroupList.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		// The group id is the position itself, which matches the position-based child ids.
		return groupPosition;
	}

	/**
	 * Holds the group row's views so a recycled row skips findViewById; location is filled with
	 * the bag count.
	 */
	private class ViewHolderGroup
	{
		TextView weightSum;
		TextView location;
		Button cabinNoButton;
		Button installedIntoButton;
		TextView operationStatus;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		ViewHolderGroup mHolder;
		if (convertView == null)
		{
			mHolder = new ViewHolderGroup();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_installed_group, null);
			mHolder.weightSum = (TextView) convertView.findViewById(R.id.tv_weight_sum);
			mHolder.operationStatus = (TextView) convertView.findViewById(R.id.tv_is_operation);
			mHolder.location = (TextView) convertView.findViewById(R.id.tv_location);
			mHolder.cabinNoButton = (Button) convertView.findViewById(R.id.btn_cabin_no);
			mHolder.installedIntoButton = (Button) convertView.findViewById(R.id.btn_installed_into);
			convertView.setTag(mHolder);
		}
		else
		{
			mHolder = (ViewHolderGroup) convertView.getTag();
		}
		mHolder.cabinNoButton.setText(mGroupList.get(groupPosition).getName());
		mHolder.weightSum.setText(mGroupList.get(groupPosition).getGrossLoadedWeightKg());
		mHolder.location.setText(mGroupList.get(groupPosition).getBagCount());
		mHolder.operationStatus.setText(mGroupList.get(groupPosition).getIsoperation());
		// Status text is orange only for exactly 未操作 and blue for any other value, null included.
		// Both branches set a colour because a recycled row would otherwise keep the previous one.
		if ("未操作".equals(mGroupList.get(groupPosition).getIsoperation()))
		{
			mHolder.operationStatus.setTextColor(context.getResources().getColor(R.color.installed_bag_orange));
		}
		else
		{
			mHolder.operationStatus.setTextColor(context.getResources().getColor(R.color.installed_bag_blue));
		}
		mHolder.weightSum.setTextColor(context.getResources().getColor(R.color.red));
		// A new listener is set on every bind and replaces the one from the row's previous group,
		// so a recycled row opens the group it now shows.
		mHolder.installedIntoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				Intent intent = new Intent(context, InstalledFlightSpaceActivity.class);
				Bundle bundle = new Bundle();
				// The group is read by position at click time, so if the list changes after
				// binding, the position can point at a different group or be out of range.
				bundle.putSerializable("child", (Serializable) mGroupList.get(groupPosition));
				intent.putExtras(bundle);
				context.startActivity(intent);
				NBSActionInstrumentation.onClickEventExit();
			}
		});


		return convertView;
	}

	@Override
	public boolean hasStableIds()
	{
		// Ids come from positions in getGroupId and getChildId, so they stay tied to an item only
		// while the lists keep their order.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	/**
	 * Holds a child row's three text views, stored in the row's tag.
	 */
	private class ViewHolderChild
	{
		TextView leftDetail;
		TextView rightDetail;
		TextView uldType;
	}
}

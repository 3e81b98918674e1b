/*
 * Binds each ContainerContent to the platform two-line row, reading its public fields directly.
 */
package com.norsavan.adapter;

import android.content.Context;

import com.tallevia.model.bag.ContainerContent;

import java.util.List;

/**
 * Rows of containers: container number, then pieces and weight.
 */
public class ContainerListAdapter extends CommonBaseAdapter<ContainerContent> {

	public ContainerListAdapter(List<ContainerContent> list, Context context) {
		super(context, android.R.layout.simple_list_item_2, list);
	}

	@Override
	public void convert(int position, CommonViewHolder holder) {
		ContainerContent container = getItem(position);
		holder.setText(android.R.id.text1, container.containerNo);
		// With piece 12 and weight 250 this shows "12件  250kg"; a null field would print as
		// "null".
		holder.setText(android.R.id.text2, container.piece + "件  " + container.weight + "kg");
	}
}

/*
 * Generic adapter that holds the backing list, reports its size and items to the list view, and in
 * getView gets a CommonViewHolder, reusing convertView, before handing the row to the subclass's
 * convert. Each mutator changes mDatas and then calls notifyDataSetChanged so the view redraws.
 * The list passed in is kept as is, not copied, so changes made to it elsewhere show only after a
 * notify.
 */
package com.norsavan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView adapter over a list, one row layout for all rows. Subclasses only fill a row
 * in convert; the holder caches the row's views.
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {

	private final Context context;
	private final int layoutItemId;
	protected List<T> mDatas;

	public CommonBaseAdapter(Context context, int layoutItemId, List<T> datas) {
		this.context = context;
		this.layoutItemId = layoutItemId;
		// A null list becomes an empty one, so getCount never fails on null.
		this.mDatas = datas != null ? datas : new ArrayList<T>();
	}

	public abstract void convert(int position, CommonViewHolder holder);

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids follow the position, so a row's id changes when rows are inserted or removed before
		// it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder inflates the row or reuses convertView, and its convertView is the view
		// returned.
		CommonViewHolder holder = CommonViewHolder.getHolder(context, layoutItemId, position, convertView, parent);
		convert(position, holder);
		return holder.convertView;
	}

	public List<T> getData() {
		return mDatas;
	}

	/** Shows the given list instead of the current one. */
	public void refreshDatas(List<T> datas) {
		// Replaces the reference rather than copying the list, with null again turned into an
		// empty list.
		mDatas = datas != null ? datas : new ArrayList<T>();
		notifyDataSetChanged();
	}

	public void addData(T data) {
		mDatas.add(data);
		notifyDataSetChanged();
	}

	public void addData(int position, T data) {
		// The position must lie within 0..size of the current list.
		mDatas.add(position, data);
		notifyDataSetChanged();
	}

	public void addData(List<T> datas) {
		addDatas(datas);
	}

	public void addDatas(List<T> datas) {
		if (datas != null) {
			mDatas.addAll(datas);
		}
		// Notifies even when datas is null and nothing was added.
		notifyDataSetChanged();
	}

	public void removeData(T data) {
		// List.remove(Object) drops only the first equal element.
		mDatas.remove(data);
		notifyDataSetChanged();
	}

	public void clear() {
		mDatas.clear();
		notifyDataSetChanged();
	}
}

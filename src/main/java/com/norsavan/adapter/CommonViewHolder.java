/*
 * Wraps one inflated list row and caches its child views by id, so adapters can fill rows without
 * repeated lookups. getHolder either inflates a new row, whose holder stores itself as the row's
 * tag, or recovers that holder from a recycled row's tag. getViewById then finds and caches child
 * views. Each chained setter goes through getViewById and changes the view only when the lookup
 * found it.
 */
package com.norsavan.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CommonViewHolder {
	private SparseArray<View> mViews; // 存放控件的SparseArray集合
	/**
	 * Position the row was first inflated for; getHolder does not update it when a row is reused,
	 * so it can differ from the position now being bound.
	 */
	private int mPosiontion;
	public View convertView;
	private Context context;

	public CommonViewHolder() {

	}

	/**
	 * 
	 * @param context
	 * @param layoutItemId
	 *            ：ListView Item布局文件
	 * @param parent
	 * @param position
	 *            ：listView的当前位置
	 */
	public CommonViewHolder(Context context, int layoutItemId, ViewGroup parent, int position) {
		this.convertView = LayoutInflater.from(context).inflate(layoutItemId, parent, false);
		this.mPosiontion = position;
		this.context = context;
		// Storing the holder as the tag is what lets getHolder recover it when the list hands this
		// row back for reuse.
		this.convertView.setTag(this);
		mViews = new SparseArray<>();
	}

	/**
	 * 
	 * @param context
	 * @param layoutItemId
	 *            ：ListView Item布局文件
	 * @param position
	 *            ：ListView的当前位置
	 * @param convertView
	 * @param parent
	 * @return
	 */
	public static CommonViewHolder getHolder(Context context, int layoutItemId, int position, View convertView,
			ViewGroup parent) {
		// A null convertView means there is no row to recycle; otherwise the tag is cast back,
		// which works only for rows whose tag this class's constructor set.
		if (convertView == null) {
			return new CommonViewHolder(context, layoutItemId, parent, position);
		} else
			return (CommonViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return convertView;
	}

	public int getPosiontion() {
		return mPosiontion;
	}

	/**
	 * 通过viewID获取该Item布局文件中View
	 * 
	 * @param viewId
	 * @return
	 */
	public View getViewById(int viewId) {
		View view = mViews.get(viewId);
		// A miss is cached even when findViewById returns null, but the stored null reads as
		// absent, so a missing id is searched again on every call.
		if (view == null) {
			view = convertView.findViewById(viewId);
			mViews.put(viewId, view);
			return view;
		} else
			return view;
	}

	/**
	 * 给控件设置背景
	 * 
	 * @param viewId
	 * @param backColor
	 * @return
	 */
	public CommonViewHolder setBackColor(int viewId, Drawable backColor) {
		// The cast needs the view to be a RelativeLayout; a view of another type throws
		// ClassCastException before the null check. The other typed setters behave the same way
		// with their own types.
		RelativeLayout view = (RelativeLayout) getViewById(viewId);
		if (view != null)
			view.setBackgroundDrawable(backColor);
		return this;
	}

	public CommonViewHolder setBackGround(int viewId, int id) {
		View view = getViewById(viewId);
		if (view != null)
			view.setBackgroundResource(id);
		return this;
	}

	public CommonViewHolder setBakRes(int viewId, int bakId) {
		ImageView view = (ImageView) getViewById(viewId);
		if (view != null)
			view.setBackgroundResource(bakId);
		return this;
	}

	public CommonViewHolder setColor(int viewId, int color) {
		TextView view = (TextView) getViewById(viewId);
		if (view != null)
			view.setTextColor(color);
		return this;
	}

	public CommonViewHolder setImageRes(int viewId, int imgRes) {
		ImageView view = (ImageView) getViewById(viewId);
		if (view != null)
			view.setImageResource(imgRes);
		return this;
	}

	public CommonViewHolder setOnclickListener(int viewid, View.OnClickListener listener) {
		View view = getViewById(viewid);
		if (view != null)
			view.setOnClickListener(listener);
		return this;
	}

	public CommonViewHolder setRating(int viewId, float rating) {
		RatingBar view = (RatingBar) getViewById(viewId);
		if (view != null)
			view.setRating(rating);
		return this;
	}

	public CommonViewHolder setTag(int viewId, int key, Object value) {
		View view = getViewById(viewId);
		if (view != null)
			view.setTag(key, value);
		return this;
	}

	public CommonViewHolder setTag(int viewId, Object value) {
		View view = getViewById(viewId);
		if (view != null)
			view.setTag(value);
		return this;
	}

	public CommonViewHolder setText(int viewId, String val) {
		TextView view = (TextView) getViewById(viewId);
		if (view != null) {
			view.setText(val);
		}
		return this;
	}

	public CommonViewHolder setVisible(int viewId, int visible) {
		View view = getViewById(viewId);
		if (view != null)
			view.setVisibility(visible);
		return this;
	}
}

/*
 * Supplies ViewPager pages that each load one image URL into an inflated image layout through
 * Glide. instantiateItem adds the page view to the pager and returns that same view as the page
 * key. isViewFromObject matches views by equality, and destroyItem removes the view it is given.
 */
package com.norsavan.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norsavan.GlideApp;
import com.norsavan.bag.R;

public class ImagePagerAdapter extends PagerAdapter {

	private String[] images;
	private LayoutInflater inflater;
	private Context mContext;

	public ImagePagerAdapter(Context context, String[] imageUrls) {
		mContext = context;
		images = imageUrls;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		// Page count is the array length; a null array throws NullPointerException here.
		return images.length;
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		// Inflated without attaching, so the view can be added to the pager at index 0 below.
		View imageLayout = inflater.inflate(R.layout.bag_monitoring_item, view, false);
		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.imagee);
		final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

        GlideApp.with(mContext)
                .load(images[position])
                .into(imageView);

		((ViewPager) view).addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

}

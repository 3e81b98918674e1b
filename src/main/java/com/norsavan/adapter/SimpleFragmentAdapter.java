/*
 * Serves ViewPager pages from the given list by index; the list is kept as passed, so its order is
 * the page order and its size the page count.
 */
package com.norsavan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager adapter over a fixed list of fragment pages.
 */
public class SimpleFragmentAdapter extends FragmentPagerAdapter {

	private final List<Fragment> fragments;

	public SimpleFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}

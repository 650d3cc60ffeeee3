package com.jalvelin.jalvelin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

/**
 * Pages come straight from the given list. getIconResId returns 0 for every position.
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
	private List<Fragment> fragments;

	public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		// The list is kept by reference, so the caller's later edits change what getCount and getItem return.
		this.fragments = fragments;
	}

	@Override
	public int getIconResId(int position) {
		return 0;
	}
	
	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
}

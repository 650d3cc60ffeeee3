package com.jalvelin.jalvelin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.ab;
import android.support.v4.app.t;

import com.viewpagerindicator.d;

import java.util.List;

/**
 * Pages come straight from the given list. a returns 0 for every position.
 */
public class FragmentListPagerAdapter extends ab implements d {
	private List<Fragment> fragments;

	public FragmentListPagerAdapter(t fm, List<Fragment> fragments) {
		super(fm);
		// The list is kept by reference, so the caller's later edits change what b and b_ return.
		this.fragments = fragments;
	}

	@Override
	public int a(int position) {
		return 0;
	}
	
	@Override
	public int b() {
		return fragments.size();
	}

	@Override
	public Fragment b_(int position) {
		return fragments.get(position);
	}
}

package com.jalvelin.jalvelin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pages come from the given list, held by reference, so getCount and getItem follow the caller's changes.
 */
public class ActivityPagerAdapter extends FragmentPagerAdapter {
	List<Fragment> fragments;
	private final String[] titles = { "推荐活动", "我的活动" };

	public ActivityPagerAdapter(List<Fragment> fragments, FragmentManager fm) {
		super(fm);
		this.fragments = fragments;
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

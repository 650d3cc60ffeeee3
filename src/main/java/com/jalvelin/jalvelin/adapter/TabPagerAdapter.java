/*
 * Supplies the guide screens to a ViewPager with an indicator. Each page comes from its own
 * fragment class's newInstance, which receives the page position as a string.
 */
package com.jalvelin.jalvelin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import com.jalvelin.jalvelin.ui.GuideImageFragment1;
import com.jalvelin.jalvelin.ui.GuideImageFragment2;
import com.jalvelin.jalvelin.ui.GuideImageFragment3;
import com.viewpagerindicator.IconPagerAdapter;

/**
 * Three fixed guide pages. getIconResId returns 0 and getPageTitle returns an empty title for every position.
 */
public class TabPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
	public TabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getIconResId(int position) {
		return 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}

	@Override
	public int getCount() {
		// Must match the three branches in getItem.
		return 3;
	}

	@Override
	public Fragment getItem(int position) {
		// Position 0 gives GuideImageFragment1.newInstance("0"), and so on up to 2. Any other
		// position returns null, which a getCount of 3 keeps the pager from requesting.
		if(position==0){
			return GuideImageFragment1.newInstance(position + "");
		}else if(position==1){
			return GuideImageFragment2.newInstance(position + "");
		}else if(position==2){
			return GuideImageFragment3.newInstance(position + "");
		}else{
			return null;
		}
	}
}

package com.jalvelin.jalvelin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.ab;
import android.support.v4.app.t;

import com.jalvelin.jalvelin.ui.GuideImageFragment1;
import com.jalvelin.jalvelin.ui.GuideImageFragment2;
import com.jalvelin.jalvelin.ui.GuideImageFragment3;
import com.viewpagerindicator.d;

/**
 * Three fixed guide pages. a returns 0 and c returns an empty title for every position.
 */
public class TabPagerAdapter extends ab implements d {
	public TabPagerAdapter(t fm) {
		super(fm);
	}

	@Override
	public int a(int position) {
		return 0;
	}

	@Override
	public CharSequence c(int position) {
		return "";
	}

	@Override
	public int b() {
		// Must match the three branches in b_.
		return 3;
	}

	@Override
	public Fragment b_(int position) {
		// Each page gets its own position as a string argument. Positions outside 0-2 yield null.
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

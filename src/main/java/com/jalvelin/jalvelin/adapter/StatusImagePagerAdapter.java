/*
 * Supplies a ViewPager with one StatusImageFragment per photo, each built from the photo's url and
 * the hosting StatusImageAction. FragmentPagerAdapter calls getItem only for positions that have
 * no fragment yet.
 */
package com.jalvelin.jalvelin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.jalvelin.jalvelin.action.status.StatusImageAction;
import com.jalvelin.jalvelin.action.status.StatusImageFragment;
import com.jalvelin.jalvelin.bean.NewsPhotos;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

public class StatusImagePagerAdapter extends android.support.v4.app.FragmentPagerAdapter  implements
		IconPagerAdapter {

	private ArrayList<NewsPhotos> photos = null;

	private StatusImageAction statusImageAction;

	public StatusImagePagerAdapter(StatusImageAction statusImageAction, FragmentManager fm,
			ArrayList<NewsPhotos> photos) {
		super(fm);
		this.photos = photos;
		this.statusImageAction = statusImageAction;
	}

	@Override
	public int getIconResId(int index) {
		// No page has an icon, so 0 is returned.
		return 0;
	}

	@Override
	public int getCount() {
		// photos must be non-null; its size is the page count.
		return photos.size();
	}

	@Override
	public Fragment getItem(int position) {
		return createFragment(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}

	/**
	 * Builds a new fragment on each call from the url at index i, so i must be within photos.
	 */
	public StatusImageFragment createFragment(int i) {
		final StatusImageFragment f = StatusImageFragment.newInstance(
				statusImageAction, photos.get(i).url);
		return f;
	}

}

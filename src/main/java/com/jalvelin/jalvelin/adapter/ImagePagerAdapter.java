/*
 * Gives a ViewPager one ImagePageFragment per photo. Each page is built from the photo's url
 * together with the owning ImageViewActivity, and pages get no titles or icons.
 */
package com.jalvelin.jalvelin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import com.jalvelin.jalvelin.action.ImageViewActivity;
import com.jalvelin.jalvelin.bean.NewsPhotos;
import com.jalvelin.jalvelin.ui.ImagePageFragment;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

public class ImagePagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
	private ImageViewActivity activity;
	
	private ArrayList<NewsPhotos> photos = null;

	public ImagePagerAdapter(ImageViewActivity activity, FragmentManager fm,
			ArrayList<NewsPhotos> al) {
		super(fm);
		// The list is held by reference and getCount reads its size live, so it must be non-null
		// and match the pages shown.
		photos = al;
		this.activity = activity;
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
		return photos.size();
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls getItem only for a page its FragmentManager does not already
		// hold. getPhotoFragment itself creates a new fragment on every call.
		return getPhotoFragment(position);
	}
	
	public ImagePageFragment getPhotoFragment(int position) {
		return ImagePageFragment.newInstance(activity, photos.get(position).url);
	}

}

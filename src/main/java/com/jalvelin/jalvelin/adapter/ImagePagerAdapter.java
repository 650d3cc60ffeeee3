package com.jalvelin.jalvelin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.ab;
import android.support.v4.app.t;

import com.jalvelin.jalvelin.action.ImageViewActivity;
import com.jalvelin.jalvelin.bean.NewsPhotos;
import com.jalvelin.jalvelin.ui.ImagePageFragment;
import com.viewpagerindicator.d;

import java.util.ArrayList;

/**
 * One page per photo. b reports photos.size, so photos must be non-null before pages are
 * requested.
 */
public class ImagePagerAdapter extends ab implements d {
	private ImageViewActivity activity;
	
	private ArrayList<NewsPhotos> photos = null;

	public ImagePagerAdapter(ImageViewActivity activity, t fm,
			ArrayList<NewsPhotos> al) {
		super(fm);
		photos = al;
		this.activity = activity;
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
		return photos.size();
	}

	@Override
	public Fragment b_(int position) {
		// A new fragment is built on every call.
		return getPhotoFragment(position);
	}
	
	/**
	 * position must lie within photos.
	 */
	public ImagePageFragment getPhotoFragment(int position) {
		return ImagePageFragment.newInstance(activity, photos.get(position).url);
	}

}

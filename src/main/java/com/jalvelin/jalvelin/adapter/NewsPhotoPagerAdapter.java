/*
 * Supplies a ViewPager with one StatusDeleteImageFragment per photo in a list.
 * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position. Each new
 * fragment receives the photo's url, the shared PhotoClickListener and its own index.
 */
package com.jalvelin.jalvelin.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.jalvelin.jalvelin.action.status.StatusDeleteImageFragment;
import com.jalvelin.jalvelin.bean.NewsPhotos;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

public class NewsPhotoPagerAdapter extends android.support.v4.app.FragmentPagerAdapter implements
		IconPagerAdapter {

	private ArrayList<NewsPhotos> photos = null;
	
	private Context context;
	
	private PhotoClickListener listener;

	public NewsPhotoPagerAdapter(Context context,FragmentManager fm, ArrayList<NewsPhotos> photos,PhotoClickListener listener) {
		super(fm);
		this.photos = photos;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getIconResId(int index) {
		// Returns 0 for every page, meaning no icon resource.
		return 0;
	}

	@Override
	public int getCount() {
		// photos must not be null here, or this throws NullPointerException.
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
	 * Both branches return the same reference, so callers can get null or an empty list.
	 */
	public ArrayList<NewsPhotos> getPhotos() {
		if(photos!=null && photos.size()>0){
			return photos;
		}
		return photos;
	}
	
	/**
	 * i must be a valid index into photos; the index is passed to the fragment along with the url
	 * and listener.
	 */
	public StatusDeleteImageFragment createFragment(int i) {
		final StatusDeleteImageFragment f = StatusDeleteImageFragment.newInstance(context,
				photos.get(i).url,listener,i);
		return f;
	}

}

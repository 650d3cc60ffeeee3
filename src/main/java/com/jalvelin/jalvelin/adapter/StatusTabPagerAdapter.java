package com.jalvelin.jalvelin.adapter;

import android.annotation.SuppressLint;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * This class provides pages to the viewpager
 * 
 */
@SuppressLint("DefaultLocale")
public class StatusTabPagerAdapter extends PagerAdapter {

	// you provide the tabs you want in your app here

	private final String[] friendTabTitles = { "好友", "推荐", "发现" };

	private final String[] followTabTitles = { "我加入的", "我关注的" };

	private List<View> pageViews;
	
	private int pageType;

	public StatusTabPagerAdapter(List<View> pageViews, int pageType) {
		this.pageViews = pageViews;
		this.pageType = pageType;
	}

	/**
	 * Returns the page view itself, so isViewFromObject can match by identity.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pageViews.get(position), 0);
		return pageViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(pageViews.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	/**
	 * The index wraps, so with the friend tabs position 3 gives 3 % 3 = 0, the first title.
	 * toUpperCase leaves these Chinese titles unchanged.
	 */
	@Override
	public CharSequence getPageTitle(int position) {		
		// page type 10012 shows the friend tabs, any other the follow tabs
		if(pageType == 10012)
			return friendTabTitles[position % friendTabTitles.length].toUpperCase();
		else
			return followTabTitles[position % followTabTitles.length].toUpperCase();
	}

}

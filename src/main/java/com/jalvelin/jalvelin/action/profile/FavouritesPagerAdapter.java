/*
 * Serves a fixed list of prebuilt page views to a ViewPager on the favourites screen. It adds a
 * page's view to the container when the page is shown and removes it when destroyed. Titles are
 * drawn from MyFavouritesAction.titles in upper case.
 */
package com.jalvelin.jalvelin.action.profile;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

class FavouritesPagerAdapter extends PagerAdapter implements IconPagerAdapter {

    final MyFavouritesAction owner;

    private List<View> views;

    public FavouritesPagerAdapter(MyFavouritesAction owner, List<View> views) {
        this.owner = owner;
        this.views = views;
    }

    @Override
    public int getIconResId(int idx) {
        // No page has an icon; 0 is returned for every index.
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page's View is itself the key object, which is why isViewFromObject compares by
        // identity.
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps positions beyond the title array, e.g. with 2 titles position 3 uses
        // titles[1].
        return MyFavouritesAction.titles[position % MyFavouritesAction.titles.length].toUpperCase();
    }

}

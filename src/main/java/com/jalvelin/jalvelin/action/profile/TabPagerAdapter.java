/*
 * PagerAdapter over a fixed list of pre-built views, where each page object is the view itself. A
 * view is added to the container when its page is created and removed when it is destroyed. Page
 * titles come from MyFriendAction.titles, upper-cased.
 */
package com.jalvelin.jalvelin.action.profile;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

class TabPagerAdapter extends PagerAdapter implements IconPagerAdapter {
    private List<View> views;

    public TabPagerAdapter(MyFriendAction myFriendAction, List<View> v) {
        this.action = myFriendAction;
        this.views = v;
    }
    final MyFriendAction action;

    @Override
    public int getIconResId(int index) {
        // Every tab returns 0, so no tab gets an icon.
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inserted at child index 0, and the same view is returned as the page object.
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity because each page object is its own view.
        return view == object;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside titles; with 3 titles, position 4 reads titles[1].
        return MyFriendAction.titles[position % MyFriendAction.titles.length].toUpperCase();
    }
}

/*
 * Supplies a ViewPager with pages from a fixed list of views. instantiateItem adds the view for a
 * position to the pager at index 0 and returns that same view as the page key. isViewFromObject
 * therefore matches by identity, and destroyItem removes the view for the position again.
 * saveState returns null and restoreState does nothing, so no pager state is kept.
 */
package com.jalvelin.jalvelin.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    public List<View> views;

    public ViewPagerAdapter (List<View> views){
        this.views=views;
    }
    @Override
    public int getCount() {

        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {

        return view==o;

    }

    @Override
    public Parcelable saveState() {

        return null;
    }
    @Override
    public void startUpdate(View view) {
    }
    @Override
    public Object instantiateItem(View view, int position) {

        ((ViewPager) view).addView(views.get(position), 0);

        return views.get(position);
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    @Override
    public void finishUpdate(View view) {

    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager)view).removeView(views.get(position));
    }


}

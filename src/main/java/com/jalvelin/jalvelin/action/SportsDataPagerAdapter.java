/*
 * PagerAdapter over the prebuilt view list SportsDataAction.pages, where each page object is the
 * view itself. instantiateItem adds the page's view, destroyItem removes it, and isViewFromObject
 * matches them by identity.
 */
package com.jalvelin.jalvelin.action;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class SportsDataPagerAdapter extends PagerAdapter {
    final SportsDataAction sportsDataAction;

    SportsDataPagerAdapter(final SportsDataAction sportsDataAction) {
        this.sportsDataAction = sportsDataAction;
    }

    @Override
    public int getItemPosition(Object object) {
        // Delegating keeps the default result, under which existing pages are not repositioned
        // when the data changes.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Index 0 inserts the view first among the container's children; the view is returned as
        // the key for later identity checks.
        container.addView(sportsDataAction.pages.get(position), 0);
        return sportsDataAction.pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(sportsDataAction.pages.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return sportsDataAction.pages.size();
    }
}

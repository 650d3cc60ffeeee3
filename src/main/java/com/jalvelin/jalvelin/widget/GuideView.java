/*
 * Builds a paged guide screen. It inflates sp_guide_layout into itself, backs a ViewPager with a
 * TabPagerAdapter on the activity's support fragment manager, and ties a CirclePageIndicator to
 * that pager.
 */
package com.jalvelin.jalvelin.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.adapter.TabPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

public class GuideView extends LinearLayout {

    private FragmentActivity activity = null;

    private View rootView = null;

    ViewPager pager = null;

    private TabPagerAdapter pagerAdapter;

    CirclePageIndicator indicator = null;

    public GuideView(Context context) {
        super(context);
        // The context must be a FragmentActivity; any other context makes this cast throw
        // ClassCastException.
        activity = (FragmentActivity) context;
        rootView = inflate(context, R.layout.sp_guide_layout, this);
        initViews();
    }

    private void initViews() {
        pager = (ViewPager) rootView.findViewById(R.id.guide_pager);
        pagerAdapter = new TabPagerAdapter(activity.getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        indicator = (CirclePageIndicator) rootView.findViewById(R.id.sp_guide_indicator);
        indicator.setViewPager(pager);
        // Sizes scale with screen density: a density of 2.0 gives a dot radius of 8 pixels, and
        // the stroke width is 0 at any density.
        final float density = getResources().getDisplayMetrics().density;
        indicator.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        indicator.setRadius(4 * density);
        indicator.setPageColor(0xff949399);
        indicator.setFillColor(0xffc8c8ca);
        indicator.setStrokeColor(0xff949399);
        indicator.setStrokeWidth(0 * density);
    }

    /**
     * 设置页面改变时的动作
     */
    public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (pager != null && listener != null) {
            // The listener goes to the indicator, which was bound to the pager in initViews. A
            // null listener is ignored.
            indicator.setOnPageChangeListener(listener);
        }
    }
}

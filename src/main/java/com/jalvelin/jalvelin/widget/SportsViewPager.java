/*
 * ViewPager whose swiping can be turned off with setCanScroll; scrolling is on by default. When
 * off, it neither intercepts nor handles touches, so gestures stay with its children and paging by
 * touch stops.
 */
package com.jalvelin.jalvelin.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SportsViewPager extends ViewPager {

    private boolean canScroll = true;

    public SportsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SportsViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (canScroll) {
            return super.onInterceptTouchEvent(event);
        } else {
            // Not intercepting leaves the gesture to child views.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canScroll) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    public void setCanScroll(boolean can) {
        canScroll = can;
    }
}

/*
 * Turns gestures on a HorizontialListView into list behaviour. Downs and flings go back to the
 * view, scrolls move its nextX, and taps and long presses are hit-tested against the visible
 * children to fire item listeners.
 */
package com.jalvelin.jalvelin.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class CreateStatusGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontialListView listView;

    CreateStatusGestureListener(HorizontialListView parent) {
        listView = parent;
    }

    /**
     * Both sides are screen coordinates. A child at (100, 200) sized 50 by 40 gives bounds (100,
     * 200, 150, 240). A touch at (149, 239) hits and one at (150, 220) misses, because the right
     * and bottom edges are excluded.
     */
    private boolean isTouchInside(MotionEvent event, View child) {
        Rect bound = new Rect();
        int[] loc = new int[2];
        child.getLocationOnScreen(loc);
        int left = loc[0];
        int right = left + child.getWidth();
        int top = loc[1];
        int bottom = top + child.getHeight();
        bound.set(left, top, right, bottom);

        return bound.contains((int) event.getRawX(), (int) event.getRawY());
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // The detector only reports the rest of the gesture when this returns true.
        return listView.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return listView.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent evt) {
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = listView.getChildAt(i);
            boolean b = isTouchInside(evt, v);
            if (b) {
                if (listView.onItemLongClickListener != null) {
                    // With leftViewIndex 4, the child at i = 2 is reported as position 7. Only the
                    // first child containing the press is used.
                    listView.onItemLongClickListener.onItemLongClick(listView, v, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(i + listView.leftViewIndex + 1));
                }
                break;
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        synchronized (listView) {
            // The cast truncates toward zero, so 12.7 adds 12 and -3.9 adds -3. The update runs
            // under the same lock the data observer takes.
            listView.nextX += (int) distanceX;
        }
        listView.requestLayout();

        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent evt) {
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            boolean b = isTouchInside(evt, child);
            if (b) {
                if (listView.onItemClickListener != null) {
                    listView.onItemClickListener.onItemClick(listView, child, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
                }
                if (listView.onItemSelectedListener != null) {
                    listView.onItemSelectedListener.onItemSelected(listView, child, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
                }
                break;
            }
        }

        return true;
    }
}

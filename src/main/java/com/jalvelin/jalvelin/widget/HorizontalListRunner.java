/*
 * Runnable that requests a new layout of the held HorizontialListView, letting that request be
 * posted for later.
 */
package com.jalvelin.jalvelin.widget;

class HorizontalListRunner implements Runnable {
    final HorizontialListView listView;

    HorizontalListRunner(HorizontialListView parent) {
        listView = parent;
    }

    @Override
    public void run() {
        listView.requestLayout();
    }
}

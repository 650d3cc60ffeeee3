/*
 * Wraps a layout request on a HorizontialListView in a Runnable, so it can be scheduled to run
 * later.
 */
package com.jalvelin.jalvelin.widget;

class CreateStatusLayoutRunner implements Runnable {
    final HorizontialListView listView;

    CreateStatusLayoutRunner(HorizontialListView parent) {
        listView = parent;
    }

    @Override
    public void run() {
        listView.requestLayout();
    }
}

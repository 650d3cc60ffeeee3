/*
 * Connects an adapter's data-set notifications to a HorizontialListView. A change sets dataChanged
 * under the list view's lock and then redraws and relayouts. Invalidation resets the view first.
 */
package com.jalvelin.jalvelin.widget;

import android.database.DataSetObserver;

class CreateStatusDataObserver extends DataSetObserver {
    final HorizontialListView listView;

    CreateStatusDataObserver(HorizontialListView parent) {
        listView = parent;
    }

    @Override
    public void onChanged() {
        synchronized (listView) {
            listView.dataChanged = true;
        }
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }
}

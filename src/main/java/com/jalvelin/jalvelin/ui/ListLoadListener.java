/*
 * Notified with the refreshed list and an index after data loads.
 */
package com.jalvelin.jalvelin.ui;

import android.widget.ListView;

public interface ListLoadListener {

    public void onListLoaded(ListView listView , int position);
}

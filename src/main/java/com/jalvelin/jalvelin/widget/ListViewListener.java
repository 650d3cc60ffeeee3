package com.jalvelin.jalvelin.widget;

/**
 * Callbacks a list uses when it is pulled down to refresh and to ask for more rows.
 */
public interface ListViewListener {
    void onRefresh();

    void onLoadMore();
}

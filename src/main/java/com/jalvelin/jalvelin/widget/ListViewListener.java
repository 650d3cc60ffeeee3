package com.jalvelin.jalvelin.widget;

/**
 * Callbacks a list uses to show a progress dialog and to ask for more rows.
 */
public interface ListViewListener {
    void initProgressDialog();

    void onLoadMore();
}

/*
 * Maps pull-to-refresh and load-more onto the same loadStatuses call. It sets isRefresh first so
 * the response handler knows whether to replace the list or append to it.
 */
package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.widget.ListViewListener;

class MyStatusRefreshListener implements ListViewListener {

    final MyStatusListAction action;

    MyStatusRefreshListener(MyStatusListAction action) {
        this.action = action;
    }

    @Override
    public void onRefresh() {
        action.isRefresh = true;
        action.loadStatuses();
    }

    @Override
    public void onLoadMore() {
        action.isRefresh = false;
        action.loadStatuses();
    }
}

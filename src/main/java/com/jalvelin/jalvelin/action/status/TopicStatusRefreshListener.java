/*
 * Routes both list gestures to loadStatuses, first setting isRefreshing: true for pull-down
 * refresh and false for load-more.
 */
package com.jalvelin.jalvelin.action.status;

import com.jalvelin.jalvelin.widget.ListViewListener;

class TopicStatusRefreshListener implements ListViewListener {
    final TopicStatusListAction action;

    TopicStatusRefreshListener(TopicStatusListAction action) {
        this.action = action;
    }

    @Override
    public void onRefresh() {
        this.action.isRefreshing = true;
        this.action.loadStatuses();
    }

    @Override
    public void onLoadMore() {
        this.action.isRefreshing = false;
        this.action.loadStatuses();
    }
}

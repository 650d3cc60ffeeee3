/*
 * Routes DiscussAction's pull-to-refresh to loadData and ignores load-more, so comments are always
 * reloaded whole rather than paged.
 */
package com.jalvelin.jalvelin.action.event;

import com.jalvelin.jalvelin.widget.ListViewListener;

class DiscussListenerAdapter implements ListViewListener {

    private final DiscussAction activity;

    DiscussListenerAdapter(final DiscussAction activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadData();
    }

    @Override
    public void onLoadMore() {

    }
}

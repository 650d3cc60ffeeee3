/*
 * Turns list gestures into voter loads. Refresh sets loadEnabled true and resets offset to 0
 * before loading, while load-more sets loadEnabled false and keeps offset. VoteUserListCallback
 * then replaces or appends accordingly.
 */
package com.jalvelin.jalvelin.action.status;

import com.jalvelin.jalvelin.widget.ListViewListener;

class VoteUserRefreshListener implements ListViewListener {
    final StatusVoteUserAction action;

    VoteUserRefreshListener(StatusVoteUserAction action) {
        this.action = action;
    }

    @Override
    public void onRefresh() {
        this.action.loadEnabled = true;
        this.action.offset = 0;
        this.action.loadVoters();
    }

    @Override
    public void onLoadMore() {
        this.action.loadEnabled = false;
        this.action.loadVoters();
    }
}

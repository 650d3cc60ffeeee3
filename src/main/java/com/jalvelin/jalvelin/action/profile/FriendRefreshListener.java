/*
 * Connects the friends list's pull gestures to MyFriendAction: pull-down reloads through
 * loadFriends, and pull-up does nothing.
 */
package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.widget.ListViewListener;

class FriendRefreshListener implements ListViewListener {

    final MyFriendAction owner;

    FriendRefreshListener(MyFriendAction owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        owner.loadFriends();
    }
}

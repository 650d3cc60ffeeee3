package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.widget.ListViewListener;

/**
 * hasMore is true for a reset from offset 0 and false for a next page. GymListCallback reads it to
 * choose between replacing and appending.
 */
class FavouritesRefreshListener implements ListViewListener {

    final MyFavouritesAction owner;

    FavouritesRefreshListener(MyFavouritesAction owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.hasMore = true;
        owner.offset = 0;
        owner.loadAllBookmarks();
    }

    @Override
    public void onLoadMore() {
        owner.hasMore = false;
        // Each pull-up continues after the gyms already shown, so the third page asks for offset 40.
        owner.offset = owner.gyms.size();
        owner.loadAllBookmarks();
    }

}

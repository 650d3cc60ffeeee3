/*
 * Forwards the favourites list's pull gestures to MyFavouritesAction.loadBookmarkGyms, passing
 * false for a pull-down refresh and true for a pull-up load-more.
 */
package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.widget.ListViewListener;

class FavouritesLoadListener implements ListViewListener {
    final MyFavouritesAction owner;

    FavouritesLoadListener(MyFavouritesAction owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.loadBookmarkGyms(false);
    }

    @Override
    public void onLoadMore() {
        owner.loadBookmarkGyms(true);
    }
}

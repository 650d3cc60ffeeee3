/*
 * Swaps the search and map menu items as the search action view opens and closes; both handlers
 * return true, so the expand or collapse goes ahead.
 */
package com.jalvelin.jalvelin.action.gym;

import android.view.MenuItem;

class MenuExpandListener implements MenuItem.OnActionExpandListener {
	final SearchGymOnMap map;
	final MenuItem searchItem, mapItem;
	
	MenuExpandListener(SearchGymOnMap map, MenuItem searchItem, MenuItem mapItem) {
		this.map = map;
		this.searchItem = searchItem;
		this.mapItem = mapItem;
	}
	
	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		searchItem.setVisible(true);
		mapItem.setVisible(false);
		return true;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		searchItem.setVisible(false);
		mapItem.setVisible(true);
        // After collapsing, the options menu is rebuilt so it is drawn from the activity's current
        // state.
        map.invalidateOptionsMenu();
        return true;
	}
}

/*
 * Keeps SearchGymOnMap.queryText equal to the search box text on each change. Returning false from
 * submit leaves the SearchView to do its default submit handling.
 */
package com.jalvelin.jalvelin.action.gym;

import android.widget.SearchView;

class SearchQueryTextListener implements SearchView.OnQueryTextListener {
	final SearchGymOnMap map;
	
	SearchQueryTextListener(SearchGymOnMap map) {
		this.map = map;
	}
	
	@Override
	public boolean onQueryTextChange(String newText) {
		map.queryText = newText;
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}
}

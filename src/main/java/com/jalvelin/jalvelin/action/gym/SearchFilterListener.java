package com.jalvelin.jalvelin.action.gym;

import com.jalvelin.jalvelin.widget.SelectionCallback;

class SearchFilterListener implements SelectionCallback {
	final SearchGymAction searchAction;
	
	SearchFilterListener(SearchGymAction searchAction) {
		this.searchAction = searchAction;
	}

	@Override
	public void onValuesChosen(String keyword,String gender,String sports) {
        // gender is not stored. Resetting to page 1 makes SearchGymCallback clear the old list
        // before adding new results.
        searchAction.prepareNewSearch();
        searchAction.filterKeyword = keyword;
        searchAction.filterSports = sports;
        searchAction.page = 1;
        searchAction.loadGyms();
	}
}

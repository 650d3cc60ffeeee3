package com.jalvelin.jalvelin.action.gym;

import com.jalvelin.jalvelin.widget.SelectionCallback;

class SearchFilterListener implements SelectionCallback {
	final SearchGymAction searchAction;
	
	SearchFilterListener(SearchGymAction searchAction) {
		this.searchAction = searchAction;
	}

	@Override
	public void onValuesChosen(String cate1,String cate2,String cate3) {
        // cate2 is not stored. Resetting to page 1 makes SearchGymCallback clear the old list
        // before adding new results.
        searchAction.prepareNewSearch();
        searchAction.filterCate1 = cate1;
        searchAction.filterCate3 = cate3;
        searchAction.page = 1;
        searchAction.loadGyms();
	}
}

/*
 * Applies the chosen search filters: it hides the filter panel, stores keyword, gender and sports
 * on SearchMatesAction, then reloads.
 */
package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.widget.SelectionCallback;

class SearchFilterListener implements SelectionCallback {

    final SearchMatesAction action;

    SearchFilterListener(SearchMatesAction action) {
        this.action = action;
    }

    @Override
    public void onValuesChosen(String keyword, String gender, String sports) {
        action.hideFilter();
        action.keyword = keyword;
        action.gender = gender;
        action.sports = sports;
        // Resetting minDistance to 0.0 makes SearchMatesHandler clear peopleList instead of
        // appending to it.
        action.minDistance = 0.0;
        action.loadPeople();
    }
}

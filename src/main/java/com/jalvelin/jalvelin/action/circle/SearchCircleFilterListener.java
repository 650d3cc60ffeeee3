package com.jalvelin.jalvelin.action.circle;

import com.jalvelin.jalvelin.widget.SelectionCallback;

class SearchCircleFilterListener implements SelectionCallback {
    final SearchCircleAction action;

    SearchCircleFilterListener(SearchCircleAction searchCircleAction) {
        this.action = searchCircleAction;
    }

    /**
     * The gender is ignored. Page resets to 1 so the next load replaces the list instead of
     * appending to it.
     */
    @Override
    public void onValuesChosen(String keyword, String gender, String sports) {
        this.action.hideFilter();
        this.action.keyword = keyword;
        this.action.sports = sports;
        this.action.page = 1;
        this.action.loadData();
    }
}

package com.jalvelin.jalvelin.action.circle;

import com.jalvelin.jalvelin.widget.SelectionCallback;

class SearchCircleFilterListener implements SelectionCallback {
    final SearchCircleAction action;

    SearchCircleFilterListener(SearchCircleAction searchCircleAction) {
        this.action = searchCircleAction;
    }

    /**
     * The second value is ignored. Page resets to 1 so the next load replaces the list instead of
     * appending to it.
     */
    @Override
    public void onValuesChosen(String str, String str2, String str3) {
        this.action.hideFilter();
        this.action.keyword = str;
        this.action.sports = str3;
        this.action.page = 1;
        this.action.loadData();
    }
}

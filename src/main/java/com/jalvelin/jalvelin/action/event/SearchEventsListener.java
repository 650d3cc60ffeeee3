package com.jalvelin.jalvelin.action.event;

import com.jalvelin.jalvelin.widget.SelectionCallback;

/**
 * Applies the filter chosen in the picker. The gender value is not used.
 */
class SearchEventsListener implements SelectionCallback
{
	final SearchEventsAction action;
	
	SearchEventsListener(SearchEventsAction action)
	{
		this.action = action;
	}
	
	@Override
	public void onValuesChosen(String keyword, String gender, String sports)
	{
		// The chosen values are stored before the filter is applied, so later loads reuse them.
		action.hideFilter();
		action.filterKeyword = keyword;
		action.filterSports = sports;
		action.applyFilter(keyword, sports);
	}
}

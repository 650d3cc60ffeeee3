package com.jalvelin.jalvelin.action.event;

import com.jalvelin.jalvelin.widget.SelectionCallback;

/**
 * Applies the filter chosen in the picker. The region value is not used.
 */
class SearchEventsListener implements SelectionCallback
{
	final SearchEventsAction action;
	
	SearchEventsListener(SearchEventsAction action)
	{
		this.action = action;
	}
	
	@Override
	public void onValuesChosen(String sport, String region, String city)
	{
		// The chosen values are stored before the filter is applied, so later loads reuse them.
		action.hideFilter();
		action.filterSport = sport;
		action.filterCity = city;
		action.applyFilter(sport, city);
	}
}

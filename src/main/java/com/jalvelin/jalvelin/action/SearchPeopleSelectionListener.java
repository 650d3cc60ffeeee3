/*
 * Keeps a shared set of selected filter values in step with taps, and passes the updated set to
 * SearchPeopleAction after every change.
 */
package com.jalvelin.jalvelin.action;

import java.util.Set;

import com.jalvelin.jalvelin.widget.SelectionListener;

class SearchPeopleSelectionListener implements SelectionListener {
	
	final SearchPeopleAction searchPeopleAction;
	final Set selectedSet;
	
	SearchPeopleSelectionListener(SearchPeopleAction searchPeopleAction, Set set) {
		this.searchPeopleAction = searchPeopleAction;
		this.selectedSet = set;
	}

	@Override
	public void onSelect(String item) {
		
		// "0" clears every other choice before it is added, so selecting it leaves the set as just
		// {"0"}.
		if (item.equals("0")) {
			
			selectedSet.removeAll(selectedSet);
			
		}
		
		selectedSet.add(item);
		
		searchPeopleAction.refreshSelection(selectedSet);
	}

	@Override
	public void onDeselect(String item) {
		
		selectedSet.remove(item);
		
		searchPeopleAction.refreshSelection(selectedSet);
	}

}

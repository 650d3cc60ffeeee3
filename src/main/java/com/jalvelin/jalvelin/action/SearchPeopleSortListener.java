/*
 * Applies the chosen sort order in people search. It marks the matching option selected, deselects
 * the rest, shows the option's label and restarts the search from maxDistance "0".
 */
package com.jalvelin.jalvelin.action;

import java.util.Map;

import com.jalvelin.jalvelin.widget.SelectionListener;

class SearchPeopleSortListener implements SelectionListener {
	
	final SearchPeopleAction searchPeopleAction;
	
	SearchPeopleSortListener(SearchPeopleAction searchPeopleAction) {
		this.searchPeopleAction = searchPeopleAction;
	}

	@Override
	public void onSelect(String item) {

	    for(Map<String, Object> map : searchPeopleAction.sortList){
			
			if(map.get("result").equals(item)){
				map.put("is_sel", true);
				searchPeopleAction.sortText.setText(""+map.get("text"));
				searchPeopleAction.selectedSort = item;
				searchPeopleAction.maxDistance = "0";
				// reloadUsers runs inside the loop, once for each option that matches.
				searchPeopleAction.reloadUsers();

			}else {
				map.put("is_sel", false);
			}
		}
	
	}

	@Override
	public void onDeselect(String item) {

	}


}

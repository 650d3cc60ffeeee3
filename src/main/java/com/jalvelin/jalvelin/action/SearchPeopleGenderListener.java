/*
 * Applies a gender filter chosen in the people search. It marks the matching option selected,
 * clears the others, shows the option's label and reloads the user list.
 */
package com.jalvelin.jalvelin.action;

import java.util.Map;

import com.jalvelin.jalvelin.widget.SelectionListener;

class SearchPeopleGenderListener implements SelectionListener {
	
	final SearchPeopleAction searchPeopleAction;
	
	SearchPeopleGenderListener(SearchPeopleAction searchPeopleAction) {
		this.searchPeopleAction = searchPeopleAction;
	}

	@Override
	public void onSelect(String item) {
		
		for(Map<String, Object> map : searchPeopleAction.genderList){
			
			if((""+map.get("result")).equals(item)){
				map.put("is_sel", true);
				// Resetting maxDistance to "0" makes SearchPeopleLoadCallback drop the old results
				// before adding the reloaded ones.
				searchPeopleAction.maxDistance = "0";
				searchPeopleAction.selectedGender = item;
				searchPeopleAction.genderText.setText(""+map.get("text"));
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

package com.jalvelin.jalvelin.widget;

/**
 * Receives the chosen keyword, gender and sport ids in one callback.
 */
public interface SelectionCallback {
	void onValuesChosen(String keyword, String gender, String sports);
}

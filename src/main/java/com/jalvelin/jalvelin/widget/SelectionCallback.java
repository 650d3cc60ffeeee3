package com.jalvelin.jalvelin.widget;

/**
 * Receives three chosen string values in one callback.
 */
public interface SelectionCallback {
	void onValuesChosen(String selection, String year, String salesName);
}

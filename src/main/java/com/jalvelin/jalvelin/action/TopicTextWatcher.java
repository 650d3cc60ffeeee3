/*
 * Attached to a text field, it calls SelectTopicActivity.searchTopics with the whole current text
 * after each edit; the other two callbacks do nothing.
 */
package com.jalvelin.jalvelin.action;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches topics again each time the typed text changes.
 */
class TopicTextWatcher implements TextWatcher {

	final SelectTopicActivity activity;

	TopicTextWatcher(SelectTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs even when the field is cleared, passing an empty string.
		activity.searchTopics(s.toString());
	}
}

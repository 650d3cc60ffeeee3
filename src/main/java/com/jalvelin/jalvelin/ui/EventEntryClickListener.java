/*
 * Click handler for the home event entry: it passes the current event badge count to
 * EventsHomeAction as the is_update extra, then resets the badge to hidden with text "0".
 */
package com.jalvelin.jalvelin.ui;

import android.content.Intent;
import android.view.View;

import com.jalvelin.jalvelin.action.event.EventsHomeAction;

class EventEntryClickListener implements View.OnClickListener {

	final HomeMiddleFragment fragment;

	EventEntryClickListener(HomeMiddleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.context, EventsHomeAction.class);
		fragment.eventNumberView.setVisibility(View.GONE);
		// Empty text gives 0, otherwise the text is parsed, so "3" sends 3. The count must be read
		// before the setText("0") below.
		intent.putExtra("is_update",
				fragment.eventNumberView.getText().toString().length() == 0 ? 0 : Integer.parseInt(fragment.eventNumberView
						.getText().toString()));
		fragment.eventNumberView.setText("0");
		fragment.startActivity(intent);

	}

}

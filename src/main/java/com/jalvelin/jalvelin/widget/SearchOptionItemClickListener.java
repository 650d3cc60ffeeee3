/*
 * Copies the chosen option's text onto the owner's current button, so currentButton must already
 * be set by a tap on a type button.
 */
package com.jalvelin.jalvelin.widget;

import android.view.View;
import android.widget.AdapterView;

class SearchOptionItemClickListener implements AdapterView.OnItemClickListener {
	final SearchSelectView mOwner;

	SearchOptionItemClickListener(SearchSelectView owner) {
		mOwner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mOwner.currentButton.setText((CharSequence) mOwner.options
				.get(position));
	}
}

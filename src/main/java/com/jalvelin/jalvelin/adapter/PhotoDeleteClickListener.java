/*
 * Removes one photo path from PhotoAddAdapter's list when a row's delete button is tapped.
 */
package com.jalvelin.jalvelin.adapter;

import android.view.View;

class PhotoDeleteClickListener implements View.OnClickListener {
	final PhotoAddAdapter adapter;

	private String path = "";

	public PhotoDeleteClickListener(PhotoAddAdapter adapter, String str) {
		this.adapter = adapter;
		path = str;
	}

	@Override
	public void onClick(View v) {
		// remove(Object) drops only the first equal string, so with duplicate paths one tap
		// removes one copy. notifyDataSetChanged then redraws the list.
		adapter.photoPaths.remove(path);
		adapter.notifyDataSetChanged();		
	}
}

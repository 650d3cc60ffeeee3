package com.jalvelin.jalvelin.action.status;

import android.graphics.Bitmap;
import android.view.View;

/**
 * A long press on a loaded photo makes it the one to save and opens the save panel.
 */
class StatusImageLongClickListener implements View.OnLongClickListener {
	final StatusImageFragment fragment;

	StatusImageLongClickListener(StatusImageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onLongClick(View view) {
		// The loading listener tags the view with its bitmap once loaded; before that there is
		// nothing to save.
		if (!(view.getTag() instanceof Bitmap)) {
			return false;
		}
		StatusImageAction.shareBitmap = (Bitmap) view.getTag();
		StatusImageAction.optionLayout.setVisibility(View.VISIBLE);
		return true;
	}
}

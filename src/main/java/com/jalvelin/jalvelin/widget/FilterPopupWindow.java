/*
 * Popup that ignores drop-down requests arriving within 500 ms of its last dismiss, so a dismiss
 * followed at once by a show does not reopen it.
 */
package com.jalvelin.jalvelin.widget;

import android.view.View;
import android.widget.PopupWindow;

public class FilterPopupWindow extends PopupWindow {
	final SearchFilterButton mOwner;

	public FilterPopupWindow(SearchFilterButton owner, View contentView,
			int width, int height) {
		super(contentView, width, height);
		mOwner = owner;
	}

	private long mLastDismissTime = 0;

	@Override
	public void dismiss() {
		mLastDismissTime = System.currentTimeMillis();
		super.dismiss();
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		// in case of bounonsing between dismiss then show
		if (System.currentTimeMillis() - mLastDismissTime > 500) {
			super.showAsDropDown(anchor, xoff, yoff);
		} else {
			// An ignored request restarts the wait: after a dismiss at 1000, a show at 1300 is
			// ignored, and the next show must come after 1800.
			mLastDismissTime = System.currentTimeMillis();
		}
	}
}

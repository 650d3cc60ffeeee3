/*
 * On the first layout pass, stores the header content's height as the owner's full header height,
 * then unregisters so it runs only once.
 */
package com.jalvelin.jalvelin.widget;

import android.view.ViewTreeObserver;

class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final XListView mOwner;

	HeaderLayoutListener(XListView owner) {
		mOwner = owner;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		mOwner.mHeaderHeight = mOwner.mHeaderContent.getHeight();
		mOwner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}

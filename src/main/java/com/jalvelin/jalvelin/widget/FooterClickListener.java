/*
 * Passes a tap on the list footer to the owner's startLoadMore, which ignores it while a load is
 * under way.
 */
package com.jalvelin.jalvelin.widget;

import android.view.View;

class FooterClickListener implements android.view.View.OnClickListener {

	final XListView mOwner;

	FooterClickListener(XListView owner) {
		mOwner = owner;
	}

	@Override
	public void onClick(View v) {
		mOwner.startLoadMore();
	}
}

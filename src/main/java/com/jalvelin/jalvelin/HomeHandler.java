package com.jalvelin.jalvelin;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Any message shows signInView only when needSignIn is set, and then hides topFragment's view
 * in its place.
 */
class HomeHandler extends Handler {

	final HomeAction homeAction;

	HomeHandler(HomeAction homeAction) {
		super();
		this.homeAction = homeAction;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		homeAction.signInView.setVisibility(homeAction.needSignIn ? View.VISIBLE : View.GONE);
		homeAction.topFragment.indicatorView.setVisibility(homeAction.needSignIn ? View.INVISIBLE : View.VISIBLE);
	}
}

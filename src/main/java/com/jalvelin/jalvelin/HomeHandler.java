package com.jalvelin.jalvelin;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Any message shows signInView only when needSignIn is set, and makes topFragment's view
 * invisible.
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
		homeAction.topFragment.view.setVisibility(View.INVISIBLE);
	}
}

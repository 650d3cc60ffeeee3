/*
 * Click handler that ends the login screen's first-run flow by calling finishFirstRun on it.
 */
package com.jalvelin.jalvelin;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
	final LoginAction action;

	LoginClickListener(LoginAction action) {
		this.action = action;
	}

	public void onClick(View arg0) {
		action.finishFirstRun();
	}

}

/*
 * On a click, shifts the login form up 150 pixels unless it is already shifted, sharing
 * scrollShifted with the focus and keyboard handlers.
 */
package com.jalvelin.jalvelin;

import android.view.View;

class PasswordClickListener implements View.OnClickListener {
	final LoginAction loginAction;

	PasswordClickListener(LoginAction loginAction) {
		super();
		this.loginAction = loginAction;
	}

	@Override
	public void onClick(View v) {
		if (!loginAction.scrollShifted) {
			loginAction.scrollShifted = true;
			loginAction.mainLayout.scrollTo(0, 150);
		}
	}
}

/*
 * Undoes the login form's upward shift. On keyboard state -2 it scrolls mainLayout back to the top
 * if it was shifted and clears scrollShifted; every other state is ignored.
 */
package com.jalvelin.jalvelin;

import com.jalvelin.jalvelin.widget.KeyboardStateListener;

class KeyboardStateHandler implements KeyboardStateListener {
	final LoginAction loginAction;

	KeyboardStateHandler(LoginAction loginAction) {
		super();
		this.loginAction = loginAction;
	}

	@Override
	public void onKeyboardStateChanged(int state) {
		switch (state) {
		case -2:
			if (loginAction.scrollShifted)
				loginAction.mainLayout.scrollTo(0, 0);
			loginAction.scrollShifted = false;
			break;

		}
	}
}

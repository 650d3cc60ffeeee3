/*
 * When the watched field gains focus, shifts the login form up 150 pixels once; scrollShifted
 * stops repeated focus events from scrolling again.
 */
package com.jalvelin.jalvelin;

import android.view.View;

class FocusScrollListener implements View.OnFocusChangeListener {
	final LoginAction loginAction;

	FocusScrollListener(LoginAction loginAction) {
		super();
		this.loginAction = loginAction;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (!loginAction.scrollShifted) {
				loginAction.scrollShifted = true;
				loginAction.mainLayout.scrollTo(0, 150);
			}

		}
	}
}

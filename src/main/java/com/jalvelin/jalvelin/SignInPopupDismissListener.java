/*
 * Closes the sign-in reward popup on click, then hides the home screen's sign-in view and shows
 * the top fragment's indicator in its place.
 */
package com.jalvelin.jalvelin;

import android.view.View;
import android.widget.PopupWindow;

class SignInPopupDismissListener implements View.OnClickListener {
	final HomeSignInCallback owner;
	final PopupWindow popupWindow;
	
	SignInPopupDismissListener(HomeSignInCallback owner, PopupWindow popupWindow) {
		this.owner = owner;
		this.popupWindow = popupWindow;
	}
	
	public void onClick(View v) {
		popupWindow.dismiss();
		// The home screen is reached through owner, the callback that built the popup.
		owner.action.signInView.setVisibility(View.GONE);
		owner.action.topFragment.indicatorView.setVisibility(View.VISIBLE);
	}
}

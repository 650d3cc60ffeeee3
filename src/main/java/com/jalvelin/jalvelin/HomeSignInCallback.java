/*
 * Shows the sign-in reward popup after a successful sign-in request. It inflates a full-screen
 * layout, fills in the streak days and coin amount from the response, and anchors it to the top of
 * the drawer layout. A click anywhere on it dismisses it through SignInPopupDismissListener; a
 * failed request only shows the error text as a toast.
 */
package com.jalvelin.jalvelin;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class HomeSignInCallback implements ResultCallback {
	final HomeAction action;

	HomeSignInCallback(HomeAction a) {
		this.action = a;
	}

	@Override
	public void onSuccess(JSONObject json) {
		View popView = LayoutInflater.from(action).inflate(
				R.layout.ui_pop_signin_complete, null);
		TextView textSignDays = (TextView) popView
				.findViewById(R.id.sign_days);
		TextView textSignCoin = (TextView) popView.findViewById(R.id.sign_coin);

		// If a key is missing the exception is logged and the popup still appears, keeping layout
		// defaults for whichever text was not set.
		try {
			int days = json.getInt("sign_keep_days");
			int coin = json.getInt("coin_amount");
			textSignDays.setText("" + days);
			textSignCoin.setText("" + coin);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Matching the parent in both dimensions makes the whole screen the click target that
		// dismisses the popup.
		PopupWindow popup = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popView.setOnClickListener(new SignInPopupDismissListener(this, popup));
		popup.showAtLocation(
				(View) action.findViewById(R.id.drawer_layout), Gravity.TOP, 0, 0);
	}

	@Override
	public void onError(SPError error) {
		action.showToast(error.error);
	}
}

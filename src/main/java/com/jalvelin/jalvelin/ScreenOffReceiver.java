package com.jalvelin.jalvelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Home key (system dialogs closed) or screen off: marks home for the slower background location
 * rate, which onPause applies and onResume undoes.
 */
class ScreenOffReceiver extends BroadcastReceiver {
	final HomeAction homeAction;

	ScreenOffReceiver(HomeAction homeAction) {
		this.homeAction = homeAction;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		homeAction.needsRefresh = true;
	}
}

/*
 * Routes broadcasts to the home screen: a chat action refreshes the top fragment's message alert,
 * and a friends action reloads the friend list.
 */
package com.jalvelin.jalvelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HomeBroadcastReceiver extends BroadcastReceiver {
	final HomeAction action;
	
	HomeBroadcastReceiver(HomeAction action) {
		this.action = action;
	}
	
	@Override
    public void onReceive(Context context, Intent intent) {
		// Actions are compared by exact string equality; any other action falls through and does
		// nothing.
		if(intent.getAction().equals("com.jalvelin.chat")) {
			action.topFragment.refreshMsgAlert();
        } else if (intent.getAction().equals("com.jalvelin.friends")) {
        	action.loadFriends();
        }
    }
}

package com.jalvelin.jalvelin;

/**
 * Posted one second after each onResume: refreshes the message dot, so messages stored by
 * MsgService meanwhile show up.
 */
class DelayedTasksRunnable implements Runnable {
	final HomeAction action;

	DelayedTasksRunnable(HomeAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		if (action.topFragment != null) {
			action.topFragment.refreshMsgAlert();
		}
	}
}

package com.jalvelin.jalvelin.ui;

/**
 * Starts the recommend carousel's auto-scroll: any pending step is removed first, so repeated
 * starts keep a single 5000 ms loop.
 */
class AutoScrollStartRunnable implements Runnable {
	final HomeBottomFragment owner;

	AutoScrollStartRunnable(HomeBottomFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.autoScrollHandler.removeMessages(0);
		owner.autoScrollHandler.sendEmptyMessageDelayed(0, 5000);
	}
}

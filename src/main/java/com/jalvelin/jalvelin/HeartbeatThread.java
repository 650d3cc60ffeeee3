/*
 * Background thread that sends a single Ping packet over the application's xmppConnection when it
 * runs.
 */
package com.jalvelin.jalvelin;

import com.jalvelin.jalvelin.bean.Ping;

class HeartbeatThread extends Thread {

	@Override
	public void run() {
		Ping ping = new Ping();
		homeAction.app.xmppConnection.sendPacket(ping);
	}

	final HomeAction homeAction;

	HeartbeatThread(HomeAction homeAction) {
		super();
		this.homeAction = homeAction;
	}

}

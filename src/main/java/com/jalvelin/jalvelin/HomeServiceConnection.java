/*
 * Binds the home screen to the message service: on connection it unwraps the binder, stores the
 * service on the application object, initializes its connection, then flags the screen as bound.
 */
package com.jalvelin.jalvelin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jalvelin.jalvelin.service.MsgBinder;

class HomeServiceConnection implements ServiceConnection {
	final HomeAction action;
	
	HomeServiceConnection(HomeAction action) {
		this.action = action;
	}
	
	public void onServiceConnected(ComponentName className, IBinder service) {
		// Bound to the message service: take the service instance from the binder
		MsgBinder binder = (MsgBinder) service;
		action.app.msgService = binder.getService();
		// 初始化连接
		action.app.msgService.initialize();
		// Set last, so serviceBound reads true only once msgService is set and initialized.
		action.serviceBound = true;
	}

	/**
	 * Nothing is reset on disconnect, so msgService and serviceBound keep their last values.
	 */
	public void onServiceDisconnected(ComponentName arg0) {
	}
}

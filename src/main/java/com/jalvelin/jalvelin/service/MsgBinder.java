/*
 * Binder whose getService hands callers the MsgService it was built with.
 */
package com.jalvelin.jalvelin.service;

import android.os.Binder;

public class MsgBinder extends Binder{
	final MsgService service;

	public MsgBinder(MsgService service) {
		this.service = service;
	}
	
	public MsgService getService() {
		return this.service;
	}
	
}

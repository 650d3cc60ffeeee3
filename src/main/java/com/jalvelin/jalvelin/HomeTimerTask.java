/*
 * Timer job that, on each run, posts an empty message with what code 0 to the given handler,
 * handing the work from the timer thread to the handler's thread.
 */
package com.jalvelin.jalvelin;

import android.os.Handler;

import java.util.TimerTask;

class HomeTimerTask extends TimerTask {
	final HomeAction action;
	final Handler handler;
	
	HomeTimerTask(HomeAction action, Handler handler) {
		this.action = action;
		this.handler = handler;
	}
	
	@Override
	public void run() {   
        handler.sendEmptyMessage(0);    
    }   
}

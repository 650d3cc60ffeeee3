/*
 * Worker thread that reads one page of messages for SystemInfoAction's msgSource uuid, using
 * pageIndex and pageSize, and posts the list to the given handler.
 */
package com.jalvelin.jalvelin.action;

import android.os.Handler;
import android.os.Message;

import com.jalvelin.jalvelin.database.MessageDao;

class SystemInfoLoadThread extends Thread {
    final SystemInfoAction systemInfoAction;
    final Handler handler;

    SystemInfoLoadThread(final SystemInfoAction systemInfoAction, final Handler handler) {
        this.systemInfoAction = systemInfoAction;
        this.handler = handler;
    }

    @Override
    public void run() {
        // obtainMessage binds the message to this handler, so sendMessage delivers msg.obj to its
        // handleMessage on the handler's thread.
        Message msg = handler.obtainMessage();
        msg.obj = new MessageDao(systemInfoAction).getMessages(systemInfoAction, systemInfoAction.msgSource.uuid, systemInfoAction.pageIndex, systemInfoAction.pageSize);
        handler.sendMessage(msg);
    }
}

/*
 * Receives the message list loaded off the main thread and replaces SystemInfoAction's infos with
 * it, then notifies the adapter.
 */
package com.jalvelin.jalvelin.action;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class SystemInfoHandler extends Handler {
    final SystemInfoAction systemInfoAction;

    SystemInfoHandler(final SystemInfoAction systemInfoAction) {
        this.systemInfoAction = systemInfoAction;
    }

    @Override
    public void handleMessage(Message msg) {
        // Emptying and refilling in place keeps the infos list object itself unchanged.
        systemInfoAction.infos.removeAll(systemInfoAction.infos);
        systemInfoAction.infos.addAll((List) msg.obj);
        systemInfoAction.adapter.notifyDataSetChanged();
    }
}

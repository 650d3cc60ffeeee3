/*
 * A dialog button handler that only shows a fixed toast on the EventsInfoAction screen and changes
 * no state.
 */
package com.jalvelin.jalvelin.action.event;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final EventsInfoAction owner;

    CancelClickListener(EventsInfoAction activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.showToast("取消");
    }

}

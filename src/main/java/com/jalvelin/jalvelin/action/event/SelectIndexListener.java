/*
 * Stores the tapped index in owner.selectedIndex as a 1-based number, so the first item (0) gives
 * 1.
 */
package com.jalvelin.jalvelin.action.event;

import android.content.DialogInterface;

class SelectIndexListener implements DialogInterface.OnClickListener {
    final EventsInfoAction owner;

    SelectIndexListener(EventsInfoAction activity) {
        super();
        this.owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.selectedIndex = which + 1;
    }
}

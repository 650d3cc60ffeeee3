/*
 * Passes the checkbox's state to sendJoinRequest when the dialog button is pressed; which button
 * it was is not checked.
 */
package com.jalvelin.jalvelin.action.event;

import android.content.DialogInterface;
import android.widget.CheckBox;

class CheckBoxDialogClickListener implements DialogInterface.OnClickListener {

    final CheckBox checkBox;
    final EventsInfoAction activity;

    CheckBoxDialogClickListener(EventsInfoAction activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.sendJoinRequest(checkBox.isChecked());
    }
}

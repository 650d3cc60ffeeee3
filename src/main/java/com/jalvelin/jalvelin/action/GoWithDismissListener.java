/*
 * Dialog button handler that only dismisses the dialog and does not touch the map activity or its
 * service.
 */
package com.jalvelin.jalvelin.action;

import android.content.DialogInterface;

class GoWithDismissListener implements DialogInterface.OnClickListener {
    final GoWithMapActivity activity;
    GoWithDismissListener(GoWithMapActivity goWithMapActivity) {
        this.activity = goWithMapActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

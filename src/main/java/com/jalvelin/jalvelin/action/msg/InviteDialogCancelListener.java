/*
 * Negative button of the dialog shown when another user accepts an invitation. It only closes the
 * dialog, so no map opens and nothing is sent.
 */
package com.jalvelin.jalvelin.action.msg;

import android.content.DialogInterface;

class InviteDialogCancelListener implements DialogInterface.OnClickListener {
    final ChatMessageReceiver receiver;

    InviteDialogCancelListener(ChatMessageReceiver chatMessageReceiver) {
        receiver = chatMessageReceiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

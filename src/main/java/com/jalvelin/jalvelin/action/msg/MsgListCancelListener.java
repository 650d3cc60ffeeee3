/*
 * Cancel button of MsgListAction's delete prompt. It only dismisses the dialog and keeps the
 * record.
 */
package com.jalvelin.jalvelin.action.msg;

import android.content.DialogInterface;

class MsgListCancelListener implements DialogInterface.OnClickListener {
    final MsgListAction listAction;

    MsgListCancelListener(MsgListAction msgListAction) {
        listAction = msgListAction;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Confirm button of MsgListAction's delete prompt. It deletes the long-pressed conversation source
 * and reloads the list only when the deletion reports success.
 */
package com.jalvelin.jalvelin.action.msg;

import android.content.DialogInterface;

import com.jalvelin.jalvelin.database.MessageDao;

class DeleteMsgListener implements DialogInterface.OnClickListener {
    final MsgListAction listAction;
    final long position;

    DeleteMsgListener(MsgListAction msgListAction, long index) {
        listAction = msgListAction;
        position = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MessageDao dao = new MessageDao(listAction);
        // position holds the long-clicked row id, cast to an index into msgList.
        boolean result = dao.deleteMsgSource(listAction,
                listAction.msgList.get((int) position));
        if (result)
            listAction.reloadMsgSources();
    }
}

/*
 * Applies the remark typed into HeInfoAction's dialog when its button is pressed. Text longer than
 * 7 characters is rejected with a toast; otherwise it becomes peopleInfo.nick and is saved.
 */
package com.jalvelin.jalvelin.action.profile;

import android.content.DialogInterface;
import android.widget.EditText;

class RemarkDialogListener implements android.content.DialogInterface.OnClickListener {
    final HeInfoAction action;
    final EditText remarkEdit;

    RemarkDialogListener(HeInfoAction heinfoaction, EditText edittext) {
        action = heinfoaction;
        remarkEdit = edittext;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        String s = remarkEdit.getText().toString();
        // Exactly 7 characters are accepted, and so is an empty field, which stores an empty
        // remark.
        if (s.length() > 7) {
            action.showToast("备注限制在7字以内");
            return;
        } else {
            action.peopleInfo.nick = s;
            action.updateRemark();
            return;
        }
    }
}

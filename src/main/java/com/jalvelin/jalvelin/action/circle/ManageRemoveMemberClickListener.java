/*
 * Confirms removing a member. It shows progress and sends a delete request for the current team
 * and member, and RemoveMemberCallback later closes the dialog.
 */
package com.jalvelin.jalvelin.action.circle;

import android.content.DialogInterface;

class ManageRemoveMemberClickListener implements DialogInterface.OnClickListener {
    final CircleManageMemberView view;
    ManageRemoveMemberClickListener(CircleManageMemberView view) {
        this.view = view;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.progressDialog.show();
        view.api.deleteMember(view.team.id, view.memberId, new RemoveMemberCallback(this));
    }
}

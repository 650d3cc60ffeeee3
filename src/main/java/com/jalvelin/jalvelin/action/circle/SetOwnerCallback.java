/*
 * After a member is made owner, it closes the progress dialog, marks the result OK, sets the
 * member's local role to 100 and redraws without refetching. A failure only closes the dialog.
 */
package com.jalvelin.jalvelin.action.circle;

import android.app.Activity;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class SetOwnerCallback implements ResultCallback {
    final CircleManageMemberView view;

    SetOwnerCallback(CircleManageMemberView view) {
        this.view = view;
    }

    @Override
    public void onError(SPError error) {
        view.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(JSONObject data) {
        view.progressDialog.dismiss();
        view.setResult(Activity.RESULT_OK);
        view.member.team_member.role = 100;
        view.refreshMembers();
    }
}

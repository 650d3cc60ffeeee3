package com.jalvelin.jalvelin.action.circle;

import android.app.Activity;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class SetAdminCallback implements ResultCallback {
    final CircleManageMemberView view;

    SetAdminCallback(CircleManageMemberView view) {
        this.view = view;
    }

    @Override
    public void onError(SPError error) {
        view.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(JSONObject data) {
        view.progressDialog.dismiss();
        // RESULT_OK lets the calling screen see that a change was made.
        view.setResult(Activity.RESULT_OK);
        // Role value 50 is written to the managed member's local copy so refreshMembers can redraw without
        // refetching.
        view.member.team_member.role = 50;
        view.refreshMembers();
    }
}

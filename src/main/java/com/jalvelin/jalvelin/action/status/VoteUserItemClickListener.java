/*
 * Opens the profile screen for a user tapped in a status's voter list, passing the user's id as
 * "uid" and the nickname as "nick" in the intent.
 */
package com.jalvelin.jalvelin.action.status;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalvelin.jalvelin.action.profile.HeInfoAction;
import com.jalvelin.jalvelin.bean.CommonUserInfo;

class VoteUserItemClickListener implements AdapterView.OnItemClickListener {
    final StatusVoteUserAction action;

    VoteUserItemClickListener(StatusVoteUserAction action) {
        this.action = action;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position is offset by the list header
        CommonUserInfo info = this.action.userList.get(position - 1);
        // A null entry in userList is skipped, so tapping it does nothing.
        if (info != null) {
            Intent intent = new Intent(this.action.activity, HeInfoAction.class);
            intent.putExtra("uid", info.id);
            intent.putExtra("nick", info.nick);
            this.action.startActivity(intent);
        }
    }
}

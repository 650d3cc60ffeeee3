/*
 * Opens HeInfoAction for one user when clicked, passing the uid and nickname fixed at construction
 * as the "uid" and "nick" extras.
 */
package com.jalvelin.jalvelin.action.event;

import android.content.Intent;
import android.view.View;

import com.jalvelin.jalvelin.action.profile.HeInfoAction;

class OpenProfileClickListener implements View.OnClickListener {

    final EventsInfoAction activity;
    final int uid;
    final String nickName;

    OpenProfileClickListener(EventsInfoAction activity, int uid, String nickName) {
        this.activity = activity;
        this.uid = uid;
        this.nickName = nickName;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, HeInfoAction.class);
        intent.putExtra("uid", uid);
        intent.putExtra("nick", nickName);
        activity.startActivity(intent);
    }
}

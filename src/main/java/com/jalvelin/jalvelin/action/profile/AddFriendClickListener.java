/*
 * Handles a tap on the button in a matched phone-contact row. For a contact with a nonzero id it
 * opens either a chat or that user's profile page, chosen by the owning screen's chatMode flag.
 */
package com.jalvelin.jalvelin.action.profile;

import android.content.Intent;
import android.view.View;

import com.jalvelin.jalvelin.action.msg.ChatAction;
import com.jalvelin.jalvelin.bean.CommonUserInfo;
import com.jalvelin.jalvelin.utils.Tools;

class AddFriendClickListener implements View.OnClickListener {
    final FriendListAdapter adapter;
    final CommonUserInfo mMContact;

    AddFriendClickListener(FriendListAdapter adapter, CommonUserInfo info) {
        this.adapter = adapter;
        this.mMContact = info;
    }

    @Override
    public void onClick(View view) {
        // An id of 0 means no account is attached, so the tap does nothing.
        if (mMContact.id != 0) {
            if (adapter.action.chatMode) {
                Intent intent = new Intent(adapter.action.activity, ChatAction.class);
                intent.putExtra("msgsourceinfo", Tools.buildMsgSourceInfo(adapter.action.activity, 0, mMContact.id, mMContact.jid, mMContact.name, mMContact.head_at));
                adapter.action.startActivity(intent);
            } else {
                // The profile page receives the account id as "uid" and a display nick.
                Intent intent = new Intent(adapter.action.activity, HeInfoAction.class);
                intent.putExtra("uid", mMContact.id);
                // Uses the nick when it is non-null and non-empty, and otherwise falls back to the
                // name.
                String nick = (mMContact.nick != null && !"".equals(mMContact.nick)) ? mMContact.nick : mMContact.name;
                intent.putExtra("nick", nick);
                adapter.action.startActivity(intent);
            }
        }
    }
}

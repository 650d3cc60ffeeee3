/*
 * Reacts to a tap on a phone-contact list row. When the contact is already a friend it opens a
 * chat or the friend's profile, depending on chatMode. Taps on other rows do nothing.
 */
package com.jalvelin.jalvelin.action.profile;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalvelin.jalvelin.action.msg.ChatAction;
import com.jalvelin.jalvelin.bean.CommonUserInfo;
import com.jalvelin.jalvelin.utils.Tools;

class CommonUserItemClickListener implements AdapterView.OnItemClickListener {
    final MyFriendAction action;

    CommonUserItemClickListener(MyFriendAction action) {
        this.action = action;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one ahead of the phoneContacts index, so position 1 reads index 0.
        CommonUserInfo userInfo = action.phoneContacts.get(position - 1);
        // is_friend is only set by ContactsMatchListener, so contacts not matched to an account
        // never respond.
        if (userInfo.is_friend) {
            if (action.chatMode) {
                Intent intent = new Intent(action.activity, ChatAction.class);
                intent.putExtra("msgsourceinfo", Tools.buildMsgSourceInfo(action.activity, 0, userInfo.id, userInfo.jid, userInfo.name, userInfo.head_at));
                action.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("uid", userInfo.id);
                // Uses the nick when it is non-null and non-empty, and otherwise the name.
                String nick = (userInfo.nick != null && !"".equals(userInfo.nick)) ? userInfo.nick : userInfo.name;
                intent.putExtra("nick", nick);
                intent.setClass(action.activity, HeInfoAction.class);
                action.startActivity(intent);
            }
        }
    }
}

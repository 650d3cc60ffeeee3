/*
 * Opens the friend tapped in the friends list, either as a chat or as a profile page, depending on
 * the screen's chatMode flag.
 */
package com.jalvelin.jalvelin.action.profile;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalvelin.jalvelin.action.msg.ChatAction;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.utils.Tools;

/** 因为我的好友界面入口区分了对话模式和查看模式,所以在这里需要对这两种情况做处理。 */
class PeopleItemClickListener implements AdapterView.OnItemClickListener {
    final MyFriendAction action;

    PeopleItemClickListener(MyFriendAction action) {
        this.action = action;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one ahead of the contacts index, so position 1 reads index 0.
        PeopleInfo people = action.contacts.get(position - 1);
        if (action.chatMode) {
            Intent intent = new Intent(action.activity, ChatAction.class);
            // The chat screen receives a message-source object built from the friend's id, jid,
            // name and head_at.
            intent.putExtra("msgsourceinfo", Tools.buildMsgSourceInfo(action.activity, 0, people.id, people.jid, people.name, people.head_at));
            action.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("uid", people.id);
            // Uses the nick when it is non-null and non-empty, and otherwise the name.
            String nick = (people.nick != null && !"".equals(people.nick)) ? people.nick : people.name;
            intent.putExtra("nick", nick);
            intent.setClass(action.activity, HeInfoAction.class);
            action.startActivity(intent);
        }
    }
}

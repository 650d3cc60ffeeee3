/*
 * Receives the contact list built by ContactsLoadThread on this Handler's thread. It replaces the
 * contents of the shared phoneContacts list, refreshes the adapter and then calls inviteMobiles on
 * the screen.
 */
package com.jalvelin.jalvelin.action.profile;

import android.os.Handler;
import android.os.Message;

import com.jalvelin.jalvelin.bean.CommonUserInfo;

import java.util.ArrayList;

class FriendListHandler extends Handler {
    final MyFriendAction action;

    FriendListHandler(MyFriendAction action) {
        this.action = action;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        ArrayList<CommonUserInfo> mDataList = (ArrayList<CommonUserInfo>) msg.obj;
        // The contents are replaced in place, so the adapter keeps reading the same list object.
        action.phoneContacts.removeAll(action.phoneContacts);
        action.phoneContacts.addAll(mDataList);
        action.phoneAdapter.notifyDataSetChanged();
        action.inviteMobiles();
    }
}

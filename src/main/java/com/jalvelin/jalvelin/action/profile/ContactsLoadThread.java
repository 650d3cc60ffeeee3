/*
 * Reads every phone-number entry from the device contacts provider on a background thread, ordered
 * by the provider's primary sort key, and turns each into a CommonUserInfo. The finished list is
 * posted to the screen's handler as a Message, so the shared list is replaced only on the
 * handler's thread. The cursor is kept on the screen in action.cursor rather than closed here.
 */
package com.jalvelin.jalvelin.action.profile;

import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.jalvelin.jalvelin.bean.CommonUserInfo;

import java.util.ArrayList;

class ContactsLoadThread extends Thread {
    final MyFriendAction action;

    ContactsLoadThread(MyFriendAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        try {
            // The Phone content URI yields one row per phone number, so a contact with two numbers
            // produces two entries.
            Uri PHONE_CONTACTS_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            Cursor managedCursor = action.getContentResolver().query(
                    PHONE_CONTACTS_URI,
                    new String[]{
                            Contacts.DISPLAY_NAME,
                            Contacts.SORT_KEY_PRIMARY,
                            Phone.CONTACT_ID,
                            Phone.NUMBER
                    },
                    null,
                    null,
                    /* ASC by default */
                    Contacts.SORT_KEY_PRIMARY
            );

            ArrayList<CommonUserInfo> mDataList = new ArrayList<CommonUserInfo>();


            if (managedCursor.moveToFirst()) {
                do {
                    CommonUserInfo commonUserInfo = new CommonUserInfo();
                    String phoneNumber = managedCursor.getString(managedCursor.getColumnIndex(Phone.NUMBER));
                    // Columns 0 and 1 are read by position, which relies on the projection order
                    // above: display name first, sort key second.
                    String callerName = managedCursor.getString(0);
                    String sortKey = managedCursor.getString(1);
                    // The index letter derived from the sort key is stored in nick, and
                    // FriendListAdapter shows it on header rows.
                    String indexNum = MyFriendAction.getIndexLetter(sortKey);
                    int contactId = managedCursor.getInt(managedCursor.getColumnIndex(Phone.CONTACT_ID));

                    commonUserInfo.name = callerName;
                    commonUserInfo.nick = indexNum;
                    commonUserInfo.mobile = phoneNumber;
                    // This is the device contact id. ContactsMatchListener overwrites it with the
                    // account id when the number matches.
                    commonUserInfo.id = contactId;
                    // Rows without a display name are dropped.
                    if (callerName != null) {
                        mDataList.add(commonUserInfo);
                    }
                } while (managedCursor.moveToNext());
                // The cursor is stored only when the query returned at least one row.
                action.cursor = managedCursor;
            }

            // The message is sent even for an empty list, so the handler clears the shown
            // contacts.
            Message msg = action.handler .obtainMessage();
            msg.obj = mDataList;
            action.handler.sendMessage(msg);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}

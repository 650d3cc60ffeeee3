/*
 * Opens the HeInfoAction profile screen for a contact row, passing the contact's id as "uid" and
 * using the adapter's MyContactList as the launching context.
 */
package com.jalvelin.jalvelin.action;

import android.content.Intent;
import android.view.View;

import com.jalvelin.jalvelin.action.profile.HeInfoAction;
import com.jalvelin.jalvelin.bean.CommonUserInfo;

class ContactInviteClickListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    final CommonUserInfo contactInfo;

    ContactInviteClickListener(ContactListAdapter contactListAdapter, CommonUserInfo commonUserInfo) {
        this.adapter = contactListAdapter;
        this.contactInfo = commonUserInfo;
    }

    @Override
    public void onClick(View v) {
        // A contact whose id is 0 makes the tap do nothing.
        if (this.contactInfo.id != 0) {
            Intent intent = new Intent(this.adapter.list, HeInfoAction.class);
            intent.putExtra("uid", this.contactInfo.id);
            this.adapter.list.startActivity(intent);
        }
    }
}

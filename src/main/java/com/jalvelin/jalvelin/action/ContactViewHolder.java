/*
 * Caches the four row views found once in ContactListAdapter.getView, so rebinding a recycled row
 * skips findViewById; it also holds a reference to that adapter.
 */
package com.jalvelin.jalvelin.action;

import android.widget.Button;
import android.widget.TextView;

import com.jalvelin.jalvelin.widget.SYNCImageView;

class ContactViewHolder {
    SYNCImageView avatar;
    Button inviteButton;
    TextView name;
    TextView sportName;
    final ContactListAdapter adapter;

    ContactViewHolder(ContactListAdapter contactListAdapter) {
        this.adapter = contactListAdapter;
    }
}

/*
 * Caches the child views of one FriendListAdapter row, stored as the row view's tag. Header rows
 * fill only title, and contact rows fill the other four view fields.
 */
package com.jalvelin.jalvelin.action.profile;

import android.widget.Button;
import android.widget.TextView;

import com.jalvelin.jalvelin.widget.SYNCImageView;

class ViewHolder {
    final FriendListAdapter adapter;
    TextView name;
    Button addButton;
    SYNCImageView avatar;
    TextView spName;
    TextView title;

    ViewHolder(FriendListAdapter adapter) {
        this.adapter = adapter;
    }
}

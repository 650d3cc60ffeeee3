/*
 * Groups an avatar, name, content, time text and image view for one row, and keeps a reference to
 * the MsgSourceAdapter that created it.
 */
package com.jalvelin.jalvelin.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.jalvelin.jalvelin.widget.SYNCImageView;

class ItemHolder {
    final MsgSourceAdapter owner;
    SYNCImageView avatar;
    TextView name;
    TextView content;
    TextView time;
    ImageView image;

    ItemHolder(MsgSourceAdapter owner) {
        this.owner = owner;
    }
}

/*
 * Holds the avatar and four text views of one notice row, kept as the row's tag by NoticeAdapter.
 */
package com.jalvelin.jalvelin.adapter;

import android.widget.TextView;

import com.jalvelin.jalvelin.widget.SYNCImageView;

class NoticeHolder {
    public SYNCImageView avatar;
    public TextView name;
    public TextView time;
    public TextView content;
    public TextView type;
}

/*
 * Holds one member-list row's views; header rows fill only headerTitle and member rows fill every
 * other field, leaving the unused ones null.
 */
package com.jalvelin.jalvelin.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.widget.SYNCImageView;

class MemberViewHolder {
    SYNCImageView avatar;
    LinearLayout optionLayout;
    TextView name;
    TextView role;
    TextView slogan;
    TextView balance;
    TextView payButton;
    TextView reduceButton;
    TextView headerTitle;

    MemberViewHolder() {
    }
}

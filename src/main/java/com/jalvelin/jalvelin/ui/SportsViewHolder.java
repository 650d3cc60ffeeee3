/*
 * Holds one sports row's views; SportsAdapter keeps it as the row tag to reuse on recycling.
 */
package com.jalvelin.jalvelin.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.jalvelin.jalvelin.widget.SYNCImageView;

class SportsViewHolder {
    final SportsSelectFragment owner;
    SportsViewHolder(SportsSelectFragment owner) {
        this.owner = owner;
    }

    ImageView icon;
    TextView name;
    SYNCImageView picture;
}

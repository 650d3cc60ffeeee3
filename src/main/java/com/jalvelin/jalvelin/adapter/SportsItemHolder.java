/*
 * Caches a sports filter row's icon, name and select button for reuse through the view tag.
 */
package com.jalvelin.jalvelin.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.jalvelin.jalvelin.widget.SYNCImageView;

class SportsItemHolder {
    public SYNCImageView icon;
    public TextView nameView;
    public Button selectButton;
}

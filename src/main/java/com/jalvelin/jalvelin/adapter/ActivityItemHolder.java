/*
 * Holds the views of one ui_item_recommend row, so ActivityListAdapter looks them up once per
 * inflated row and gets them back from the view tag.
 */
package com.jalvelin.jalvelin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvelin.jalvelin.widget.SYNCImageView;

class ActivityItemHolder {
    public SYNCImageView avatar;
    public TextView descView;
    public TextView titleView;
    public View container;
    public ImageView timeIcon;
    public TextView timeView;
    public TextView typeView;
    public TextView locationView;
    public TextView distanceView;
}

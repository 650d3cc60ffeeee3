/*
 * Holds the views of one map search row, so GymMapAdapter can refill a recycled row without
 * looking them up again.
 */
package com.jalvelin.jalvelin.action.gym;

import android.widget.ImageView;
import android.widget.TextView;

import com.jalvelin.jalvelin.widget.SYNCImageView;

class GymMapViewHolder {
	final GymMapAdapter adapter;
	
	GymMapViewHolder(GymMapAdapter adapter) {
		this.adapter = adapter;
	}
	
	public TextView name;
    public TextView address;
    public SYNCImageView icon;
    public ImageView selectedMark;
}

/*
 * On click, toggles isSelected on one SportsModel and then notifies the adapter, so the rows are
 * rebound and the select button's background follows the new state.
 */
package com.jalvelin.jalvelin.adapter;

import android.view.View;

import com.jalvelin.jalvelin.bean.SportsModel;

class SportsSelectListener
        implements View.OnClickListener {
    final SportsFilterAdapter adapter;
    final SportsModel sport;

    SportsSelectListener(SportsFilterAdapter adapter, SportsModel sport) {
        this.adapter = adapter;
        this.sport = sport;
    }

    public void onClick(View view) {
        this.sport.isSelected = (!this.sport.isSelected);
        this.adapter.notifyDataSetChanged();
    }
}

/*
 * Toggles the selection of one fixed sports row, reaching the fragment through the adapter's
 * owner.
 */
package com.jalvelin.jalvelin.ui;

import android.view.View;

class SportsItemClickListener implements View.OnClickListener{
    final SportsAdapter owner;
    final int position ;
    SportsItemClickListener(SportsAdapter owner ,int position){
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.owner.toggleSelection(position);
    }



}

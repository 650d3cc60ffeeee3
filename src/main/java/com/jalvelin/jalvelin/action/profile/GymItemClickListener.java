/*
 * Opens GymViewAction for the gym row tapped in MyFavouritesAction's gym list, passing that gym's
 * id as the "gid" extra.
 */
package com.jalvelin.jalvelin.action.profile;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalvelin.jalvelin.action.gym.GymViewAction;
import com.jalvelin.jalvelin.bean.GymModel;

class GymItemClickListener implements AdapterView.OnItemClickListener {
    final MyFavouritesAction owner;

    GymItemClickListener(MyFavouritesAction owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Positions are shifted by one, so position 1 is gyms.get(0); position 0 would ask for
        // index -1 and throw.
        GymModel gymModel = owner.gyms.get(position - 1);
        Intent intent = new Intent();
        intent.putExtra("gid", gymModel.id);
        intent.setClass(owner.activity, GymViewAction.class);
        owner.startActivity(intent);
    }
}

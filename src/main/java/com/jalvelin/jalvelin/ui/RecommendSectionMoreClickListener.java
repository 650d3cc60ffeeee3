/*
 * Opens RecommendAction when the carousel section's more link is tapped, building the intent from
 * the fragment's host activity and starting it through the fragment.
 */
package com.jalvelin.jalvelin.ui;

import android.content.Intent;
import android.view.View;

import com.jalvelin.jalvelin.action.RecommendAction;

class RecommendSectionMoreClickListener implements View.OnClickListener{
    final HomeBottomFragment owner;

    RecommendSectionMoreClickListener(HomeBottomFragment homeBottomFragment) {
        owner = homeBottomFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.homeAction, RecommendAction.class);
        owner.startActivity(intent);
    }
}

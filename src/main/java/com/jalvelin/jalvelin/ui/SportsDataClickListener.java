/*
 * Opens SportsDataAction when a signed-in user taps the ranking area of the home top panel;
 * without loginInfo it shows the sign-in prompt.
 */
package com.jalvelin.jalvelin.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.jalvelin.jalvelin.action.SportsDataAction;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.utils.Tools;

class SportsDataClickListener implements OnClickListener {
    final HomeTopFragment fragment;

    SportsDataClickListener(HomeTopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (SportsApplication.getInstance().loginInfo != null) {
            // Uses the fragment's homeAction as context, which onCreateView sets before this
            // listener is attached.
            Intent intent = new Intent(this.fragment.homeAction, SportsDataAction.class);
            this.fragment.startActivity(intent);
            return;
        }
        Tools.showLoginRequiredDialog(this.fragment.getActivity());
    }
}

/*
 * Opens SportsDataNewAction from the data area of the home top panel for a signed-in user and
 * otherwise shows the sign-in prompt; unlike the avatar listener it checks only loginInfo, not
 * peopleInfo.
 */
package com.jalvelin.jalvelin.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.jalvelin.jalvelin.action.SportsDataNewAction;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.utils.Tools;

 class DataClickListener implements OnClickListener {
    final HomeTopFragment fragment;

    DataClickListener(HomeTopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (SportsApplication.getInstance().loginInfo != null) {
            Intent intent = new Intent();
            intent.setClass(this.fragment.getActivity(), SportsDataNewAction.class);
            this.fragment.startActivity(intent);
        } else {
            Tools.showLoginRequiredDialog(this.fragment.getActivity());
        }
    }
}

/*
 * Handles the enter button on the last guide page by casting the hosting activity to LoginAction
 * and asking it to hide the guide, so that host must be a LoginAction.
 */
package com.jalvelin.jalvelin.ui;

import android.view.View;

import com.jalvelin.jalvelin.LoginAction;

class GuideButtonClickListener implements View.OnClickListener{
    final GuideImageFragment3 owner;

    GuideButtonClickListener(GuideImageFragment3 guideImageFragment3) {
        owner = guideImageFragment3;
    }

    @Override
    public void onClick(View v) {
        LoginAction action = (LoginAction)owner.getActivity();
        action.hideGuide();
    }
}

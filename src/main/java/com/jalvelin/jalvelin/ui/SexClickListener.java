/*
 * Handles taps on the two sex rows of EditUserSexAction by checking the tapped row's box and
 * clearing the other, so at most one is set; taps on any other view are ignored.
 */
package com.jalvelin.jalvelin.ui;

import android.view.View;

import com.jalvelin.jalvelin.R;

class SexClickListener implements View.OnClickListener{
    final EditUserSexAction owner;

    SexClickListener(EditUserSexAction editUserSexAction) {
        owner = editUserSexAction;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llSir:
                owner.sirCheckBox.setChecked(true);
                owner.ladyCheckBox.setChecked(false);
                break;
            case R.id.llLady:
                owner.sirCheckBox.setChecked(false);
                owner.ladyCheckBox.setChecked(true);
                break;
        }
    }
}

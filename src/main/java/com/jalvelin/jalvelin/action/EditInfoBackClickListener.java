package com.jalvelin.jalvelin.action;

import android.view.View;

/**
 * The back click saves the current fragment instead of closing directly.
 */
class EditInfoBackClickListener implements View.OnClickListener
{
    final EditInfoManagerAction activity;

    EditInfoBackClickListener(final EditInfoManagerAction activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.saveFragment();
    }
}

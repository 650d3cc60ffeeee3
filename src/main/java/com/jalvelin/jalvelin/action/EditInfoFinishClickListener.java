/*
 * Click handler for the edit-info host that ends it directly, unlike the back listener, which
 * calls saveFragment.
 */
package com.jalvelin.jalvelin.action;

import android.view.View;

/**
 * Closes the host without saving.
 */
class EditInfoFinishClickListener implements View.OnClickListener
{
    final EditInfoManagerAction activity;

    EditInfoFinishClickListener(final EditInfoManagerAction activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}

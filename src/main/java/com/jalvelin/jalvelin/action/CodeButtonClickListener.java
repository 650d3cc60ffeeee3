/*
 * Click handler that sends the verification code again by calling updateMobile on the code-entry
 * screen.
 */
package com.jalvelin.jalvelin.action;

import android.view.View;

class CodeButtonClickListener implements View.OnClickListener
{
    final BundleMobileCodeAction activity;

    CodeButtonClickListener(final BundleMobileCodeAction activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0)
    {
        activity.updateMobile();
    }
}

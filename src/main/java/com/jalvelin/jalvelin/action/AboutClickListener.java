/*
 * Forwards every tap on the view it is attached to into AboutAction.openWebsite and does nothing
 * else.
 */
package com.jalvelin.jalvelin.action;

import android.view.View;

class AboutClickListener implements View.OnClickListener {
    final AboutAction action;

    AboutClickListener(AboutAction aboutAction) {
        this.action = aboutAction;
    }

    @Override
    public void onClick(View v) {
        this.action.openWebsite();
    }
}

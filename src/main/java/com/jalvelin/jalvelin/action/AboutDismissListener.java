/*
 * Click listener that closes the dialog whose button was pressed, whatever the button index.
 */
package com.jalvelin.jalvelin.action;

import android.content.DialogInterface;

class AboutDismissListener implements DialogInterface.OnClickListener {
    final AboutAction aboutAction;

    AboutDismissListener(final AboutAction aboutAction) {
        this.aboutAction = aboutAction;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

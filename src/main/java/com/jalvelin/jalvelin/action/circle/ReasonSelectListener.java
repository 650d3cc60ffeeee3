/*
 * Records the chosen report reason as the dialog item index plus one, so the first item becomes
 * reasonType 1.
 */
package com.jalvelin.jalvelin.action.circle;

import android.content.DialogInterface;

/**
 * 选择举报理由
 */
class ReasonSelectListener implements DialogInterface.OnClickListener {
    final CircleViewAction view;
    ReasonSelectListener(CircleViewAction view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.reasonType = which + 1;
    }
}

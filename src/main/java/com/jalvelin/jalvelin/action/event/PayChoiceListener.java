/*
 * Records which option was tapped in owner.payChoice. PayMethodListener reads it later, mapping 0
 * to alipay and anything else to yuepay.
 */
package com.jalvelin.jalvelin.action.event;

import android.content.DialogInterface;

class PayChoiceListener implements DialogInterface.OnClickListener {
    final EventsInfoAction owner;

    PayChoiceListener(EventsInfoAction activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.payChoice = which;
    }

}

/*
 * Handles the confirm button of the payment dialog. It reads the choice stored earlier by
 * PayChoiceListener: 0 calls payByMethod with alipay, and any other value calls it with yuepay.
 */
package com.jalvelin.jalvelin.action.event;

import android.content.DialogInterface;

import com.jalvelin.jalvelin.api.EventsAPI.PayMethod;

class PayMethodListener implements DialogInterface.OnClickListener {
    final EventsInfoAction owner;

    PayMethodListener(EventsInfoAction activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index is read when the user confirms, so only the last option tapped counts.
        if (owner.payChoice == 0) {
            owner.payByMethod(PayMethod.alipay);
        } else {
            owner.payByMethod(PayMethod.yuepay);
        }
    }

}

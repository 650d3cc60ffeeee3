/*
 * Caches the four TextViews of one account-log row so AccountLogAdapter can refill a recycled row
 * without looking them up again.
 */
package com.jalvelin.jalvelin.adapter;

import android.widget.TextView;

class AccountLogHolder {
    final AccountLogAdapter owner;
    public TextView name;
    public TextView money;
    public TextView time;
    public TextView payMethod;

    AccountLogHolder(AccountLogAdapter owner) {
        this.owner = owner;
    }
}

/*
 * Caches the name, money, time and payment text views of one order row for reuse by OrderAdapter.
 */
package com.jalvelin.jalvelin.adapter;

import android.widget.TextView;

class OrderHolder {
    final OrderAdapter owner;
    public TextView name;
    public TextView money;
    public TextView time;
    public TextView payType;

    OrderHolder(OrderAdapter owner) {
        this.owner = owner;
    }
}

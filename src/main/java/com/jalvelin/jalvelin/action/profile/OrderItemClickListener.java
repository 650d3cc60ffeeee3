/*
 * Opens EventsInfoAction for the tapped order in OrderListFragment, passing the order's
 * activity_id as the "aid" extra.
 */
package com.jalvelin.jalvelin.action.profile;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalvelin.jalvelin.action.event.EventsInfoAction;
import com.jalvelin.jalvelin.bean.Order;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final OrderListFragment owner;

    OrderItemClickListener(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted by one, so position 1 is orders.get(0); position 0 would ask for
        // index -1 and throw.
        Order order = owner.orders.get(position - 1);
        Intent intent = new Intent();
        intent.setClass(owner.getActivity(), EventsInfoAction.class);
        intent.putExtra("aid", order.activity_id);
        owner.startActivity(intent);
    }
}

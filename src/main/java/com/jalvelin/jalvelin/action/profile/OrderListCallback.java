/*
 * Appends a page of orders to OrderListFragment's list and toggles the empty-state image. On
 * failure it rolls page back by one, shows the error, stamps the refresh time and stops both list
 * indicators.
 */
package com.jalvelin.jalvelin.action.profile;

import android.view.View;
import android.widget.Toast;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.Order;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

class OrderListCallback implements ResultCallback {
    final OrderListFragment owner;

    OrderListCallback(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(SPError error) {
        // The failed page is asked for again on the next load-more.
        if (owner.page > 1) {
            owner.page--;
        }
        Toast.makeText(owner.getActivity(), error.error, Toast.LENGTH_LONG).show();
        owner.listView.setRefreshTime(owner.timeFormat.format(new Date()));
        owner.listView.stopLoadMore();
        owner.listView.stopRefresh();
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // This list is never used; the rows come from BeanTools.json2Orders.
        new ArrayList<Order>();
        ArrayList<Order> orders = BeanTools.json2Orders(jsonObject);
        // Orders are only appended; the fragment's refresh is a no-op, so the list only grows.
        owner.orders.addAll(orders);
        if (owner.orders.size() > 0) {
            owner.rootView.findViewById(R.id.sp_img_notata).setVisibility(View.GONE);
        } else {
            owner.rootView.findViewById(R.id.sp_img_notata).setVisibility(View.VISIBLE);
        }
        owner.adapter.notifyDataSetChanged();
        // onRefreshComplete is the only list call on success; the refresh time is not updated
        // here.
        owner.listView.onRefreshComplete();
    }
}

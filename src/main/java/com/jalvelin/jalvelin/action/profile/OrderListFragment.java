/*
 * Shows one member's activity orders for a team in a paged XListView, loading 40 per page.
 * onCreateView reads team_id and user_id back from the arguments, builds the list, then requests
 * page 1. Each load-more advances page and asks for the next slice, and OrderListCallback appends
 * the result or rolls page back. Pull-down refresh is disabled.
 */
package com.jalvelin.jalvelin.action.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.adapter.OrderAdapter;
import com.jalvelin.jalvelin.api.UserApi;
import com.jalvelin.jalvelin.bean.Order;
import com.jalvelin.jalvelin.widget.ListViewListener;
import com.jalvelin.jalvelin.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class OrderListFragment extends Fragment implements ListViewListener {

    /**
     * Used when the system recreates the fragment; the ids come back from the arguments.
     */
    public OrderListFragment() {
    }

    /**
     * team_id and user_id also go into the arguments, so onCreateView reads them from the same
     * place after either constructor.
     */
    public OrderListFragment(String type, int team_id, int user_id) {
        this.type = type;
        this.teamId = team_id;
        this.userId = user_id;
        Bundle args = new Bundle();
        args.putInt("team_id", team_id);
        args.putInt("user_id", user_id);
        setArguments(args);
    }

    View rootView;
    private String type = null;
    XListView listView;
    ArrayList<Order> orders;
    OrderAdapter adapter = null;
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Pages count from 1; the offset sent to the server is derived from this value.
     */
    int page = 1;
    private int pageSize = 40;
    private int teamId;
    private int userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ui_listview, null);
        teamId = getArguments().getInt("team_id");
        userId = getArguments().getInt("user_id");
        // initView must run first: it creates orders, adapter and listView, which the callback
        // started by loadData writes to.
        initView();
        loadData();
        return rootView;
    }

    private void initView() {
        listView = (XListView) rootView.findViewById(R.id.ui_xlistview);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        // Pull-down is turned off to match the empty onRefresh; only pull-up paging is active.
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);

        orders = new ArrayList<Order>();
        adapter = new OrderAdapter(orders, getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OrderItemClickListener(this));
    }

    private void loadData() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // offset is in rows: page 3 with pageSize 40 sends offset 80 and limit 40.
        map.put("offset", (page - 1) * pageSize);
        map.put("limit", pageSize);
        map.put("team_id", teamId);
        map.put("user_id", userId);
        UserApi.getInstance().getMemberActivityOrders(map, new OrderListCallback(this));
    }

    @Override
    public void onRefresh() {

    }

    /**
     * page advances before the request is answered and goes back if the request fails.
     * Results are appended by OrderListCallback.
     */
    @Override
    public void onLoadMore() {
        page += 1;
        loadData();
    }

}

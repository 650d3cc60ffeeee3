/*
 * Lists event orders in a ListView, one row per Order, showing the activity name, the paid amount
 * in yuan, the creation time converted from UTC to local time, and a payment line. buildPayText
 * builds the payment line from the order's pay state and, for paid orders, a method label from
 * EventsAPI.PayMethod. Rows are inflated once and their text views cached in an OrderHolder tag.
 */
package com.jalvelin.jalvelin.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.api.EventsAPI;
import com.jalvelin.jalvelin.bean.Order;
import com.jalvelin.jalvelin.utils.UtcTimeUtils;

import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class OrderAdapter extends BaseAdapter {
    private Activity activity = null;
    private ArrayList<Order> orders;
    private LayoutInflater inflater = null;
    /**
     * pay_state indexes these labels directly, so it is expected to lie from 0 to 4. Index 1 is
     * the paid state that buildPayText checks.
     */
    private String[] payStatusLabels = {
        "未支付", "已支付", "待退款", "已退款", "完成"
    };

    public OrderAdapter(ArrayList<Order> orders, Activity activity) {
        this.orders = orders;
        this.activity = activity;
        inflater = this.activity.getLayoutInflater();
    }

    private String buildPayText(Order order) {
        // A method label is added only when pay_state is 1 and pay_method equals the value of
        // alipay, wxpay or yuepay. A paid alipay order gives the alipay label, a space and "已支付".
        // An unpaid order, or one with an unknown method, gives only a space before its status
        // label.
        StringBuffer sb = new StringBuffer();
        if (order.pay_state == 1) {
            if (EventsAPI.PayMethod.alipay.getValue().equals(order.pay_method)) {
                sb.append(EventsAPI.PayMethod.alipay.getLabel());
            } else if (EventsAPI.PayMethod.wxpay.getValue().equals(order.pay_method)) {
                sb.append(EventsAPI.PayMethod.wxpay.getLabel());
            } else if (EventsAPI.PayMethod.yuepay.getValue().equals(order.pay_method)) {
                sb.append(EventsAPI.PayMethod.yuepay.getLabel());
            }
        }
        sb.append(" " + payStatusLabels[order.pay_state]);
        return sb.toString();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderHolder holder = null;
        if (convertView == null) {
            holder = new OrderHolder(this);
            convertView = inflater.inflate(R.layout.ui_my_event_bill_list_item_layout, null);
            holder.name
                    = (TextView) convertView.findViewById(R.id.my_event_bill_list_item_name);
            holder.money
                    = (TextView) convertView.findViewById(R.id.my_event_bill_list_item_money);
            holder.time
                    = (TextView) convertView.findViewById(R.id.my_event_bill_list_item_time);
            holder.payType
                = (TextView) convertView.findViewById(R.id.my_event_bill_list_item_recharge_type);
            convertView.setTag(holder);
        } else {
            holder = (OrderHolder)convertView.getTag();
        }

        Order order = orders.get(position);
        holder.name.setText(order.activity_name);
        // The amount is followed by a space and then 元, unlike the account-log rows.
        holder.money.setText(order.pay_money + " 元");

        String payTime = UtcTimeUtils.convertUtcToLocal(order.created_at, "yyyy-MM-dd HH:mm:ss");
        holder.time.setText(payTime);
        holder.payType.setText(buildPayText(order));

        return convertView;
    }
}

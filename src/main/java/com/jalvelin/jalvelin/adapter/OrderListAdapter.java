/*
 * Supplies bill rows to a list. Each row shows the payer's name, a signed amount in yuan, a
 * payment state label, a payment method description and the local creation date. Rows are reused
 * through an OrderViewHolder stored in the view's tag.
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
import com.jalvelin.jalvelin.bean.Order;
import com.jalvelin.jalvelin.utils.UtcTimeUtils;

import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class OrderListAdapter extends BaseAdapter {
	private ArrayList<Order> orders = null;
	private Activity activity = null;
	private LayoutInflater inflater = null;
	/**
	 * Indexed directly by pay_state, so the state has to be 0 to 4; e.g. 1 selects the second
	 * label.
	 */
	private String[] payStates = {"待支付","已支付","待退款","已退款","完成"};
	
	public OrderListAdapter(ArrayList<Order> orderList, Activity activity) {
		this.orders = orderList;
		this.activity = activity;
		this.inflater = this.activity.getLayoutInflater();
	}
	
	/**
	 * method must not be null, since equals is called on it. An unknown method adds no name, so
	 * the text starts with the space before the purpose. Type 0 picks the first purpose, and any
	 * other type picks the second; e.g. alipay with 0 gives "支付宝 参加活动".
	 */
	private String describePayment(String method, int type) {
		StringBuffer sb = new StringBuffer();
		if (method.equals("alipay")) {
			sb.append("支付宝");
		} else if (method.equals("weixin")) {
			sb.append("微信");
		}
		
		if (type == 0) {
			sb.append(" 参加活动");
		} else {
			sb.append(" 充值");
		}
		return sb.toString();
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int idx) {
		// Returns no item; getView reads each order from orders by index.
		return null;
	}

	@Override
	public long getItemId(int idx) {
		return 0;
	}

	@Override
	public View getView(int idx, View convertView, ViewGroup arg2) {
		OrderViewHolder ovh = null;
		// A null convertView means no recycled row: inflate and cache the five text views;
		// otherwise reuse the holder from the tag.
		if(convertView == null) {
			ovh = new OrderViewHolder(this);
			convertView = inflater.inflate(R.layout.ui_my_circle_bill_list_item_layout, null);
			ovh.name = (TextView) convertView.findViewById(R.id.my_circle_bill_list_item_name);
			ovh.money = (TextView) convertView.findViewById(R.id.my_circle_bill_list_item_money);
			ovh.time = (TextView) convertView.findViewById(R.id.my_circle_bill_list_item_time);
			ovh.payState = (TextView) convertView.findViewById(R.id.my_circle_bill_list_item_pay_state);
			ovh.payMethod = (TextView) convertView.findViewById(R.id.my_circle_bill_list_item_pay_method);
			convertView.setTag(ovh);
		} else {
			ovh = (OrderViewHolder)convertView.getTag();
		}
		
		Order order = orders.get(idx);
		
		ovh.name.setText(order.pay_user.name);
		// The sign depends only on refund_money, while the amount is always pay_money; e.g.
		// pay_money 50 with any positive refund shows "-50元", and with none shows "+50元".
		ovh.money.setText((order.refund_money > 0 ? "-" : "+") + order.pay_money + "元");
		ovh.payState.setText(payStates[order.pay_state]);
		ovh.payMethod.setText("通过 " + describePayment(order.pay_method, order.order_type));
		// Converts the UTC timestamp to a local date with no time part.
		String createdAt = UtcTimeUtils.convertUtcToLocal(order.created_at, "yyyy-MM-dd");
		ovh.time.setText(createdAt);
		
		return convertView;
	}
	
}

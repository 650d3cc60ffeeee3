/*
 * Plain holder for one order record with no logic; money fields mix types: pay_money is a double,
 * refund_money and discount are ints, and order_amount and pay_coins are Strings.
 */
package com.jalvelin.jalvelin.bean;

public class Order {
	public int team;
	public String finished_at;
	public int free_times;
	public String created_at;
	public int order_type;
	public double pay_money;
	public int id;
	public String paid_at;
	public String order_amount;
	public String pay_account;
	public ActivityInfoModel activity;
	public String pay_note;
	public int discount;// 优惠
	public String pay_trade_no;
	public int user;
	public int activity_id;
	public String activity_name;
	public String refund_at;
	public int refund_money;
	public String pay_method;
	public String order_no;
	public String pay_coins;
	public int pay_state;
	public BaseUserInfo pay_user;

}

/*
 * Serializable record of one account balance change: its type, the amount as a double, string
 * balances before and after, the time and a memo.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class AccountLog implements Serializable{

	private static final long serialVersionUID = 1L;

	public String change_type;
	
	public double money_change;
	
	public String money_after;
	
	public String money_before;
	
	public String created_at;
	
	public String memo;
	
}

/*
 * Serializable record of a user count, role, state, payment method and payment state, and GPS and
 * push flags.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class MineBean implements Serializable{

	public int users_count;
	public String pay_method;
	public int role;
	public int pay_state;
	public int state;
	public boolean gps_enabled;
	public boolean push_enabled;

}

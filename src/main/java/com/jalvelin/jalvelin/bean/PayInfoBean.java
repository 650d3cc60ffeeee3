/*
 * Fills its public fields in the constructor by parsing a payment JSON string with org.json.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInfoBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public int activity_id;
	public double pay_money;
	public String pay_method;
	public String order_string;
	public String status;
	public String result;
	public PayInfoBean(String json){
		// Null or empty input returns at once, so every field keeps its default: 0, 0.0 or null.
		if (json == null || json.length() == 0) {
			return;
		}
		// Each key is read with a getter that throws if the key is missing; the exception is only
		// printed, so keys read before the failure keep their values and later fields stay at
		// their defaults.
		try {
			JSONObject object =new JSONObject(json);
			result=object.getString("result");
			pay_money=object.getDouble("pay_money");
			pay_method=object.getString("pay_method");
			order_string=object.getString("order_string");
			activity_id=object.getInt("activity_id");
			status=object.getString("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Serializable coach service profile: zone, detail, gyms, target group, company, address, price,
 * mobile and location.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class CoachInfo implements Serializable {
	
	public String service_zone;
	
	public String service_detail;
	
	public Locationbean location;
	
	public String service_gyms;
	
	public String service_object;
	
	public String service_company;
	
	public String mobile;
	
	public String service_address;
	
	/**
	 * A boxed Boolean, so it can be null as well as true or false; unboxing a null throws
	 * NullPointerException.
	 */
	public Boolean display_mobile;
	
	public String service_price;

}

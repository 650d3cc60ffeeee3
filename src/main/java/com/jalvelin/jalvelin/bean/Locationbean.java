/*
 * Serializable place record whose name and region fields start empty, whose lat and lng start as
 * the string "0", and whose gym_id and alt have no explicit default.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

/**
 * 地点信息
 */
public class Locationbean implements Serializable {

	public Locationbean() {
		super();
	}
	public String province="";
	public String city="";
	public String name="";
	public String country="";
	public String lat="0";
	public String lng="0";
	
	public String gym_id;
	public float alt;

}

/*
 * Serializable base holding a time, an int sports type, a name, and coordinates kept as strings.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class BaseContentInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String time;
	
	public int sportsType;
	
	public String name;
	
	public String lat;
	
	public String lng; 
}

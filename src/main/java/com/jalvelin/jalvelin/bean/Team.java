/*
 * Minimal serializable team reference whose id is a String, not an int.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class Team implements Serializable{
	private static final long serialVersionUID = 1L;
	public String head_url;
	public String name;
	public String id;
}

/*
 * Serializable holder of a single name string.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class BillBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String name;

}

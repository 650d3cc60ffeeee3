/*
 * Serializable id, title and type triple with a fixed serialization version id.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class LatestMessage implements Serializable {

	private static final long serialVersionUID = 3559037715631550873L;

	public int id;
	public String title;
	public String type;

}

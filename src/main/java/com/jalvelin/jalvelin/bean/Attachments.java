/*
 * Serializable file attached to content, with its URL, type, pixel size and a byte size held as a
 * long.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class Attachments  implements Serializable {


	private static final long serialVersionUID = 1L;
	
	public int height;
	
	public String file_type;
	
	public int width;
	
	public String url;
	
	public long filesize;
	
	public int id;
	
	
	
}

/*
 * Serializable photo record with file size, dimensions, a remote url and an id, plus a localPath
 * string.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class VerifyPhoto implements Serializable{

	private static final long serialVersionUID = 2598326253641257745L;
	public int filesize;
	public int width;
	public int height;
	public String url;
     public String id;
     public String localPath;
}

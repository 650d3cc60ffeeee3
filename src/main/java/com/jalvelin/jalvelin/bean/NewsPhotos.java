/*
 * Serializable photo record with url, pixel size, id, coordinates and file size; coordinates and
 * file size are strings.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class NewsPhotos implements Serializable{

	public String url;
	public int height;
	public int id;
	public String lng;
	public String lat;
	public String filesize;
	public int width;

}

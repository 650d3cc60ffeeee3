/*
 * Serializable recommendation entry with a title, image, link and description, plus the linked
 * content's id, content_type and content_info.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class Recommend implements Serializable{
	private static final long serialVersionUID = 1L;
	public String title;
	public String image_url;
	public BaseContentInfo content_info;
	public int content_id;
	public String description;
	public int id;
	public String content_type;
	public String url;
	
}

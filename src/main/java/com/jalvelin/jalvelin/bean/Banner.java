/*
 * Serializable banner entry with an image URL, a link URL, a redirect URL and its pixel size.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class Banner implements Serializable {

	private static final long serialVersionUID = -1416855070009850437L;

	public String image_url;

    public String url;

    public int id;

    public String redirect_url;

    public int height;

    public int width;
}

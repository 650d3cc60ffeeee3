/*
 * Serializable saved bookmark: title, description, image, source and URL, plus the type and id of
 * the content it points to and its creation time.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class Bookmark implements Serializable {

	private static final long serialVersionUID = -7707829859558403335L;

    public String description;

    public String source;

    public String image;

    public int id;

    public String url;

    public String title;

    public String content_type;

    public int content_id;

    public String created_at;
}

/*
 * Serializable article entry in which every field is a String, including id and timestamps:
 * service, cover, link, url, title, author, type and description.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class NewsTimeline implements Serializable {

    public String service;

    public String cover;

    public String description;

    public String link;

    public String type;

    public String url;

    public String updated_at;

    public String title;

    public String id;

    public String author;

    public String created_at;

}

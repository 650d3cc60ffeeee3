/*
 * BaseContentInfo subtype carrying a topic's title, its poster summary and its team.
 */
package com.jalvelin.jalvelin.bean;

public class TopicContentInfo extends BaseContentInfo {
	private static final long serialVersionUID = 1L;
	public String title;
	public Poster poster;
	public Team team;
	public int id;

}

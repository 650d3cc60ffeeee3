/*
 * Holds the image view of one photo grid cell, kept as the cell's tag.
 */
package com.jalvelin.jalvelin.widget;

public class NewsPicViewHolder {
	final NewsPicGridAdapter mAdapter; 
	public SYNCImageView mImage;
	public NewsPicViewHolder(NewsPicGridAdapter adapter) {
		mAdapter = adapter;
	}
}

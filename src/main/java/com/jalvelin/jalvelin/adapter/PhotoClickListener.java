/*
 * Receives the list position of a tapped photo; NewsPhotoPagerAdapter hands one to every page it
 * builds.
 */
package com.jalvelin.jalvelin.adapter;

public interface PhotoClickListener {
	public void onPhotoClick(int position);
}

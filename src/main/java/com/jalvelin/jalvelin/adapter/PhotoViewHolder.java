/*
 * Keeps a PhotoAddAdapter row's image and delete views in the row's tag, so rebinding skips
 * findViewById.
 */
package com.jalvelin.jalvelin.adapter;

import android.widget.ImageView;

class PhotoViewHolder {
	final PhotoAddAdapter outer;

	public ImageView image = null;

	public ImageView deleteButton = null;

	PhotoViewHolder(PhotoAddAdapter outer) {
		this.outer = outer;
	}

}

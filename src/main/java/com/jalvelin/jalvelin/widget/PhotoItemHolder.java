/*
 * Caches one photo item's image and container views, stored as a view tag by PhotoListAdapter for
 * reuse.
 */
package com.jalvelin.jalvelin.widget;

import android.widget.LinearLayout;

public class PhotoItemHolder {
    final PhotoListAdapter adapter;
    public SYNCImageView image;
    public LinearLayout container;

    public PhotoItemHolder(PhotoListAdapter adapter) {
        this.adapter = adapter;

    }
}

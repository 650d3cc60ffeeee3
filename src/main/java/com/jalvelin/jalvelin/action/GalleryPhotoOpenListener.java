/*
 * Launches ImageViewActivity for a tapped thumbnail, passing the adapter's entire photo list
 * inside a Bundle under "data" and the tapped position as "index".
 */
package com.jalvelin.jalvelin.action;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class GalleryPhotoOpenListener implements View.OnClickListener {
    final GalleryPhotoAdapter adapter;
    final int position;

    GalleryPhotoOpenListener(GalleryPhotoAdapter galleryPhotoAdapter, int i) {
        this.adapter = galleryPhotoAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.context, ImageViewActivity.class);
        Bundle bundle = new Bundle();
        // Storing the list as a Serializable requires every NewsPhotos element to be Serializable
        // when the intent is marshalled.
        bundle.putSerializable("data", this.adapter.photos);
        intent.putExtra("data", bundle);
        intent.putExtra("index", this.position);
        this.adapter.context.startActivity(intent);
    }
}

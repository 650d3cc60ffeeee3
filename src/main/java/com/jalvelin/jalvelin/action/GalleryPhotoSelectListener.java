/*
 * In edit mode, records the tapped photo and its position on GalleryView as selectedPhoto and
 * previewIndex, then slides the gallery's bottom layout in with the sp_register_choose_up
 * animation.
 */
package com.jalvelin.jalvelin.action;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jalvelin.jalvelin.R;

class GalleryPhotoSelectListener implements View.OnClickListener {
    final GalleryPhotoAdapter adapter;
    final int position;

    GalleryPhotoSelectListener(GalleryPhotoAdapter galleryPhotoAdapter, int i) {
        this.adapter = galleryPhotoAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        this.adapter.gallery.selectedPhoto = this.adapter.photos.get(this.position);
        // previewIndex holds the adapter position, the same number GalleryPhotoOpenListener passes
        // as "index" for that photo.
        this.adapter.gallery.previewIndex = this.position;
        Animation slideIn = AnimationUtils.loadAnimation(this.adapter.context, R.anim.sp_register_choose_up);
        this.adapter.gallery.bottomLayout.startAnimation(slideIn);
        this.adapter.gallery.bottomLayout.setVisibility(View.VISIBLE);
    }
}

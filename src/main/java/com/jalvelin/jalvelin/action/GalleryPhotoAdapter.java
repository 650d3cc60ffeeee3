/*
 * Supplies square thumbnail cells for GalleryView's photo grid from the photos list. On every
 * bind, the gallery's canEdit flag decides whether a tap opens the full-screen viewer through
 * GalleryPhotoOpenListener or selects the photo through GalleryPhotoSelectListener.
 */
package com.jalvelin.jalvelin.action;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.NewsPhotos;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

import java.util.ArrayList;

class GalleryPhotoAdapter extends BaseAdapter {
    final GalleryView gallery;
    Context context;
    ArrayList<NewsPhotos> photos;

    public GalleryPhotoAdapter(GalleryView galleryView, Context c, ArrayList<NewsPhotos> photos) {
        this.gallery = galleryView;
        this.context = c;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return this.photos.size();
    }

    @Override
    public Object getItem(int position) {
        return this.photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SYNCImageView imageView;
        // New cells are sized from image_thumbnail_size on both axes and show default_pic until
        // loadImage finishes. Recycled cells are cast straight back to SYNCImageView, so every
        // convertView must come from this method.
        if (convertView == null) {
            imageView = new SYNCImageView(this.context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(this.gallery.getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size), this.gallery.getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size)));
            imageView.setImageResource(R.drawable.default_pic);
        } else {
            imageView = (SYNCImageView) convertView;
        }
        // The listener is replaced on every bind because a recycled cell carries its old position
        // and may have been bound before canEdit changed.
        if (!this.gallery.canEdit) {
            imageView.setOnClickListener(new GalleryPhotoOpenListener(this, position));
        } else {
            imageView.setOnClickListener(new GalleryPhotoSelectListener(this, position));
        }
        imageView.loadImage(Tools.getThumbUrl80x80(this.context, this.photos.get(position).url));
        return imageView;
    }
}

/*
 * Image view that loads a URL through Universal Image Loader with disk caching, either plain or
 * with rounded corners of a given radius. Every entry point records the URL and returns without
 * loading when it is null or empty. Only displayImage initialises the shared ImageLoader with a
 * default configuration, so the rounded and cached variants rely on it having been initialised
 * first. displayRoundedImage stores its options in roundOptions, which displayCachedImage then
 * reuses.
 */
package com.jalvelin.jalvelin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class SYNCImageView extends ImageView {

    private String imageUrl = null;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
    /**
     * Corner radius 120 and no memory cache until displayRoundedImage replaces these options.
     */
    private DisplayImageOptions roundOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(120)).build();

    public SYNCImageView(Context context) {
        super(context);
    }

    public SYNCImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SYNCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(String url) {
        displayImage(url, null);
    }

    public void loadImage(String url, ImageLoadingListener callback) {
        displayImage(url, callback);
    }

    /**
     * Despite the shared name, this overload rounds corners through loadRoundedImage.
     */
    public void loadImage(String url, ImageLoadingListener callback, int round) {
        loadRoundedImage(url, callback, round);
    }

    public void loadRoundedImage(String url, ImageLoadingListener callback, int round) {
        this.imageUrl = url;

        if (imageUrl == null || imageUrl.equals("")) {
            return;
        }

        // Built per call and not stored, so unlike displayRoundedImage it leaves roundOptions
        // untouched.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(round)).build();
        imageLoader.displayImage(imageUrl, this, displayImageOptions, callback);
    }

    public void displayImage(String url, ImageLoadingListener callback) {
        this.imageUrl = url;

        if (imageUrl == null || imageUrl.equals("")) {
            return;
        }

        // Lazy initialisation of the singleton loader; the other display methods skip this check.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getContext()));
        }

        imageLoader.displayImage(imageUrl, this, defaultOptions, callback);
    }

    public void displayImage(String url, ImageLoadingListener callback, int round) {
        displayRoundedImage(url, callback, round);
    }

    public void displayRoundedImage(String url, ImageLoadingListener callback, int round) {
        this.imageUrl = url;

        if (imageUrl == null || imageUrl.equals("")) {
            return;
        }

        // Overwrites the field, so a later displayCachedImage uses this radius and memory caching.
        roundOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(round)).build();
        imageLoader.displayImage(imageUrl, this, roundOptions, callback);
    }

    public void displayCachedImage(String url, ImageLoadingListener callback) {
        this.imageUrl = url;

        if (imageUrl == null || imageUrl.equals("")) {
            return;
        }

        // Reuses the last rounded options: radius 120 without memory cache until
        // displayRoundedImage has run.
        imageLoader.displayImage(imageUrl, this, roundOptions, callback);
    }
}

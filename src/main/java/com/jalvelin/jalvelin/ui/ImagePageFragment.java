/*
 * Shows one zoomable image: the URL comes from newInstance, survives recreation through the
 * saved-instance bundle, and is loaded into a PhotoView with ImageLoadingCallback driving the
 * progress bar. A URL that does not parse leaves the page without an image.
 */
package com.jalvelin.jalvelin.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.ImageViewActivity;
import com.jalvelin.jalvelin.widget.photoview.PhotoView;

import java.net.URL;

public final class ImagePageFragment extends Fragment {
    public String imageUrl;
    ProgressBar progressBar;
    private ImageLoadingListener loadingListener;

    public ImagePageFragment() {
        super();
        // Replaced by newInstance or by the saved value in onCreate.
        imageUrl = "???";
        loadingListener = new ImageLoadingCallback(this);
    }

    public static ImagePageFragment newInstance(ImageViewActivity activity, String content) {
        ImagePageFragment fragment = new ImagePageFragment();
        fragment.imageUrl = content;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the URL written by onSaveInstanceState under the same key, so both keys must
        // stay identical.
        if ((savedInstanceState != null) && (savedInstanceState.containsKey("TestFragment:Content"))) {
            this.imageUrl = savedInstanceState.getString("TestFragment:Content");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.sp_image_item_layout, null);
        PhotoView photoView = (PhotoView) layout.findViewById(R.id.image_layout_item_img);
        this.progressBar = (ProgressBar) layout.findViewById(R.id.progressbar);

        // new URL throws MalformedURLException for a string without a known protocol; the catch
        // then skips loading and the layout is returned without an image.
        try {
            // 校验地址格式，非法时抛出异常
            URL pictureURL = new URL(imageUrl);

            String imageUri = imageUrl;
            // The suffix is appended only for loading; imageUrl itself is saved without it.
            photoView.setImageUrl(imageUrl + "!t720.jpg", this.loadingListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return layout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("TestFragment:Content", this.imageUrl);
    }
}

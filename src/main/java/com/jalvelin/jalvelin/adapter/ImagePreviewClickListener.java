/*
 * On click, reads the image path stored in the clicked view's tag and starts ImageViewActivity
 * from the host adapter's activity, passing that path as the "path" extra. The tag must be a
 * String, or the cast fails.
 */
package com.jalvelin.jalvelin.adapter;

import android.content.Intent;
import android.view.View;

import com.jalvelin.jalvelin.action.ImageViewActivity;

class ImagePreviewClickListener
        implements View.OnClickListener {
    final TopicPostAdapter host;

    ImagePreviewClickListener(TopicPostAdapter adapter) {
        this.host = adapter;
    }

    public void onClick(View view) {
        String path = (String) view.getTag();
        Intent intent = new Intent(this.host.activity, ImageViewActivity.class);
        intent.putExtra("path", path);
        this.host.activity.startActivity(intent);
    }
}

/*
 * Handles every link tapped in the topic WebView. Image links open ImageViewActivity with the URL
 * as the "path" extra, and other links go to an ACTION_VIEW intent. Returning true stops the
 * WebView from navigating itself, even for a null or empty URL.
 */
package com.jalvelin.jalvelin.adapter;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvelin.jalvelin.action.ImageViewActivity;

class TopicWebViewClient extends WebViewClient {
    final TopicPostAdapter adapter;

    TopicWebViewClient(TopicPostAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && !"".equals(url)) {
            // The suffix is everything after the last dot, so "a/b.png" yields "png" but
            // "a/b.png?x=1" yields "png?x=1". The second check passes only when the text between
            // the first and second "?" is exactly "type=image".
            String suffix = url.substring(url.lastIndexOf(".") + 1, url.length());
            String[] segs = url.split("\\?");

            // Image links open in the in-app viewer, everything else in an external app
            if (adapter.imageSuffixes.contains(suffix) || (segs.length > 1 && segs[1].equals("type=image"))) {
                Intent intent = new Intent(adapter.activity, ImageViewActivity.class);
                intent.putExtra("path", url);
                adapter.activity.startActivity(intent);
            } else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                adapter.activity.startActivity(intent);
            }
        }
        return true;
    }
}

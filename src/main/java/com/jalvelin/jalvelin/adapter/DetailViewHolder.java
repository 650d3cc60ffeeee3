/*
 * Caches the child views of one post row, including text, location, reply, attachment and WebView
 * parts, so TopicPostAdapter can rebind a recycled row without looking its views up again. host
 * points to the owning adapter.
 */
package com.jalvelin.jalvelin.adapter;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.widget.SYNCImageView;

class DetailViewHolder
{
  SYNCImageView image;
  TextView postContentText;
  TextView posterNameText;
  LinearLayout attachmentsLayout;
  LinearLayout locationLayout;
  LinearLayout replyLayout;
  TextView postTimeText;
  ImageView icon;
  TextView locationView;
  TextView replyPosterNameText;
  TextView replyContentText;
  TextView deleteView;
  TextView floorText;
  WebView webView;
  final TopicPostAdapter host;

  DetailViewHolder(TopicPostAdapter adapter)
  {
    this.host = adapter;
  }
}

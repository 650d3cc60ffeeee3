package com.jalvelin.jalvelin.adapter;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.widget.SYNCImageView;

/**
 * Holds the views of one detail row. The adapter fills the fields, and host points back to that
 * adapter.
 */
class DetailViewHolder
{
  SYNCImageView image;
  TextView titleView;
  TextView subtitleView;
  LinearLayout descLayout;
  LinearLayout tagLayout;
  LinearLayout footerLayout;
  TextView summaryView;
  ImageView icon;
  TextView locationView;
  TextView label1;
  TextView label2;
  TextView label3;
  TextView label4;
  WebView webView;
  final TopicPostAdapter host;

  DetailViewHolder(TopicPostAdapter adapter)
  {
    this.host = adapter;
  }
}

/*
 * Caches one gym row's views, from the rating bar and head image to the counters and the selection
 * layout, so GymListAdapter can rebind a row without repeated lookups. host is the owning adapter.
 */
package com.jalvelin.jalvelin.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalvelin.jalvelin.widget.SYNCImageView;

class GymItemHolder
{
  RatingBar ratingBar;
  SYNCImageView headImage;
  ImageView confirmedIcon;
  TextView nameView;
  TextView commentCountView;
  TextView distanceView;
  TextView sportsView;
  TextView telView;
  TextView addressView;
  TextView checkinsCountView;
  TextView coachesCountView;
  TextView activitiesCountView;
  LinearLayout selectLayout;
  final GymListAdapter host;

  GymItemHolder(GymListAdapter adapter)
  {
    this.host = adapter;
  }
}

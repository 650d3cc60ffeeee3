/*
 * Holds one team-list row's views and the owning adapter; team rows fill the icons, avatar, name
 * and counts, while header rows fill only title, so the unused fields stay null.
 */
package com.jalvelin.jalvelin.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.jalvelin.jalvelin.widget.SYNCImageView;

class TeamViewHolder {
    final TeamListAdapter adapter;
    ImageView updateIcon;
    ImageView statusIcon;
    SYNCImageView avatar;
    TextView name;
    TextView membersCount;
    TextView topicsCount;
    TextView activitiesCount;
    TextView title;

    TeamViewHolder(TeamListAdapter adapter) {
        this.adapter = adapter;
    }
}

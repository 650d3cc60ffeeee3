/*
 * Holds one topic-list row's views; topic rows fill every view field except headerTitle, while
 * header rows fill only headerTitle, leaving the rest null.
 */
package com.jalvelin.jalvelin.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.jalvelin.jalvelin.widget.SYNCImageView;

class TopicViewHolder {
    SYNCImageView posterHead;
    TextView headerTitle;
    TextView title;
    TextView posterName;
    TextView postsCount;
    TextView createTime;
    ImageView topIcon;
    ImageView bestIcon;
    TextView posterAddress;
    final TopicListAdapter adapter;

    TopicViewHolder(TopicListAdapter adapter) {
        this.adapter = adapter;
    }
}

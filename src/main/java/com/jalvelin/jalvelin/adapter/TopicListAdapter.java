/*
 * Binds Topic entries where id -1 marks a header row showing only the title, and other ids render
 * topic rows with title, poster name and avatar, post count, relative creation time, address, and
 * pinned and recommended badges. Poster avatars load through SYNCImageView.displayImage with a
 * TopicImageLoadListener that draws them as circles once the tagged URL matches. Row views are
 * cached in TopicViewHolder and recycled by view type.
 */
package com.jalvelin.jalvelin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.Topic;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

import java.util.List;

@SuppressLint("SimpleDateFormat")
public class TopicListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Topic> topics;
    Context context;

    public TopicListAdapter(Context context, List<Topic> topics) {
        inflater = LayoutInflater.from(context);
        this.topics = topics;
        this.context = context;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Id -1 gives header type 0 and any other id type 1, matching getViewTypeCount's 2.
     */
    @Override
    public int getItemViewType(int position) {
        Topic topic = topics.get(position);
        if (topic.id == -1) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new TopicViewHolder(this);
            // Type 1 fills the topic fields and the header layout fills only headerTitle; the bind
            // below checks the same type before using them.
            if (getItemViewType(position) == 1) {
                convertView = inflater.inflate(R.layout.ui_item_circle_topic, null);
                viewHolder.topIcon = (ImageView) convertView.findViewById(R.id.topic_icon_top);
                viewHolder.bestIcon = (ImageView) convertView.findViewById(R.id.topic_icon_best);
                viewHolder.title = (TextView) convertView.findViewById(R.id.topic_title);
                viewHolder.posterName = (TextView) convertView.findViewById(R.id.topic_poster_name);
                viewHolder.postsCount = (TextView) convertView.findViewById(R.id.topic_posts_count);
                viewHolder.createTime = (TextView) convertView.findViewById(R.id.topic_create_time);
                viewHolder.posterAddress = (TextView) convertView.findViewById(R.id.topic_poster_address);
                viewHolder.posterHead = (SYNCImageView) convertView.findViewById(R.id.topic_poster_head);
            } else {
                convertView = inflater.inflate(R.layout.ui_item_type0, null);
                viewHolder.headerTitle = (TextView) convertView.findViewById(R.id.ui_circle_item_title);
            }
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (TopicViewHolder) convertView.getTag();
        }

        Topic topic = topics.get(position);
        if (getItemViewType(position) == 1) {
            viewHolder.title.setText(topic.title);
            viewHolder.posterName.setText(topic.poster.name);
            // Appending an empty string turns the count into text; an int passed straight to
            // setText would be taken as a string resource id.
            viewHolder.postsCount.setText(topic.posts_count + "");
            // created_at is parsed with this pattern by Tools.formatRelativeTimeNow, so it must
            // arrive in that form.
            viewHolder.createTime.setText(Tools.formatRelativeTimeNow(topic.created_at, "yyyy-MM-dd HH:mm:ss"));
            // A null address is not equal to the empty string, so it is passed through unchanged.
            viewHolder.posterAddress.setText(!"".equals(topic.address) ? topic.address : "");
            loadPosterAvatar(viewHolder.posterHead, topic.poster.head_url);

            bindTopicBadges(viewHolder.topIcon, viewHolder.bestIcon, topic);
        } else {
            viewHolder.headerTitle.setText(topic.title);
        }
        return convertView;
    }

    /**
     * The URL is set as the tag before the load so TopicImageLoadListener can drop a result meant
     * for an earlier topic in a recycled row.
     */
    private void loadPosterAvatar(SYNCImageView avatarImage, String url) {
        avatarImage.setTag(url);
        avatarImage.displayImage(url, new TopicImageLoadListener(this));
    }

    /**
     * The pinned badge shows only when top equals 1 and the best badge follows the recommend flag;
     * both branches set visibility so recycled rows lose stale badges.
     */
    private void bindTopicBadges(ImageView topIcon, ImageView bestIcon, Topic topic) {
        if (topic.top == 1) {
            topIcon.setVisibility(TextView.VISIBLE);
        } else {
            topIcon.setVisibility(TextView.GONE);
        }
        if (topic.recommend) {
            bestIcon.setVisibility(TextView.VISIBLE);
        } else {
            bestIcon.setVisibility(TextView.GONE);
        }
    }
}

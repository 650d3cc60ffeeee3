/*
 * Shows reply notices in a ListView: each row gets the sender's avatar and name, a relative time,
 * the reply text, and a line naming the circle and topic. Rows are inflated once and their views
 * cached in a NoticeHolder tag, and getView then refills every field for the notice at that
 * position. Avatars load through SYNCImageView with a NoticeAvatarListener, which checks the
 * view's tag against the URL that finished loading.
 */
package com.jalvelin.jalvelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.NoticesModel;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

import java.util.ArrayList;

public class NoticeAdapter extends BaseAdapter {
    public ArrayList<NoticesModel> notices;

    public LayoutInflater inflater;
    private Context context;

    public NoticeAdapter(Context context, ArrayList<NoticesModel> notices) {
        this.notices = notices;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Builds the prefix with the team name in brackets and adds "话题:" before the topic title only
     * when notice_type is exactly "topic_replyed". For any other type the title follows the prefix
     * directly.
     */
    private String buildNoticeText(NoticesModel notice) {
        StringBuffer noticeText = new StringBuffer("在[" + notice.notice_content.team_name + "]圈子回复我的");
        if ("topic_replyed".equals(notice.notice_type)) {
            noticeText.append("话题:");
        }
        noticeText.append(notice.notice_content.topic_title);
        return noticeText.toString();
    }

    private void loadAvatar(SYNCImageView avatar, final String url) {
        // The URL goes into the tag before the load starts, so the listener can later tell whether
        // this view still shows the same notice.
        avatar.setTag(url);
        avatar.loadImage(url, new NoticeAvatarListener(this, avatar),
                context.getResources().getDimensionPixelSize(R.dimen.avatar_small_width));
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ui_item_notices, null);
            holder = new NoticeHolder();
            holder.avatar = (SYNCImageView) convertView.findViewById(R.id.reply_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.reply_name);
            holder.time = (TextView) convertView.findViewById(R.id.reply_time);
            holder.content = (TextView) convertView.findViewById(R.id.reply_content);
            holder.type = (TextView) convertView.findViewById(R.id.reply_type);
            convertView.setTag(holder);
        } else {
            holder = (NoticeHolder)convertView.getTag();
        }

        NoticesModel notice = notices.get(position);
        loadAvatar(holder.avatar, notice.sender.head_url);
        holder.name.setText(notice.sender.name);
        // The relative time is derived from created_at, and the name and reply text are set on
        // every bind, so a recycled row never keeps the previous notice's values.
        holder.time.setText(Tools.formatRelativeTime(notice.created_at, null, false));
        holder.content.setText(notice.notice_content.reply_content);
        holder.type.setText(buildNoticeText(notice));

        return convertView;
    }
}

/*
 * Binds TeamInfoModel entries to three row kinds: ids -1 and -2 mark title rows with two header
 * layouts, and other ids render team rows with avatar, name, member, topic and activity counts,
 * and two icons. For teams the user hasn't joined, the status icon becomes a plus that joins
 * through TeamJoinClickListener and TeamAPI, and a success is reported back to the
 * CircleListFragment passed to the constructor. For joined teams, an update badge shows when the
 * team's last update is later than the locally stored last refresh time. setShowActions can hide
 * both icons.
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
import com.jalvelin.jalvelin.api.TeamAPI;
import com.jalvelin.jalvelin.bean.TeamInfoModel;
import com.jalvelin.jalvelin.ui.CircleListFragment;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class TeamListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<TeamInfoModel> teams;
    Context context;
    TeamAPI teamApi;
    CircleListFragment joinListener;//点击加入成功后回调
    /**
     * Defaults to true; when false, the status and update icons of each team row are set to GONE
     * at bind time, after bindUpdateButtons has run.
     */
    private boolean showActions = true;

    public TeamListAdapter(Context context, List<TeamInfoModel> teams, CircleListFragment listener) {
        inflater = LayoutInflater.from(context);
        this.teams = teams;
        this.context = context;
        teamApi = TeamAPI.getInstance();
        this.joinListener = listener;
    }

    @Override
    public int getCount() {
        // teams must be non-null, since its size is read directly.
        return teams.size();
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
     * Example: id -1 gives type 0 (ui_item_type0), id -2 gives type 2 (ui_item_type2), and any
     * other id gives type 1; the values must stay below getViewTypeCount's 3.
     */
    @Override
    public int getItemViewType(int position) {
        TeamInfoModel team = teams.get(position);
        if (team.id == -1) {
            return 0;
        }
        if (team.id == -2) {
            return 2;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Rows already on screen only change when they are bound again.
     */
    public void setShowActions(boolean showActions) {
        this.showActions = showActions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeamViewHolder viewHolder;
        if (convertView == null) {

            viewHolder = new TeamViewHolder(this);
            // Only type 1 fills the icon, avatar and count fields; both header types fill only
            // title, so the bind step checks the type before touching them.
            if (getItemViewType(position) == 1) {
                convertView = inflater.inflate(R.layout.ui_item_circle, null);
                viewHolder.avatar = (SYNCImageView) convertView.findViewById(R.id.ui_circle_avatar);
                viewHolder.name = (TextView) convertView.findViewById(R.id.ui_circle_item_name);
                viewHolder.membersCount = (TextView) convertView.findViewById(R.id.ui_circle_item_members_num);
                viewHolder.topicsCount = (TextView) convertView.findViewById(R.id.ui_circle_item_topic_num);
                viewHolder.activitiesCount = (TextView) convertView.findViewById(R.id.ui_circle_item_activities_num);
                viewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.ui_circle_item_status);
                viewHolder.updateIcon = (ImageView) convertView.findViewById(R.id.ui_circle_update);
            } else if (getItemViewType(position) == 2) {
                convertView = inflater.inflate(R.layout.ui_item_type2, null);
                viewHolder.title = (TextView) convertView.findViewById(R.id.ui_circle_item_title);
            } else {
                convertView = inflater.inflate(R.layout.ui_item_type0, null);
                viewHolder.title = (TextView) convertView.findViewById(R.id.ui_circle_item_title);
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TeamViewHolder) convertView.getTag();
        }
        TeamInfoModel teamInfo = teams.get(position);
        if (getItemViewType(position) == 1) {

            loadHeadImage(viewHolder.avatar, teamInfo.head_url);
            viewHolder.name.setText(teamInfo.name);
            viewHolder.membersCount.setText(teamInfo.members_count + " 成员");
            viewHolder.topicsCount.setText(teamInfo.topics_count + " 话题");
            viewHolder.activitiesCount.setText(teamInfo.activities_count + " 活动");
            bindUpdateButtons(viewHolder.updateIcon, viewHolder.statusIcon, teamInfo.my_role, teamInfo.id, teamInfo.last_update_time, teamInfo);
            // Only team rows have the action icons; header rows would have null ones.
            if (!showActions) {
                viewHolder.statusIcon.setVisibility(ImageView.GONE);
                viewHolder.updateIcon.setVisibility(ImageView.GONE);
            }
        } else if (getItemViewType(position) == 2) {
            viewHolder.title.setText(teamInfo.name);
        } else {
            viewHolder.title.setText(teamInfo.name);
        }

        return convertView;
    }

    /**
     * The null check covers a holder without an avatar view; an empty URL shows the stock circle
     * icon and skips loading, otherwise the URL becomes the tag before the load starts.
     */
    private void loadHeadImage(SYNCImageView avatarImage, final String url) {
        if (avatarImage != null) {
            if ("".equals(url)) {
                avatarImage.setImageResource(R.drawable.ui_circle_icon);
                return;
            }
            avatarImage.setTag(url);
            avatarImage.loadImage(url, new TeamAvatarLoadListener(this, url),
                    context.getResources().getDimensionPixelSize(R.dimen.avatar_small_width));
        }
    }

    /**
     * With a my_role of 0 the update badge is hidden and the status icon becomes a plus wired to
     * join; any other role clears the status icon and then decides the update badge from the
     * stored refresh time.
     */
    private void bindUpdateButtons(ImageView update, ImageView status, int myRole, int teamId, Long lastUpdate, TeamInfoModel team) {
        if (myRole == 0) {//不是成员
            update.setVisibility(ImageView.GONE);
            status.setImageResource(R.drawable.ui_circle_item_plus);
            status.setOnClickListener(new TeamJoinClickListener(this, teamId, team));
        } else {
            // Both the bitmap and the listener are cleared because a recycled row may still carry
            // the plus icon and join listener of a team it showed before.
            status.setImageBitmap(null);
            status.setOnClickListener(null);
            // Last refresh time stored for this team under the Circle type; when it is null the
            // badge is hidden.
            Date lastRefresh = Tools.getLastRefreshTime(context, teamId, Tools.LastRefreshTimeType.Circle);
            // lastUpdate is a Long that is unboxed for this comparison; a value of 0 hides the
            // badge.
            if (lastRefresh != null && lastUpdate != 0) {
                // lastUpdate is in seconds and scaled to milliseconds for Date, e.g. 1700000000
                // becomes 1700000000000; the badge shows when Tools.isEarlier reports the last
                // refresh as earlier than that update.
                if (Tools.isEarlier(lastRefresh, new Date(lastUpdate * 1000))) {
                    update.setVisibility(ImageView.VISIBLE);
                } else {
                    update.setVisibility(ImageView.GONE);
                }
            } else {
                update.setVisibility(ImageView.GONE);
            }
        }
    }

}

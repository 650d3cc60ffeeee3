/*
 * Feeds an expandable invite list from two arrays on InviteActivity. groupNames gives the groups,
 * and children holds each group's CommonUserInfo rows, where a null row means no children. Every
 * header and row view is inflated anew on each call. Child rows show the avatar, name, age badge,
 * coach and companion marks, and a tick that follows is_selected.
 */
package com.jalvelin.jalvelin.action.event;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.CommonUserInfo;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

class InviteExpandableAdapter extends BaseExpandableListAdapter {

    final InviteActivity activity;

    InviteExpandableAdapter(InviteActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // children is indexed as [group][child]; the ids below are just these positions, which
        // hasStableIds declares stable.
        return activity.children[groupPosition][childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The inherited getChildType reports 0 by default, so case 0 builds the row.
        int type = getChildType(groupPosition, childPosition);
        switch (type) {
            case 0:
                final CommonUserInfo friendsModel = (CommonUserInfo) getChild(groupPosition, childPosition);
                LinearLayout layout = (LinearLayout) LayoutInflater.from(activity.context).inflate(R.layout.sp_item_invite_child_0, null);
                SYNCImageView head = (SYNCImageView) layout.findViewById(R.id.head);
                String url;

                // An empty head_url means the avatar address is built from the user's id and
                // head_at; any other value, null included, is used as given.
                if ("".equals(friendsModel.head_url)) {
                    url = Tools.getHeadUrl(friendsModel.id, friendsModel.head_at);
                } else {
                    url = friendsModel.head_url;
                }

                activity.loadAvatar(head, url, friendsModel.gender);
                ((TextView) layout.findViewById(R.id.name)).setText(friendsModel.name);
                TextView age = (TextView) layout.findViewById(R.id.age);
                // Appending "" turns the age into a String, so setText shows it as text instead of
                // looking it up as a resource id.
                age.setText(Tools.getAgeFromBirthday(friendsModel.dob) + "");
                // Only "f" gets the female badge background; any other value, or null, gets the
                // male one.
                if ("f".equals(friendsModel.gender))
                    age.setBackgroundResource(R.drawable.person_female);
                else
                    age.setBackgroundResource(R.drawable.person_male);
                if (friendsModel.is_coach) {
                    layout.findViewById(R.id.coach).setVisibility(View.VISIBLE);
                } else {
                    layout.findViewById(R.id.coach).setVisibility(View.GONE);
                }
                if (friendsModel.is_companion) {
                    layout.findViewById(R.id.companion).setVisibility(View.VISIBLE);
                } else {
                    layout.findViewById(R.id.companion).setVisibility(View.GONE);
                }
                ImageView isSelect = (ImageView) layout.findViewById(R.id.is_selected);
                if (friendsModel.is_selected) {
                    isSelect.setImageResource(R.drawable.app_android_invite_07);
                } else {
                    isSelect.setImageResource(R.drawable.app_android_invite_10);
                }
                return layout;

        }
        return new View(activity.context);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null entry stands for a group without children and counts as 0.
        return activity.children[groupPosition] == null ? 0 : activity.children[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return activity.groupNames[groupPosition];
    }

    @Override
    public int getGroupCount() {
        // The group count follows groupNames alone, so children needs at least as many rows.
        return activity.groupNames.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity.context).inflate(R.layout.sp_item_invite_group, null);
        ((TextView) layout.findViewById(R.id.group_name)).setText(activity.groupNames[groupPosition]);
        ImageView indicator = (ImageView) layout.findViewById(R.id.group_isexpanded);
        // The indicator icon follows the expanded state that the list passes in.
        if (isExpanded) {
            indicator.setImageResource(R.drawable.app_android_invite_03);
        } else {
            indicator.setImageResource(R.drawable.app_android_invite_13);
        }
        return layout;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

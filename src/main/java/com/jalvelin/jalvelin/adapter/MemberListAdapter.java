/*
 * Binds a team's member list in which entries with id 0 are section headers showing only their
 * name. Other entries render member rows with avatar, name, role label, slogan, balance and
 * pay/deduct buttons. Pay and deduct taps go through PayClickListener and DeductClickListener,
 * which read this adapter's activity and teamId to launch the money screen. The logged-in user's
 * row, found by comparing ids with SportsApplication's peopleInfo, gets a red role label and
 * records that user's role in myRole.
 */
package com.jalvelin.jalvelin.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

import java.util.ArrayList;

public class MemberListAdapter extends BaseAdapter {

    public ArrayList<PeopleInfo> people;
    public LayoutInflater inflater;
    public int teamId;
    public Activity activity;
    /**
     * Maps a team role code to its display label: 200 and 100 each get their own label, and any
     * other value, including 0, gets the plain member label.
     */
    private String roleName(int role) {
        if (role == 200) {
            return "超级管理员";
        } else if (role == 100) {
            return "管理员";
        } else {
            return "成员";
        }
    }

    public MemberListAdapter(ArrayList<PeopleInfo> people, Activity activity, int teamId) {
        this.people = people;
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.teamId = teamId;
    }

    @Override
    public int getCount() {
        return people.size();
    }

    @Override
    public Object getItem(int position) {
        return people.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * An id of 0 marks a header and gives view type 0; any other id is type 1. getViewTypeCount
     * returns 2 so recycling hands back a row built with the matching layout.
     */
    @Override
    public int getItemViewType(int position) {
        PeopleInfo p = people.get(position);
        if (p.id == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Role of the logged-in user, captured while binding that user's own row; it keeps its
     * previous value until that row is bound.
     */
    private int myRole;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder;

        if (convertView == null) {
            holder = new MemberViewHolder();
            // The layout is chosen by view type, and a recycled convertView comes from a row of
            // the same type, so the holder fields filled here are the ones the bind step below
            // reads.
            if (getItemViewType(position) == 0) {
                convertView = inflater.inflate(R.layout.ui_item_type0, null);
                holder.headerTitle = (TextView) convertView.findViewById(R.id.ui_circle_item_title);
            } else {
                convertView = inflater.inflate(R.layout.ui_item_circle_member, null);
                holder.avatar = (SYNCImageView) convertView.findViewById(R.id.member_avatar);
                holder.name = (TextView) convertView.findViewById(R.id.member_name);
                holder.role = (TextView) convertView.findViewById(R.id.member_role);
                holder.slogan = (TextView) convertView.findViewById(R.id.member_slogan);
                holder.balance = (TextView) convertView.findViewById(R.id.member_balance);
                holder.payButton = (TextView) convertView.findViewById(R.id.member_pay);
                holder.reduceButton = (TextView) convertView.findViewById(R.id.member_reduce);
                holder.optionLayout = (LinearLayout) convertView.findViewById(R.id.option_ly);
            }
            convertView.setTag(holder);
        }
        else {
            holder = (MemberViewHolder) convertView.getTag();
        }

        PeopleInfo m = people.get(position);
        if (getItemViewType(position) == 0) {
            holder.headerTitle.setText(m.name);
        } else {
            loadAvatar(holder.avatar, m.head_url);
            holder.name.setText(m.name);

            // peopleInfo is dereferenced without a null check, so member rows expect a logged-in
            // user.
            if (m.id == SportsApplication.getInstance().peopleInfo.id) {
                holder.role.setTextColor(activity.getResources().getColor(R.color.light_red));
                this.myRole = m.team_member.role;

            } else {
                holder.role.setTextColor(activity.getResources().getColor(R.color.black));
            }

            // Options show for members whose role Tools.isOwnerRole does not treat as owner, and
            // for the user's own row; other owners get INVISIBLE, which keeps the layout's space.
            if (!Tools.isOwnerRole(m.team_member.role) || m.id == SportsApplication.getInstance().peopleInfo.id) {
                holder.optionLayout.setVisibility(LinearLayout.VISIBLE);
            } else {
                holder.optionLayout.setVisibility(LinearLayout.INVISIBLE);
            }

            holder.role.setText(roleName(m.team_member.role));
            holder.slogan.setText(m.slogan);
            // Balance is the raw money value after a yuan sign, e.g. money 25 shows as ￥25.
            holder.balance.setText("￥" + m.team_member.money);
            // New listeners are created on each bind so a recycled row's buttons act on the member
            // it now shows.
            holder.payButton.setOnClickListener(new PayClickListener(this, m));
            holder.reduceButton.setOnClickListener(new DeductClickListener(this, m));
        }
        return convertView;
    }

    /**
     * An empty URL shows the default photo and skips the tag and the loader; otherwise the tag is
     * set before loading so MemberAvatarLoadListener can check whether the row still shows this
     * member.
     */
    private void loadAvatar(SYNCImageView avatar, final String url) {
        // A null URL is not equal to the empty string, so it goes on to loadImage.
        if ("".equals(url)) {
            avatar.setImageResource(R.drawable.ui_default_m_photo);
            return;
        }
        avatar.setTag(url);
        avatar.loadImage(url, new MemberAvatarLoadListener(this, url),
                activity.getResources().getDimensionPixelSize(R.dimen.avatar_medium_width));
    }
}

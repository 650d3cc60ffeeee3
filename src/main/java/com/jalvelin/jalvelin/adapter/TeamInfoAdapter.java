/*
 * Lists the user's circles in a ListView, one row per TeamInfoModel, showing the circle name, the
 * member balance and the count of event tickets. Row views are inflated once, kept in a
 * TeamItemHolder tag, and refilled on each getView call.
 */
package com.jalvelin.jalvelin.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.TeamInfoModel;

import java.util.ArrayList;

public class TeamInfoAdapter extends BaseAdapter {
    private Activity activity = null;
    private LayoutInflater inflater = null;
    private ArrayList<TeamInfoModel> teams;

    public TeamInfoAdapter(Activity activity, ArrayList<TeamInfoModel> teams) {
        this.activity = activity;
        this.teams = teams;
        // The inflater is read from the activity once and reused for every row.
        inflater = this.activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return teams.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeamItemHolder holder = null;
        if (convertView == null) {
            holder = new TeamItemHolder(this);
            convertView = inflater.inflate(R.layout.ui_my_bill_circle_item_layout, null);
            holder.name =
                (TextView)convertView.findViewById(R.id.bill_item_name);
            holder.balance =
                (TextView)convertView.findViewById(R.id.bill_item_balance);
            holder.eventTicket =
                    (TextView)convertView.findViewById(R.id.bill_item_event_ticket);
            convertView.setTag(holder);
        } else {
            holder = (TeamItemHolder)convertView.getTag();
        }

        TeamInfoModel team = teams.get(position);
        holder.name.setText(team.name);
        // Balance and tickets both come from team.team_member, so each team needs a non-null
        // team_member or binding its row throws a NullPointerException.
        holder.balance.setText("余额: " + team.team_member.money);
        holder.eventTicket.setText("活动券: " + team.team_member.free_times);

        return convertView;
    }
}

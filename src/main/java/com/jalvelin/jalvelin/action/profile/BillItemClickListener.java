/*
 * Opens MyBillDetailAction for the team tapped in MyBillListAction's list, passing the team id,
 * the team name as title, and the viewed user's id.
 */
package com.jalvelin.jalvelin.action.profile;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalvelin.jalvelin.bean.TeamInfoModel;

class BillItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final MyBillListAction action;

    BillItemClickListener(MyBillListAction mybilllistaction) {
        action = mybilllistaction;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The position is reduced by one before indexing teams, so list position 1 selects the
        // first team; this expects exactly one row above the teams.
        TeamInfoModel teamInfoModel = action.teams.get(i-1);
        Intent intent = new Intent();
        intent.setClass(action.activity, MyBillDetailAction.class);
        intent.putExtra("id", teamInfoModel.id);
        intent.putExtra("user_id", action.userId);
        intent.putExtra("title", teamInfoModel.name);
        action.startActivity(intent);
    }
}

/*
 * Opens HeInfoAction for the tapped search result, passing the user's id and a display name.
 */
package com.jalvelin.jalvelin.action.profile;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalvelin.jalvelin.bean.PeopleInfo;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final SearchMatesAction action;

    SearchItemClickListener(SearchMatesAction action) {
        this.action = action;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first list row has no peopleList entry, so positions are shifted by one; for
        // example, tapping position 3 opens peopleList entry 2.
        PeopleInfo peo = action.peopleList.get(position - 1);
        Intent intent = new Intent();
        intent.setClass(action.activity, HeInfoAction.class);
        intent.putExtra("uid", peo.id);
        String nick = peo.nick;
        // A null or empty nickname falls back to the real name.
        if (nick == null || "".equals(nick)) {
            nick = peo.name;
        }
        intent.putExtra("nick", nick);
        action.startActivity(intent);
    }
}

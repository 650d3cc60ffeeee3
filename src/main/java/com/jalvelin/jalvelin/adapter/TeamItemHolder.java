/*
 * Keeps the name, balance and ticket text views of one circle row for TeamInfoAdapter to refill.
 */
package com.jalvelin.jalvelin.adapter;

import android.widget.TextView;

class TeamItemHolder {
    final TeamInfoAdapter owner;
    public TextView name;
    public TextView balance;
    public TextView eventTicket;

    TeamItemHolder(TeamInfoAdapter owner) {
        this.owner = owner;
    }
}

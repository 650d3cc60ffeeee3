/*
 * Opens the detail screen for a tapped status in a topic's list. The status is serialized into a
 * Bundle under "data", and that bundle goes into the intent under the same key. The detail screen
 * is then started for a result with request code 101.
 */
package com.jalvelin.jalvelin.action.status;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalvelin.jalvelin.bean.status.StatusBean;

class TopicStatusItemClickListener implements AdapterView.OnItemClickListener {
    final TopicStatusListAction action;

    TopicStatusItemClickListener(TopicStatusListAction action) {
        this.action = action;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // List positions run one ahead of statuses, so position 1 opens statuses.get(0).
        StatusBean bean = this.action.statuses.get(position - 1);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", bean);
        intent.putExtra("data", bundle);
        intent.setClass(this.action.context, StatusDetailAction.class);
        this.action.startActivityForResult(intent, 101);
    }
}

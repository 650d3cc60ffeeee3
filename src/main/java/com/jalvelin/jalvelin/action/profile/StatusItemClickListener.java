/*
 * Opens the status detail screen for a tapped row of MyStatusListAction's list. The result comes
 * back to MyStatusListAction under request code 101.
 */
package com.jalvelin.jalvelin.action.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalvelin.jalvelin.action.status.StatusDetailAction;
import com.jalvelin.jalvelin.bean.status.StatusBean;

class StatusItemClickListener implements AdapterView.OnItemClickListener {
    final MyStatusListAction action;

    StatusItemClickListener(MyStatusListAction myStatusListAction) {
        this.action = myStatusListAction;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The list position is one ahead of the statusList index, so position 1 reads index 0.
        StatusBean statusBean = action.statusList.get(position - 1);
        Intent statusDetailIntent = new Intent();
        Bundle bundle = new Bundle();
        // The StatusBean sits under "data" inside a Bundle, which is itself the intent extra
        // "data", so the receiver must unwrap both levels.
        bundle.putSerializable("data", statusBean);
        statusDetailIntent.putExtra("data", bundle);
        statusDetailIntent.setClass(action.activity, StatusDetailAction.class);
        action.startActivityForResult(statusDetailIntent, 101);
    }
}

/*
 * Handles the result of an account-log request for ProfileFragment. On success it appends the
 * parsed logs to owner.bills, shows or hides the no-data view, redraws the adapter and ends the
 * list's refresh. On error it stops the refresh, shows the error text and finishes the hosting
 * activity.
 */
package com.jalvelin.jalvelin.action.profile;

import android.view.View;
import android.widget.Toast;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.AccountLog;
import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.ArrayList;

import org.json.JSONObject;

class AccountLogCallback implements ResultCallback {
    final ProfileFragment owner;

    AccountLogCallback(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(SPError error) {
        owner.billListView.stopRefresh();
        Toast.makeText(owner.getActivity(), error.error, Toast.LENGTH_LONG).show();

        // Any error closes the whole hosting screen, not just the list.
        owner.getActivity().finish();
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        ArrayList<AccountLog> accountLogs = BeanTools.json2AccountLogs(jsonObject);
        // Logs are appended and never cleared here, so each later success adds rows to what is
        // already shown.
        owner.bills.addAll(accountLogs);
        if (owner.bills.size() > 0) {
            owner.rootView.findViewById(R.id.result_nodata).setVisibility(View.GONE);
        } else {
            owner.rootView.findViewById(R.id.result_nodata).setVisibility(View.VISIBLE);
        }
        owner.billAdapter.notifyDataSetChanged();
        owner.billListView.onRefreshComplete();
    }
}

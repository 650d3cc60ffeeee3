/*
 * Runs when the report dialog is confirmed. It turns GymViewAction.reportType, which
 * ReportTypeClickListener set, into either the free-text correction screen or a direct report to
 * the server. The dialog's which argument is not read.
 */
package com.jalvelin.jalvelin.action.gym;

import android.content.DialogInterface;
import android.content.Intent;

import com.jalvelin.jalvelin.action.UniversalEditAcitvity;
import com.jalvelin.jalvelin.api.GymAPI;

import java.util.HashMap;

class ReportDialogClickListener implements DialogInterface.OnClickListener {
	final GymViewAction viewAction;
	
	ReportDialogClickListener(GymViewAction viewAction) {
		this.viewAction = viewAction;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The params take reportType before the zero adjustment below.
		params.put("gym_id", "" + viewAction.gymId);
		params.put("report_type", "" + viewAction.reportType);
		
        // A type of 0 is treated as type 1, which opens the correction screen.
        if (viewAction.reportType == 0) {
            viewAction.reportType++;
        }
        switch(viewAction.reportType) {
        case 1: {
            Intent intent = new Intent(viewAction, UniversalEditAcitvity.class);
            intent.putExtra("intent_title", "场馆信息纠错");
            viewAction.startActivityForResult(intent, 0);
            break;
        }
        // Types 2 to 4 go straight to GymAPI with the gym id and type, and ReportSubmitCallback
        // shows the result; types 1 and 5 open the edit screen with request code 0; other values
        // do nothing.
        case 2:
        case 3:
        case 4: {
            GymAPI.getInstance().reportError(params, new ReportSubmitCallback(this));
            break;
        }
        case 5: {
            Intent intent = new Intent(viewAction, UniversalEditAcitvity.class);
            intent.putExtra("intent_title", "场馆信息纠错");
            viewAction.startActivityForResult(intent, 0);
            break;
        }
        }
	}
}

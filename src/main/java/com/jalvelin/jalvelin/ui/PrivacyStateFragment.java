/*
 * Lets the user pick who can see them, as one of three codes: 0 for the everybody row, 1 for
 * friendly, 2 for hidden. The current code is read from the hosting edit activity in onCreate,
 * shown as a checked box in onCreateView, and on confirm written back to the activity and sent to
 * UserApi as "stealth", with PrivacyCallback closing the screen when the request ends.
 */
package com.jalvelin.jalvelin.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.EditInfoBaseFragment;
import com.jalvelin.jalvelin.action.EditInfoManagerAction;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.UserApi;

import java.util.HashMap;

public class PrivacyStateFragment extends EditInfoBaseFragment {
    NoticeSettingActivity editController;
    private LinearLayout everybodyLayout;
    private LinearLayout friendlyLayout;
    private LinearLayout hiddenLayout;
    private View rootView;
    CheckBox everybodyBox;
    CheckBox friendlyBox;
    CheckBox hiddenBox;
    /**
     * Starts at -1 and is replaced in onCreate; a value outside 0 to 2 leaves every box unchecked.
     */
    private int selectedState;
    private OnClickListener optionClickListener;

    public PrivacyStateFragment() {
        super();
        selectedState = -1;
        optionClickListener = new PrivacyOptionClickListener(this);
    }

    /**
     * Checks the boxes in the order everybody, friendly, hidden; if none is checked, selectedState
     * keeps the code read in onCreate and that code is sent.
     */
    @Override
    public void onConfirm() {
        if (everybodyBox.isChecked()) {
            editController.setImState(0);
            selectedState = 0;
        } else {
            if (friendlyBox.isChecked()) {
                editController.setImState(1);
                selectedState = 1;
            } else {
                if (hiddenBox.isChecked()) {
                    editController.setImState(2);
                    selectedState = 2;
                }
            }
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("stealth", selectedState);

        UserApi.getInstance().updateUser(params, new PrivacyCallback(this));

        // Shown after the request is queued; PrivacyCallback dismisses it on both success and
        // error.
        editController.progressDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity must be an EditInfoManagerAction, or the cast throws.
        editController = (EditInfoManagerAction) getActivity();
        selectedState = editController.getImState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sp_edit_im_state, container, false);
        everybodyLayout = (LinearLayout) rootView.findViewById(R.id.llEverybody);
        friendlyLayout = (LinearLayout) rootView.findViewById(R.id.llFriendly);
        hiddenLayout = (LinearLayout) rootView.findViewById(R.id.llHidden);
        everybodyBox = (CheckBox) rootView.findViewById(R.id.cbEverybody);
        friendlyBox = (CheckBox) rootView.findViewById(R.id.cbFriendly);
        hiddenBox = (CheckBox) rootView.findViewById(R.id.cbHidden);
        everybodyLayout.setOnClickListener(optionClickListener);
        friendlyLayout.setOnClickListener(optionClickListener);
        hiddenLayout.setOnClickListener(optionClickListener);

        // Only the restored state is applied here; taps on the rows are handled by
        // PrivacyOptionClickListener.
        if (selectedState == 0) {
            everybodyBox.setChecked(true);
        } else {
            if (selectedState == 1) {
                friendlyBox.setChecked(true);
            } else {
                if (selectedState == 2) {
                    hiddenBox.setChecked(true);
                }
            }
        }

        return rootView;
    }
}

/*
 * Lets the user pick one of two sexes for their profile and returns the choice to the caller.
 * initViews reads the current value from the launching intent's "sex" extra and checks the
 * matching box. SexClickListener keeps the two boxes exclusive when a row is tapped. onConfirm
 * maps the checked box back to a code and returns it under "s_data" with RESULT_OK.
 */
package com.jalvelin.jalvelin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.EditInfoBaseFragment;

public class EditUserSexAction extends EditInfoBaseFragment{

	private View rootView;
	private LinearLayout sirLayout, ladyLayout;
	CheckBox sirCheckBox, ladyCheckBox;
	private View.OnClickListener clickListener = new SexClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sp_edit_user_sex, container, false);
		initViews();
		return rootView;
	}

	private void initViews() {
		Intent intent = getIntentData();
		String sex = intent.getStringExtra("sex");

		sirLayout = (LinearLayout)rootView.findViewById(R.id.llSir);
		ladyLayout = (LinearLayout)rootView.findViewById(R.id.llLady);
		sirCheckBox = (CheckBox)rootView.findViewById(R.id.cbSir);
		ladyCheckBox = (CheckBox)rootView.findViewById(R.id.cbLady);

		sirLayout.setOnClickListener(clickListener);
		ladyLayout.setOnClickListener(clickListener);

		// Any value other than "m" or "f", including a missing extra (null), leaves both boxes
		// unchecked.
		if ("m".equals(sex)) {
			sirCheckBox.setChecked(true);
			ladyCheckBox.setChecked(false);
		} else if ("f".equals(sex)) {
			sirCheckBox.setChecked(false);
			ladyCheckBox.setChecked(true);
		} else {
			sirCheckBox.setChecked(false);
			ladyCheckBox.setChecked(false);
		}
	}

	@Override
	public void onConfirm() {
		// Stays "n" when neither box is checked, for example when the screen opened with no known
		// sex and the user confirmed without tapping a row.
		String sex = "n";
		if (sirCheckBox.isChecked()) {
			sex = "m";
		} else if(ladyCheckBox.isChecked()) {
			sex = "f";
		}
		Intent data = new Intent();
		data.putExtra("s_data", sex);
		setResultAndFinish(Activity.RESULT_OK, data);
		finishActivity();
	}
}

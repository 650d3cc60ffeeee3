/*
 * Edits a whole number. onCreateView shows the string kept in the "number" argument with the
 * cursor at its end. onConfirm parses the field: on success it returns the number as an int under
 * "num" and closes; if parsing fails it shows a toast and stays open.
 */
package com.jalvelin.jalvelin.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.EditInfoBaseFragment;

/**
 * The initial number comes through the constructor and is kept in the arguments, so a fragment
 * the system recreates with the no-argument constructor shows it too.
 */
@SuppressLint("ValidFragment")
public class NumberEditFragment extends EditInfoBaseFragment {
	EditText numberEdit;
	String number;

	public NumberEditFragment() {
	}

	public NumberEditFragment(String num){
		this.number = num;
		Bundle args = new Bundle();
		args.putString("number", num);
		setArguments(args);
	}
	
	@Override
	public void onConfirm() {
		String numberString = numberEdit.getText().toString();
		try {
			// Empty text, decimals such as "1.5" and values beyond int range all throw
			// NumberFormatException and reach the toast.
			int num = Integer.parseInt(numberString);
		Intent res = new Intent();
		res.putExtra("num", num);
		setResultAndFinish(Activity.RESULT_OK, res);
		finishActivity();
	} catch (Exception e) {
		showToast("请输入正确的数字格式");
	}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Requires arguments holding a non-null "number", as the one-argument constructor sets
		// them; otherwise this line or setSelection below fails.
		number = getArguments().getString("number");
		View numberView = inflater.inflate(
				R.layout.ui_edit_user_number_layout, null);
		this.numberEdit = (EditText) numberView
				.findViewById(R.id.edit_user_num_edittext);
		numberEdit.setText(number);
		numberEdit.setSelection(number.length());
		return numberView;
	}
}

/*
 * Edits a single text value passed as "name" and returns it under the same key. initViews
 * configures the field from the intent: "isSingleLine" (default true) chooses one line or up to
 * five, and "input_type" picks the keyboard. onConfirm returns the text and closes only when
 * validate passes; otherwise the screen stays open.
 */
package com.jalvelin.jalvelin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.EditInfoBaseFragment;
import com.jalvelin.jalvelin.utils.SpannableUtils;
import com.jalvelin.jalvelin.utils.Tools;

public class NameEditFragment extends EditInfoBaseFragment{
	
	private View rootView;
	private EditText nameEdit;
	private String name ;
	private boolean singleLine = true;
	private int inputType = 1;
	
	private void initViews(){
		nameEdit = (EditText)rootView.findViewById(R.id.etName);
		name = getIntentData().getStringExtra("name");
		singleLine= getIntentData().getBooleanExtra("isSingleLine", true);
		int requestedType = getIntentData().getIntExtra("input_type", 1);
		if (name != null){
			nameEdit.setText(SpannableUtils.buildSpannable(name, getActivity()));
			// Places the cursor after the incoming text.
			nameEdit.setSelection(name.length());
		}
		if (!singleLine){
			nameEdit.setSingleLine(false);
			nameEdit.setMaxLines(5);
		}else{
			nameEdit.setSingleLine(true);
		}
		// 1, the default, keeps the layout's input type; 2 switches to a phone keypad and 3 to an
		// email-address variation. Any other value changes nothing.
		switch(requestedType){
		case 1:
			break;
		case 2:
			nameEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			break;
		case 3:
			nameEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			break;
		}
	}
	
	/**
	 * Switches on the inputType field. 1 accepts anything. 2 requires Tools.isPhoneNumber and
	 * otherwise shows a prompt in the action bar title and fails. Any other value fails, which
	 * blocks onConfirm.
	 */
	private boolean validate(){
		String inputStr = nameEdit.getText().toString();
		switch(inputType){
			case 1:
				return true;
			case 2:
				if (!Tools.isPhoneNumber(inputStr)){
					activity.updateActionBarTitle("请输入正确的手机号");
					return false;
				}
				return true;
		}
		return false;
	}

	@Override
	public void onConfirm() {
		if (validate()){
			String name = nameEdit.getText().toString();
			Intent res = new Intent();
			res.putExtra("name", name);
			setResultAndFinish(Activity.RESULT_OK, res);
			finishActivity();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		  rootView = inflater.inflate(R.layout.sp_edit_user_name, container, false);
		  initViews();
		  return rootView;
	}

}

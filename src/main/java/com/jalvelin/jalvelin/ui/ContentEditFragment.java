/*
 * Edits a block of text. It shows the incoming "content" extra rendered through SpannableUtils; on
 * confirm, it returns the edited text under the same key and closes.
 */
package com.jalvelin.jalvelin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.EditInfoBaseFragment;
import com.jalvelin.jalvelin.utils.SpannableUtils;

public class ContentEditFragment extends EditInfoBaseFragment{
	private View rootView;
	private EditText contentEdit;
	private String content;
	
	private void initViews(){
		contentEdit = (EditText)rootView.findViewById(R.id.etContent);
		content = getIntentData().getStringExtra("content");
		if (content != null){
			contentEdit.setText(SpannableUtils.buildSpannable(content, getActivity()));
		}
		hideKeyboard();
	}
	

	@Override
	public void onConfirm() {
		// toString keeps only the characters, so any spans from buildSpannable do not go back in
		// the result.
		String text = contentEdit.getText().toString();
		Intent res = new Intent();
		res.putExtra("content", text);
		setResultAndFinish(Activity.RESULT_OK, res);
		finishActivity();	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sp_edit_normal, container, false);
		initViews();
		return rootView;
	}
}

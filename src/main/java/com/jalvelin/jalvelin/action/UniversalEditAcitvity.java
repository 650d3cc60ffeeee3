/*
 * Holds one EditText. The save item (id 1) checks the text before returning it, and home finishes
 * with no result.
 */
package com.jalvelin.jalvelin.action;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;

/**
 * Free-text editor titled by "intent_title". Saving returns RESULT_OK with the text in "content".
 */
public class UniversalEditAcitvity extends NoticeSettingActivity {

	private EditText contentInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_universal_edit);
		String title = getIntent().getStringExtra("intent_title");
		// A missing title becomes an empty one.
		setActionBarTitle(title != null ? title : "");
		contentInput = (EditText) findViewById(R.id.universal_edit_input);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "完成").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			String content = contentInput.getText().toString();
			// Whitespace-only text counts as empty, so "  " is refused. "  a " passes and is
			// returned untrimmed.
			if ("".equals(content.trim())) {
				contentInput.requestFocus();
				showToast("请输入内容");
			} else {
				Intent intent = new Intent();
				intent.putExtra("content", content);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case android.R.id.home:
			finish();
			break;
		}
		// Returns true for every item, handled or not.
		return true;
	}
}

/*
 * Reads a user name from one input. The 查找 menu item requests that user's info through UserApi,
 * and AddContactCallback handles the answer. The home button closes the screen.
 */
package com.jalvelin.jalvelin.action;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.UserApi;

/**
 * 添加好友: looks a user up by user name and opens the profile found.
 */
public class AddContact extends NoticeSettingActivity {

	private EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_add_contact);
		setActionBarTitle("添加好友");
		input = (EditText) findViewById(R.id.add_contact_input);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "查找").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// The text is trimmed, so input of only spaces counts as empty and no request is sent.
			String username = input.getText().toString().trim();
			if ("".equals(username)) {
				input.requestFocus();
				showToast("请输入运动酷ID");
			} else {
				progressDialog.show();
				// The lookup goes by the typed user name, and the progress dialog is already
				// showing when the request leaves.
				UserApi.getInstance().getOtherUserInfo(0, username, new AddContactCallback(this));
			}
			break;
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}
}

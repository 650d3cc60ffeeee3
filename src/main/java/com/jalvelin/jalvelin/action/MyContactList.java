package com.jalvelin.jalvelin.action;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.FriendsAPI;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.CommonUserInfo;

import java.util.ArrayList;

/**
 * 手机通讯录: lists the phone contacts and marks those whose number belongs to a user of the app.
 */
public class MyContactList extends NoticeSettingActivity {

	ArrayList<CommonUserInfo> contacts = new ArrayList<CommonUserInfo>();
	ContactListAdapter adapter;

	/**
	 * Whether the user is already in the friend list.
	 */
	final boolean isFriend(int id) {
		for (CommonUserInfo info : SportsApplication.userList) {
			if (info.id == id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads name and number of every phone contact, then asks the server which numbers are users.
	 */
	private void loadContacts() {
		StringBuilder mobiles = new StringBuilder();
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String number = cursor.getString(1);
				if (number == null) {
					continue;
				}
				// Spaces, dashes and the +86 prefix are dropped so numbers match the server's.
				number = number.replaceAll("[\\s-]", "");
				if (number.startsWith("+86")) {
					number = number.substring(3);
				}
				CommonUserInfo contact = new CommonUserInfo();
				contact.name = cursor.getString(0);
				contact.mobile = number;
				contacts.add(contact);
				if (mobiles.length() > 0) {
					mobiles.append(",");
				}
				mobiles.append(number);
			}
			cursor.close();
		}
		adapter.notifyDataSetChanged();
		if (mobiles.length() > 0) {
			FriendsAPI.getInstance().matchMobiles(mobiles.toString(), new ContactFriendsCallback(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_contact_list);
		setActionBarTitle("通讯录");
		ListView listView = (ListView) findViewById(R.id.contact_listview);
		adapter = new ContactListAdapter(this, this);
		listView.setAdapter(adapter);
		loadContacts();
	}
}

/*
 * Shows the text passed in the "descript" extra under a fixed action bar title, or a fixed no-data
 * message when that extra is absent.
 */
package com.jalvelin.jalvelin.action.event;

import android.os.Bundle;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;

public class DiscripitAction extends NoticeSettingActivity {
	
	private TextView descriptText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.action_descript);
		showActionBarTitle("活动简介", null);
		
		descriptText = (TextView) findViewById(R.id.descript_text);
		
		String discript = null;
		// The fallback message is used only when the extra is absent, not when it is present but
		// empty.
		if(getIntent().hasExtra("descript")) {
			discript = getIntent().getStringExtra("descript");
		} else {
			discript = "没有数据";
		}
		
		descriptText.setText(discript);
	}
}

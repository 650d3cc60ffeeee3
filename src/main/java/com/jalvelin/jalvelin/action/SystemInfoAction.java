package com.jalvelin.jalvelin.action;

import android.os.Bundle;
import android.widget.ListView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.adapter.SystemMsgAdapter;
import com.jalvelin.jalvelin.bean.MsgInfo;
import com.jalvelin.jalvelin.bean.MsgSourceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息: the requests and invitations of the "msgsourceinfo" source, read from the local
 * message store; each row can be allowed or rejected.
 */
public class SystemInfoAction extends NoticeSettingActivity {

	List<MsgInfo> infos = new ArrayList<MsgInfo>();
	SystemMsgAdapter adapter;
	MsgSourceInfo msgSource;
	int pageIndex = 0;
	int pageSize = 50;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_system_info);
		msgSource = (MsgSourceInfo) getIntent().getSerializableExtra("msgsourceinfo");
		setActionBarTitle(msgSource != null && msgSource.source_name != null
				&& !"".equals(msgSource.source_name) ? msgSource.source_name : "系统消息");
		ListView listView = (ListView) findViewById(R.id.system_info_listview);
		adapter = new SystemMsgAdapter(this, infos);
		listView.setAdapter(adapter);
		if (msgSource != null) {
			// Read off the main thread; SystemInfoHandler fills the list.
			new SystemInfoLoadThread(this, new SystemInfoHandler(this)).start();
		}
	}
}

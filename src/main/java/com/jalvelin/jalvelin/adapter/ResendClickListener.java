package com.jalvelin.jalvelin.adapter;

import android.view.View;
import android.widget.Toast;

import com.jalvelin.jalvelin.bean.MsgInfo;
import com.jalvelin.jalvelin.database.MessageDao;
import com.jalvelin.jalvelin.service.MsgService;

/**
 * A tap on the alert icon of an unsent message sends it again with its stored parts. Once sent, it
 * is stored as sent and its row loses the icon; a new failure only shows a toast.
 */
class ResendClickListener implements View.OnClickListener {
	final ChatListAdapter adapter;
	final MsgInfo info;
	final int position;

	ResendClickListener(ChatListAdapter adapter, MsgInfo info, int position) {
		this.adapter = adapter;
		this.info = info;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		String result;
		switch (info.msg_type) {
		case 0: // 文本
			result = MsgService.sendTextDefault(info.text, info.from_id, info.from_jid, info.from_name, info.from_head_at,
					info.to_id, info.to_jid, info.to_name, info.to_head_at, 0, "", "", 0);
			break;
		case 1: // 位置
			result = MsgService.sendLoc(info.loc_name, info.loc_lat.floatValue(), info.loc_lng.floatValue(),
					info.from_id, info.from_jid, info.from_name, info.from_head_at,
					info.to_id, info.to_jid, info.to_name, info.to_head_at, 0, "", "", 0);
			break;
		case 2: // 图片
			result = MsgService.sendPic(info.pic_url, info.pic_width, info.pic_height, info.from_id, info.from_jid, info.from_name,
					info.from_head_at, info.to_id, info.to_jid, info.to_name, info.to_head_at, 0, "", "", 0);
			break;
		case 3: // 声音
			result = MsgService.sendVoc(info.voc_url, info.voc_len, info.from_id, info.from_jid, info.from_name,
					info.from_head_at, info.to_id, info.to_jid, info.to_name, info.to_head_at, 0, "", "", 0);
			break;
		default:
			return;
		}
		if (result.startsWith("failed")) {
			Toast.makeText(adapter.context, "发送失败", Toast.LENGTH_SHORT).show();
			return;
		}
		info.issend = true;
		new MessageDao(adapter.context).insertMessage(adapter.context, info);
		adapter.notifyDataSetChanged();
	}
}

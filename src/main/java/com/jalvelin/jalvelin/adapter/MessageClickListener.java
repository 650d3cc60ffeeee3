/*
 * Handles a tap on the action button of one system-message row. It records that button and message
 * on the adapter, where the reply callbacks later find them. It then opens an allow/reject dialog
 * for an unread message, or shows a "message already handled" toast for a read one.
 */
package com.jalvelin.jalvelin.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.jalvelin.jalvelin.action.SystemInfoAction;
import com.jalvelin.jalvelin.bean.MsgInfo;

class MessageClickListener implements View.OnClickListener {
	final SystemMsgAdapter adapter;
	
	MsgInfo msg;

	public MessageClickListener(SystemMsgAdapter parent, Context context, MsgInfo msg) {
		this.adapter = parent;
		this.msg = msg;
	}

	@Override
	public void onClick(View v) {
		// The tapped view must be a Button. Both assignments come before the dialog so that the
		// callbacks act on this row.
		adapter.actionButton = (Button) v;
		adapter.currentMsg = msg;
		if (!msg.read) {
			AlertDialog.Builder builder = new AlertDialog.Builder((SystemInfoAction) adapter.context);
			builder.setMessage("请选择操作:").setPositiveButton("允许", new AllowClickListener(this))
				.setNegativeButton("拒绝", new ConfirmClickListener(this)).create().show();
		} else {
			((SystemInfoAction) adapter.context).showToast("信息已处理");
		}
	}
	
}

/*
 * Offers a copy dialog on a long press over a chat text and puts the text on the clipboard as
 * plain text when the user picks copy. The dialog is kept in the adapter's actionHandler field,
 * and onCopy dismisses it through that same field.
 */
package com.jalvelin.jalvelin.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.jalvelin.jalvelin.widget.CopyTextDialog;
import com.jalvelin.jalvelin.widget.CopyTextListener;

/**
 * A long press on a text message offers "复制文本"; choosing it puts the text on the clipboard.
 */
class CopyTextLongClickListener implements View.OnLongClickListener, CopyTextListener {
	final ChatListAdapter adapter;
	final String text;

	CopyTextLongClickListener(ChatListAdapter adapter, String text) {
		this.adapter = adapter;
		this.text = text;
	}

	@Override
	public boolean onLongClick(View v) {
		// actionHandler is shared across the adapter, so each long press replaces the dialog that
		// onCopy will later dismiss.
		adapter.actionHandler = new CopyTextDialog(adapter.context, this);
		adapter.actionHandler.show();
		// Returning true consumes the press, so no ordinary click follows it.
		return true;
	}

	@Override
	public void onCopy() {
		ClipboardManager clipboard = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
		// "text" is only the clip's label, and the content is the message text.
		clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
		adapter.actionHandler.dismiss();
	}
}

/*
 * Dismisses the clicked dialog and ignores which button index was passed in.
 */
package com.jalvelin.jalvelin.utils;

import android.content.DialogInterface;

//关闭对话框的监听接口
final class DismissClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

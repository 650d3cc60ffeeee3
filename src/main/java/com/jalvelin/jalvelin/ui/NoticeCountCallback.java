/*
 * Receives one page of notices read back from local storage and appends it to the fragment's
 * notices. It shows the no-data image when the page is empty, hides it otherwise, and ends the
 * loading indicators.
 */
package com.jalvelin.jalvelin.ui;

import android.view.View;

import com.jalvelin.jalvelin.bean.NoticesModel;
import com.jalvelin.jalvelin.database.ResultListener;

import java.util.ArrayList;

class NoticeCountCallback implements ResultListener {
	final NoticeListCallback parent;

	NoticeCountCallback(NoticeListCallback theParent) {
		parent = theParent;
	}

	@Override
	public void onResult(Object data) {
		// Unchecked cast: the data is expected to be an ArrayList of NoticesModel.
		ArrayList<NoticesModel> list = (ArrayList<NoticesModel>) data;
		if (list.size() == 0) {
			parent.fragment.noDataImage.setVisibility(View.VISIBLE);
		} else {
			parent.fragment.noDataImage.setVisibility(View.GONE);
		}
		parent.fragment.notices.addAll(list);
		parent.fragment.noticeAdapter.notifyDataSetChanged();
		parent.fragment.onLoadFinished();
	}
}

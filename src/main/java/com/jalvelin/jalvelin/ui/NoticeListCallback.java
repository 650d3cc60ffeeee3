/*
 * Handles the markNoticesRead response. It clears the displayed notices and saves each received
 * notice through MessageDao. It then asks MessageDao for page pageNo of the stored notices, which
 * NoticeCountCallback appends. It also shows the notice dot when the response's "notices" array is
 * non-empty and disables load-more on a short page.
 */
package com.jalvelin.jalvelin.ui;

import android.view.View;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.NoticesModel;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.database.MessageDao;

import java.util.ArrayList;

import org.json.JSONObject;

class NoticeListCallback implements ResultCallback {
	final CircleListFragment fragment;
	NoticeListCallback(CircleListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onError(SPError error) {
		fragment.onLoadFinished();
	}
	
	@Override
	public void onSuccess(JSONObject result) {
		// Cleared before the local read, so NoticeCountCallback's append leaves only the page just
		// read.
		fragment.notices.removeAll(fragment.notices);
		ArrayList<NoticesModel> notices = BeanTools.json2NoticesModelList(result);

		// A page shorter than pageSize means there are no more pages; for example, 12 rows out of
		// 20 turns load-more off.
		if (notices.size() < fragment.pageSize)
			fragment.listView.setPullLoadEnable(false);
		
		//update noticeDot;
		if (result.optJSONArray("notices").length() > 0) {
			fragment.noticeDot.setVisibility(View.VISIBLE);
		} else {
			fragment.noticeDot.setVisibility(View.GONE);
		}
		//then save them locally and load the stored page
		for(NoticesModel nm : notices){
			MessageDao dao = new MessageDao(fragment.host);
			dao.saveNotice(fragment.host, nm);
		}
		new MessageDao(fragment.host).getNotices(fragment.host, fragment.pageNo, fragment.pageSize, new NoticeCountCallback(this));
	}
}

/*
 * Applies a tap on one filter row to the shared item maps and reports it to the owner's listener.
 * In single-select mode every tap selects the item and closes the popup. In multi-select mode taps
 * toggle items, and result "0" acts as an exclusive choice.
 */
package com.jalvelin.jalvelin.widget;

import android.view.View;
import android.widget.ImageView;

import java.util.Iterator;
import java.util.Map;

// 处理单条Filter的点击
class FilterItemClickListener implements View.OnClickListener {
	final FilterItemAdapter mAdapter;
	final Map mItem;
	final ImageView mCheckIcon;

	FilterItemClickListener(FilterItemAdapter adapter, Map item,
			ImageView checkIcon) {
		mAdapter = adapter;
		mItem = item;
		mCheckIcon = checkIcon;
	}

	@Override
	public void onClick(View v) {
		// multi-select mode
		if (mAdapter.mOwner.multiple) {
			// Choosing result "0" clears is_sel on every item, then marks this one, reports it and
			// closes the popup.
			if (("" + mItem.get("result")).equals("0")) {
				// 当前选中的是"全部"，把其他的都设成不选中
				for (Iterator iterator = mAdapter.mOwner.items.iterator(); iterator
						.hasNext();) {
					Map map = (Map) iterator.next();
					map.put("is_sel", false);
				}
				mItem.put("is_sel", true);
				mAdapter.mOwner.listener.onSelect("" + mItem.get("result"));
				mAdapter.mOwner.dropDownPopup.dismiss();
			} else {
				// Any other choice first unselects the item at index 0, which is assumed to be the
				// "0" entry; the redraw then clears its check.
				if ((Boolean) mAdapter.mOwner.items.get(0).get("is_sel")) {
					mAdapter.mOwner.items.get(0).put("is_sel", false);
					mAdapter.notifyDataSetChanged();
				}
				if ((Integer) mCheckIcon.getTag() == SearchFilterButton.SELECTED_TAG) {
					mCheckIcon.setVisibility(View.GONE);
					mCheckIcon.setTag(SearchFilterButton.UNSELECTED_TAG);
					mItem.put("is_sel", false);
					mAdapter.mOwner.listener.onDeselect("" + mItem.get("result"));
				} else {
					mCheckIcon.setVisibility(View.VISIBLE);
					mCheckIcon.setTag(SearchFilterButton.SELECTED_TAG);
					mItem.put("is_sel", true);
					mAdapter.mOwner.listener.onSelect("" + mItem.get("result"));
				}
			}
		} else {
			mAdapter.mOwner.listener.onSelect("" + mItem.get("result"));
			mAdapter.mOwner.dropDownPopup.dismiss();
		}
	}
}

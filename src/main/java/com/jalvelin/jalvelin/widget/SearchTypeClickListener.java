/*
 * Switches the owner's option list when one of its three type buttons is tapped. The matching
 * static list is copied into options, the button shows the first option, and the list is refreshed
 * and shown.
 */
package com.jalvelin.jalvelin.widget;

import android.view.View;
import android.widget.Button;

import com.jalvelin.jalvelin.R;

import java.util.Collection;

class SearchTypeClickListener implements View.OnClickListener {
	final SearchSelectView mOwner;

	SearchTypeClickListener(SearchSelectView owner) {
		mOwner = owner;
	}

	@Override
	public void onClick(View view) {
		// Before the tapped button becomes current, the previous one is passed to the owner's
		// selectButton.
		if (mOwner.currentButton != null) {
			mOwner.selectButton(mOwner.currentButton);
		}
		mOwner.currentButton = (Button) view;
		// 3个按钮，取对应的选项
		if (view.getId() == R.id.search_people_type) {
			mOwner.options.removeAll(mOwner.options);
			mOwner.options.addAll((Collection) SearchSelectView.typeItems.clone());
		} else if (view.getId() == R.id.search_people_level) {
			mOwner.options.removeAll(mOwner.options);
			mOwner.options.addAll((Collection) SearchSelectView.levelItems
					.clone());
		} else if (view.getId() == R.id.search_people_gender) {
			mOwner.options.removeAll(mOwner.options);
			mOwner.options.addAll((Collection) SearchSelectView.genderItems
					.clone());
		}
		// Needs at least one option; an id that matches no branch keeps the previous options.
		mOwner.currentButton.setText((CharSequence) mOwner.options
				.get(0));
		mOwner.contentAdapter.notifyDataSetChanged();
		// 好吧，弹出菜单
		mOwner.contentListView.setVisibility(View.VISIBLE);
	}
}

/*
 * Handles taps on the home button and the two tab labels of MyPostsAction. Choosing a tab makes
 * its label bold and black and the other label plain and white. It then records the tab in
 * selectedTab before calling switchFragment.
 */
package com.jalvelin.jalvelin.action.profile;

import android.view.View;

import com.jalvelin.jalvelin.R;

class TabClickListener implements View.OnClickListener {
    final MyPostsAction action;

    TabClickListener(MyPostsAction action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == android.R.id.home) {
            // The home button closes the screen.
            action.finish();
        } else if (v.getId() == R.id.my_publish_topics) {
            action.publishTopicsView.getPaint().setFakeBoldText(true);
            action.publishTopicsView.setTextColor(action.getResources().getColor(R.color.black));
            action.replyView.getPaint().setFakeBoldText(false);
            action.replyView.setTextColor(action.getResources().getColor(R.color.white));
            // selectedTab is assigned before switchFragment is called.
            action.selectedTab = action.publishTopicsView;
            action.switchFragment();
        } else if (v.getId() == R.id.my_posts_reply) {
            action.publishTopicsView.getPaint().setFakeBoldText(false);
            action.publishTopicsView.setTextColor(action.getResources().getColor(R.color.white));
            action.replyView.getPaint().setFakeBoldText(true);
            action.replyView.setTextColor(action.getResources().getColor(R.color.black));
            action.selectedTab = action.replyView;
            action.switchFragment();
        }
    }
}

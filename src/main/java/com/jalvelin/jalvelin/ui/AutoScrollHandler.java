package com.jalvelin.jalvelin.ui;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {
    final HomeBottomFragment owner;

    AutoScrollHandler(HomeBottomFragment homeBottomFragment) {
        owner = homeBottomFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // currentPage goes up by one per step and returns to 0 after the last index.
        if (owner.currentPage >= owner.recommends.size() - 1) {
            owner.currentPage = 0;
        } else {
            owner.currentPage += 1;
        }
        owner.recommendPager.setCurrentItem(owner.currentPage);
        // Every 5000 ms another step runs, so scrolling goes on by itself after the first message.
        owner.autoScrollHandler.sendEmptyMessageDelayed(0, 5000);
    }
}

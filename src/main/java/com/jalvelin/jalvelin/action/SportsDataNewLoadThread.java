/*
 * Background thread that renders the root view of the StepsFragment on the pager's current page
 * into a bitmap and saves it to sportsImagePath.
 */
package com.jalvelin.jalvelin.action;

import com.jalvelin.jalvelin.ui.StepsFragment;

class SportsDataNewLoadThread extends Thread {
    final SportsDataNewAction sportsDataNewAction;

    SportsDataNewLoadThread(final SportsDataNewAction sportsDataNewAction) {
        this.sportsDataNewAction = sportsDataNewAction;
    }

    @Override
    public void run() {
        super.run();
        // The cast assumes that the fragment at the current item is a StepsFragment.
        SportsDataNewAction.saveBitmap(SportsDataNewAction.getViewBitmap(
                ((StepsFragment) sportsDataNewAction.fragments.get(sportsDataNewAction.pager.getCurrentItem())).getRootView()),
                sportsDataNewAction.sportsImagePath);
    }

}

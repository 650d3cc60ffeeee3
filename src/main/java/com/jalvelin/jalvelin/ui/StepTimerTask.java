/*
 * Counts active seconds: each tick adds one second to today's duration if the step total rose
 * since the previous tick, then reposts itself 1000 ms later.
 */
package com.jalvelin.jalvelin.ui;

import android.os.Handler;

class StepTimerTask implements Runnable {
    final HomeTopFragment fragment;
    final Handler stepTimerHandler;

    StepTimerTask(HomeTopFragment fragment, Handler stepTimerHandler) {
        this.fragment = fragment;
        this.stepTimerHandler = stepTimerHandler;
    }

    @Override
    public void run() {
        // Example: lastSteps 100 and todaySteps 103 add one second; an unchanged 103 on the next
        // tick adds none.
        if (this.fragment.lastSteps < HomeTopFragment.todaySteps) {
            HomeTopFragment.todayDuration++;
        }
        this.fragment.lastSteps = HomeTopFragment.todaySteps;
        this.stepTimerHandler.postDelayed(this, 1000);
    }
}

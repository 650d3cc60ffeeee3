/*
 * Applies step service readings on the handler's thread: message code 1 carries steps, 2 pace, 3
 * distance, 4 speed and 5 calories, each in arg1. Codes 1, 3 and 5 update HomeTopFragment's static
 * totals and their text views; 2 and 4 are only stored on the fragment.
 */
package com.jalvelin.jalvelin.ui;

import android.os.Handler;
import android.os.Message;

import com.jalvelin.jalvelin.database.MessageDao;

 class UpdateHandler extends Handler {
    final HomeTopFragment fragment;

    UpdateHandler(HomeTopFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1: {
                HomeTopFragment.todaySteps = message.arg1;
                this.fragment.stepsText.setText(new StringBuilder().append("")
                        .append(HomeTopFragment.todaySteps).toString());
                break;
            }
            case 2: {
                this.fragment.sensorValueInt = message.arg1;
                if (this.fragment.sensorValueInt <= 0) {
                }
                break;
            }
            case 3: {
                // arg1 holds distance times 1000 as an int, so 1234 becomes 1.234 before
                // MessageDao.roundToTwoDecimals is applied; zero or below is shown as "0".
                HomeTopFragment.todayDistance = MessageDao.roundToTwoDecimals(((float) message.arg1) / 1000f);
                if (HomeTopFragment.todayDistance <= 0f) {
                    this.fragment.distanceText.setText("0");
                } else {
                    this.fragment.distanceText.setText("" + HomeTopFragment.todayDistance);
                }
                break;
            }
            case 4: {
                this.fragment.sensorValue = ((float) message.arg1) / 1000f;
                if (this.fragment.sensorValue <= 0f) {
                }
                break;
            }
            case 5: {
                // Calories use the same thousandths encoding as distance.
                HomeTopFragment.todayCalories = MessageDao.roundToTwoDecimals(((float) message.arg1) / 1000f);
                if (HomeTopFragment.todayCalories <= 0f) {
                    this.fragment.caloriesText.setText("0");
                } else {
                    this.fragment.caloriesText.setText("" + HomeTopFragment.todayCalories);
                }
                break;
            }
            default: {
                // Unknown codes go to the default Handler handling.
                super.handleMessage(message);
            }
        }
    }
}

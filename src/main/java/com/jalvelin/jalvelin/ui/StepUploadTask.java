/*
 * Periodically saves today's steps, distance and calories through MessageDao, reading them back
 * from the home panel's text views and reposting itself every 300000 ms; StepUploadCallback puts
 * the returned rank on screen.
 */
package com.jalvelin.jalvelin.ui;

import android.content.Context;
import android.os.Handler;

import com.jalvelin.jalvelin.bean.StepModel;
import com.jalvelin.jalvelin.database.MessageDao;

class StepUploadTask implements Runnable {
    final HomeTopFragment fragment;
    final Context context;
    final Handler stepUploadHandler;

    StepUploadTask(HomeTopFragment fragment, Context context, Handler stepUploadHandler) {
        this.fragment = fragment;
        this.context = context;
        this.stepUploadHandler = stepUploadHandler;
    }

    @Override
    public void run() {
        StepModel model = new StepModel();
        // If the steps text is still empty, nothing is saved and the task is not posted again,
        // which ends the upload loop.
        if (!"".equals(this.fragment.stepsText.getText().toString())) {
            model.step = Integer.parseInt(this.fragment.stepsText.getText().toString());
            model.distance = Float.parseFloat(this.fragment.distanceText.getText().toString());
            model.calories = Float.parseFloat(this.fragment.caloriesText.getText().toString());
            new MessageDao(this.context).saveStep(this.context, model, new com.jalvelin.jalvelin.ui.StepUploadCallback(this));
            this.stepUploadHandler.postDelayed(this, 300000);
        }
    }
}

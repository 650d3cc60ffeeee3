/*
 * Receives the save result of the five-minute step upload and shows its "rank" value in the home
 * rank text, 0 if absent.
 */
package com.jalvelin.jalvelin.ui;

import org.json.JSONObject;

import com.jalvelin.jalvelin.database.ResultListener;

class StepUploadCallback implements ResultListener {
    final StepUploadTask task;

    StepUploadCallback(StepUploadTask task) {
        this.task = task;
    }

    @Override
    public void onResult(Object result) {
        this.task.fragment.rankText.setText(new StringBuilder().append("")
                .append(((JSONObject) result).optInt("rank")).toString());
    }
}

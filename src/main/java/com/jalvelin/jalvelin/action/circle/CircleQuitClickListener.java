/*
 * Confirms quitting a circle from a dialog. It refuses when the user's role marks them as creator
 * and otherwise sends the leave request.
 */
package com.jalvelin.jalvelin.action.circle;

import android.content.DialogInterface;

/**
 * 退出圈子点击
 */
class CircleQuitClickListener implements DialogInterface.OnClickListener {
    final CircleViewAction view;
    CircleQuitClickListener(CircleViewAction view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 200 为圈子创建者
        if(view.circle.my_role == 200) {
            view.showMessage("你是圈子创建者，别逗我了。");
            return;
        }
        // CircleQuitCallback handles the result and reaches the view through this listener.
        view.circleApi.leaveTeam(view.circleId, new CircleQuitCallback(this));
    }
}

/*
 * Loads circle details into the circle view. When built with refresh set, it then loads the member
 * list.
 */
package com.jalvelin.jalvelin.action.circle;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * 圈子信息回调
 */
class CircleInfoLoadCallback implements ResultCallback {
    final CircleViewAction view;
    /**
     * When true, a successful load also calls loadMembers; when false, only the circle info is
     * bound.
     */
    final boolean     refresh;

    CircleInfoLoadCallback(CircleViewAction view, boolean refresh) {
        this.view = view;
        this.refresh = refresh;
    }

    @Override
    public void onError(SPError error) {
        // A failed load shows the server message and closes the screen.
        view.showMessage(error.error);
        view.finish();
    }

    @Override
    public void onSuccess(JSONObject data) {
        view.hideLoading();
        view.circle = BeanTools.json2TeamInfo(data);
        view.bindCircleInfo(view.circle);
        if (refresh)
            view.loadMembers();
    }
}

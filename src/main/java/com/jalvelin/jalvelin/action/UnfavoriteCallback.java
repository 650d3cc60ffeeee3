package com.jalvelin.jalvelin.action;

import android.view.Window;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * Handles the unfavorite request's reply: both outcomes close the progress dialog and show a
 * toast, and a success clears isFavorite and rebuilds the options menu.
 */
class UnfavoriteCallback implements ResultCallback
{
    final ActicleInfoAction activity;

    UnfavoriteCallback(ActicleInfoAction activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError(SPError error)
    {
        activity.showToast("取消收藏失败");
        activity.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        activity.progressDialog.dismiss();
        // Cleared before the menu is invalidated so the redraw shows the not-favorited state.
        activity.isFavorite = false;
        activity.showToast("取消收藏成功");
        activity.activity.getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
    }

}

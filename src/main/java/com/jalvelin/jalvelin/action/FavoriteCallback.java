package com.jalvelin.jalvelin.action;

import android.view.Window;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * Handles the favorite request's reply: both outcomes show a toast, and a success marks the
 * article as favorited and rebuilds the options menu.
 */
class FavoriteCallback implements ResultCallback
{
    final ActicleInfoAction activity;

    FavoriteCallback(ActicleInfoAction activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError(SPError error)
    {
        activity.showToast("收藏失败");
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        activity.showToast("收藏成功");
        activity.isFavorite = true;
        // Invalidating the options panel makes the menu redraw so it reflects the new isFavorite
        // value.
        activity.activity.getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
    }

}

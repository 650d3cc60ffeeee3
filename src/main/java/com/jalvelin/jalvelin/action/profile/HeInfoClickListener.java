/*
 * Routes taps on HeInfoAction's profile views. The events, circle and album views each open a
 * screen for the viewed userId, and the like button toggles the like state through the action's
 * like or unlike call.
 */
package com.jalvelin.jalvelin.action.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvelin.jalvelin.action.GalleryView;

class HeInfoClickListener implements android.view.View.OnClickListener {
    final HeInfoAction action;

    HeInfoClickListener(HeInfoAction heinfoaction) {
        action = heinfoaction;
    }

    public void onClick(View view) {
        if (view == action.eventsView) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The events screen receives the user id under the key "EventsAction" inside a Bundle,
            // unlike the "id" extra used by the circle and album screens.
            bundle.putInt("EventsAction", action.userId);
            intent.putExtras(bundle);
            intent.putExtra("isTa", true);
            intent.setClass(action.activity, MyEventsAction.class);
            action.startActivity(intent);
        } else if (view == action.circleView) {
            Intent intent = new Intent();
            intent.putExtra("id", action.userId);
            intent.putExtra("isTa", true);
            intent.setClass(action.activity, MyCricleAction.class);
            action.startActivity(intent);
        } else if (view == action.albumView) {
            Intent intent = new Intent(action.activity, GalleryView.class);
            intent.putExtra("type", GalleryView.userType);
            intent.putExtra("id", action.userId);
            action.startActivity(intent);
        } else if (view == action.likeButton) {
            // Disabled to block repeated taps while the request is out; LikeSuccessCallback and
            // UnlikeSuccessCallback make it clickable again.
            action.likeButton.setClickable(false);
            if (!action.liked) {
                action.like();
                return;
            }
            action.unlike();
        }
    }
}

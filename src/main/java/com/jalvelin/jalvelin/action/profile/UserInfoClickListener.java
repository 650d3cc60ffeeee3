/*
 * Dispatches taps on UserInfoAction's profile screen by comparing the clicked view with each known
 * view field and starting the matching screen. Some targets receive the shown user's id, and the
 * status list also gets role 100, type "user" and whether the user is someone other than the
 * logged-in one. The avatar opens an ActionSheet that is built lazily.
 */
package com.jalvelin.jalvelin.action.profile;

import android.content.Intent;
import android.view.View;

import com.jalvelin.jalvelin.action.CardAction;
import com.jalvelin.jalvelin.action.GalleryView;
import com.jalvelin.jalvelin.widget.ActionSheet;

class UserInfoClickListener implements View.OnClickListener  {

    final UserInfoAction action;

    UserInfoClickListener(UserInfoAction action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, so a view not held in one of these fields does nothing.
        if (v == action.friendsView) {
            Intent intent = new Intent();
            intent.setClass(action.activity, MyFriendAction.class);
            action.startActivity(intent);
        } else if (v == action.statusView) {
            Intent intent = new Intent(action.activity, MyStatusListAction.class);
            intent.putExtra("id", action.userId);
            intent.putExtra("role", 100);
            intent.putExtra("type", "user");
            // isTa is false only when an app profile exists and its id equals userId; with no app
            // profile it is true.
            intent.putExtra("isTa", action.app.peopleInfo != null && action.app.peopleInfo.id == action.userId ? false : true);
            action.startActivity(intent);
        } else if (v == action.circleView) {
            Intent intent = new Intent();
            intent.putExtra("id", action.userId);
            intent.setClass(action.activity, MyCricleAction.class);
            action.startActivity(intent);
        } else if (v == action.favouritesView) {
            Intent intent = new Intent(action.activity, MyFavouritesAction.class);
            action.startActivity(intent);
        } else if (v == action.eventsView) {
            Intent intent = new Intent(action.activity, MyEventsAction.class);
            action.startActivity(intent);
        } else if(v == action.avatarView) {
            // The ActionSheet is built on the first avatar tap and reused after that; its owner
            // comes from UserInfoAction.
            if(action.actionSheet == null) {
                action.actionSheet = new ActionSheet(action.activity, ((UserInfoAction) action).owner);
            }
            action.actionSheet.show();
        } else if (v == action.postsView) {
            Intent intent = new Intent();
            intent.setClass(action.activity, MyPostsAction.class);
            action.startActivity(intent);
        } else if(v == action.billView) {
            Intent intent = new Intent();
            // The bill list uses the logged-in user's id rather than userId, unlike the status,
            // circle and album screens.
            intent.putExtra("id", action.app.peopleInfo.id);
            intent.setClass(action.activity, MyBillListAction.class);
            action.startActivity(intent);
        } else if (v == action.albumView) {
            Intent intent = new Intent(action.activity, GalleryView.class);
            intent.putExtra("type", GalleryView.userType);
            intent.putExtra("id", action.userId);
            action.startActivity(intent);
        } else if (v == action.cardView) {
            Intent intent = new Intent(action.activity, CardAction.class);
            // The card screen receives the whole loaded userInfo object as an extra.
            intent.putExtra("user", action.userInfo);
            action.startActivity(intent);
        } else if (v == action.accountView) {
            action.startActivity(new Intent(action.activity, AccessAction.class));
        }
    }
}

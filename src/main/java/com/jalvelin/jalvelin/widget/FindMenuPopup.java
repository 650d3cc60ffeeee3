/*
 * Shows a full-screen popup with four entries that open the mates, venues, events and circle
 * search screens from the given activity. The constructor inflates the layout before binding
 * clicks. Once the window is shown, showAtLocation gives each entry its own enter animation.
 */
package com.jalvelin.jalvelin.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.circle.SearchCircleAction;
import com.jalvelin.jalvelin.action.event.SearchEventsAction;
import com.jalvelin.jalvelin.action.gym.SearchGymAction;
import com.jalvelin.jalvelin.action.profile.SearchMatesAction;

/**
 * 首页查找按钮弹出菜单
 */
public class FindMenuPopup extends PopupWindow implements View.OnClickListener{
    private Activity activity;

    private View contentView;

    private View matesView;
    private View venuesView;
    private View eventsView;
    private View circleView;

    public FindMenuPopup(Activity activity) {
        // FILL_PARENT for both sizes makes the popup as wide and tall as the area it is shown in.
        super(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        this.activity = activity;

        // Order matters: bindViews finds the entries inside contentView, which inflateView
        // creates.
        inflateView();
        bindViews();
    }


    private void bindViews() {
        matesView = contentView.findViewById(R.id.find_mates);
        matesView.setOnClickListener(this);
        venuesView = contentView.findViewById(R.id.find_venues);
        venuesView.setOnClickListener(this);
        eventsView = contentView.findViewById(R.id.find_events);
        eventsView.setOnClickListener(this);
        circleView = contentView.findViewById(R.id.find_circle);
        circleView.setOnClickListener(this);
    }

    private void inflateView() {
        contentView = activity.getLayoutInflater().inflate(R.layout.ui_menu_find, null);
        setContentView(contentView);
    }

    private Animation createEnterAnimation() {
        // Creates a new Animation on each call, so the four entries never share one instance.
        return AnimationUtils.loadAnimation(activity, R.anim.home_btn_animation);
    }


    @Override
    public void onClick(View view) {
        Intent intent = null;
        // Ids other than the four entries start nothing. Each branch launches with startActivity,
        // so no result comes back.
        switch (view.getId()) {
            case R.id.find_mates:
                intent = new Intent(activity, SearchMatesAction.class);
                activity.startActivity(intent);

                break;
            case R.id.find_venues:
                intent = new Intent(activity, SearchGymAction.class);
                activity.startActivity(intent);

                break;
            case R.id.find_events:
                intent = new Intent(activity, SearchEventsAction.class);
                activity.startActivity(intent);

                break;
            case R.id.find_circle:
                intent = new Intent(activity, SearchCircleAction.class);
                activity.startActivity(intent);
                break;

        }
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The window is shown first, and each entry's animation then plays when that view is next
        // drawn.
        super.showAtLocation(parent, gravity, x, y);
        // 逐个设置展开动画
        matesView.setAnimation(createEnterAnimation());
        venuesView.setAnimation(createEnterAnimation());
        eventsView.setAnimation(createEnterAnimation());
        circleView.setAnimation(createEnterAnimation());
    }


}

/*
 * Shows a full-screen popup menu with three entries that start the status, topic and circle
 * creation screens from the given activity. The constructor inflates the layout and then binds
 * click handling, so the entry views exist before showAtLocation animates them. Every tap first
 * checks that a user is logged in. Without login it shows the login prompt and opens nothing.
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
import com.jalvelin.jalvelin.action.circle.AddCircle;
import com.jalvelin.jalvelin.action.circle.SendTopic;
import com.jalvelin.jalvelin.action.status.StatusCreatAction;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.utils.Tools;

/**
 * 首页发布按钮弹出菜单
 */
public class AddMenuPopup extends PopupWindow implements View.OnClickListener {
    private Activity activity;

    private View contentView;

    private View updateView;
    private View cpostView;
    private View circleView;

    /**
     * Reused by every click, and each branch overwrites it with a new Intent before launching.
     */
    private Intent intent;

    public AddMenuPopup(Activity activity) {
        // FILL_PARENT for both sizes makes the popup window as wide and tall as the area it is
        // shown in.
        super(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        this.activity = activity;
        // Inflation has to come first, because bindViews looks up its entries inside contentView.
        inflateView();
        bindViews();
    }

    /**
     * 生成进入动画
     */
    private Animation createEnterAnimation(View view) {
        // Loads a new Animation on each call, so every entry gets its own instance and start time.
        return AnimationUtils.loadAnimation(activity, R.anim.home_btn_animation);
    }

    private void bindViews() {
        updateView = contentView.findViewById(R.id.ui_menu_add_updatelayout);
        updateView.setOnClickListener(this);
        cpostView = contentView.findViewById(R.id.ui_menu_add_cpostlayout);
        cpostView.setOnClickListener(this);
        circleView = contentView.findViewById(R.id.ui_menu_add_circlelayout);
        circleView.setOnClickListener(this);
    }


    private void inflateView() {
        contentView = activity.getLayoutInflater().inflate(R.layout.ui_menu_add, null);
        setContentView(contentView);
    }

    @Override
    public void onClick(View view) {
        // 是否登录
        if (SportsApplication.getInstance().loginInfo == null) {
            // Only the login prompt is shown, and the early return keeps any screen from starting
            // without login info.
            Tools.showLoginRequiredDialog(activity);
            return;
        }

        switch (view.getId()) {
            case R.id.ui_menu_add_updatelayout:
                // 发布状态
                intent = new Intent(activity, StatusCreatAction.class);
                intent.putExtra("type", "user");
                intent.putExtra("target_id", SportsApplication.getInstance().peopleInfo.id);
                intent.putExtra("ifupdate", true); //如果是更新自己的状态 ifupdate 为 true
                // Started for a result with request code 10023, so the outcome comes back to the
                // host activity's onActivityResult under that code.
                activity.startActivityForResult(intent, 10023);
                break;

            case R.id.ui_menu_add_cpostlayout:
                // 发布话题
                intent = new Intent();
                intent.setClass(activity, SendTopic.class);
                intent.putExtra("needRedirect", true);
                activity.startActivity(intent);
                break;
            case R.id.ui_menu_add_circlelayout:
                // 创建圈子
                intent = new Intent();
                intent.setClass(activity, AddCircle.class);
                activity.startActivity(intent);
                break;
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // 逐个设置展开动画
        updateView.setAnimation(createEnterAnimation(updateView));
        cpostView.setAnimation(createEnterAnimation(cpostView));
        circleView.setAnimation(createEnterAnimation(cpostView));
    }
}

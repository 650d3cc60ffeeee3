/*
 * Builds a list header from the xlistview_header layout. Its content is added at zero height and
 * aligned to the bottom of the header, and setVisiableHeight resizes it. setState tracks one of
 * three states, 0, 1 or 2, and sets the matching hint text. Two 180 ms rotation animations are
 * prepared in initView.
 */
package com.jalvelin.jalvelin.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;

public class XListViewHeader extends LinearLayout {

    private LinearLayout container;

    private TextView hintView;
    private ProgressBar progressBar;

    private Animation rotateUpAnim; //向上翻转的动画

    private Animation rotateDownAnim; //向下翻转的动画
    private final int rotateDuration = 180; //上升下降动画用时

    /**
     * Holds the last state applied. It starts at 0, so a first setState(0) is ignored.
     */
    private int state = 0;

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, 0);
        container = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.xlistview_header, null);
        // Starts at height 0, so the header takes no space until setVisiableHeight grows it.
        addView(container, lp);
        setGravity(Gravity.BOTTOM);

        //加载视图
        hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);


        //初始化动画
        rotateUpAnim = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Both rotations pivot on the view's center, and fillAfter keeps the final angle once they
        // end.
        rotateUpAnim.setDuration(rotateDuration);
        rotateUpAnim.setFillAfter(true);
        rotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnim.setDuration(rotateDuration);
        rotateDownAnim.setFillAfter(true);
    }

    public int getVisiableHeight() {
        // Returns the container's laid-out height, which follows setVisiableHeight only after the
        // next layout.
        return container.getHeight();
    }

    public void setState(int s) {

        //过滤重复状态
        if (s == state) return;

        //显示刷新动画
        progressBar.setVisibility(View.VISIBLE);

        switch (s) {
            case 0: //下拉状态
                hintView.setText(R.string.xlistview_header_hint_normal);
                break;
            case 1: //释放状态
                if (state != 1) {
                    hintView.setText(R.string.xlistview_header_hint_ready);
                }
                break;
            case 2: //加载状态
                hintView.setText(R.string.xlistview_header_hint_loading);
                break;
        }

        state = s;
    }

    /**
     * 设置顶部空白区大小
     */
    public void setVisiableHeight(int height) {
        // Negative heights clamp to 0, so -20 collapses the container.
        if (height < 0) height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container
                .getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

}

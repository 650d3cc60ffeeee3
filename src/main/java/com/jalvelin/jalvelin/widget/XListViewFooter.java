/*
 * Builds a list footer from the xlistview_footer layout and controls it. Hide and show collapse
 * and restore its content height, the bottom-margin accessors offset the content, and setState
 * switches between the hint text and the progress bar. Every change goes through the content
 * view's LinearLayout params.
 */
package com.jalvelin.jalvelin.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;

public class XListViewFooter extends LinearLayout {
    private Context context;

    private View contentView;
    private View progressBar;
    private TextView hintView;

    public XListViewFooter(Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(
                this.context).inflate(R.layout.xlistview_footer, null);
        addView(moreView);
        // LayoutParams here is LinearLayout.LayoutParams, inherited as a nested type. The inflated
        // view fills the width and wraps its height.
        moreView.setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = moreView.findViewById(R.id.xlistview_footer_content);
        progressBar = moreView
                .findViewById(R.id.xlistview_footer_progressbar);
        hintView = (TextView) moreView
                .findViewById(R.id.xlistview_footer_hint_textview);
    }

    public void hide() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
                .getLayoutParams();
        // Height 0 keeps the content attached while taking up no space; show brings back
        // WRAP_CONTENT.
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    public void show() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
                .getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }

    /**
     * Reads the margin back from the content params: either the value setBottomMargin last applied
     * or the layout's own.
     */
    public int getBottomMargin() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
                .getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * bottomMargin高度
     */
    public void setBottomMargin(int height) {
        // Negative heights are ignored and leave the margin as it was, so -5 changes nothing while
        // 0 removes the margin.
        if (height < 0)
            return;

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
                .getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }



    /**
     * @param state
     *            ，状态有三种：0 普通, 1 准备, 2 加载中
     */
    public void setState(int state) {
        // Both views start hidden so each state begins from the same point. State 1 shows the
        // ready hint and state 2 the progress bar. Any other value shows the hint and resets its
        // text to the normal hint.
        hintView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.INVISIBLE);
        if (state == 1) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == 2) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_normal);
        }
    }
}

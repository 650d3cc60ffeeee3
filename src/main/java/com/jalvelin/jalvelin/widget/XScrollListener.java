package com.jalvelin.jalvelin.widget;

import android.view.View;
import android.widget.AbsListView;

/**
 * A scroll listener given to XListView.setOnScrollListener that also implements this gets
 * onXScrolling while the header is pulled and while the header or footer scrolls back.
 */
public interface XScrollListener extends AbsListView.OnScrollListener {
    void onXScrolling(View view);
}

package com.jalvelin.jalvelin.widget;

import android.view.View;
import android.widget.AbsListView;

/**
 * Extends AbsListView.OnScrollListener, so a footer click handler also gets the list's scroll
 * events.
 */
public interface FooterClickListener2 extends AbsListView.OnScrollListener {
    void onFooterClick(View view);
}

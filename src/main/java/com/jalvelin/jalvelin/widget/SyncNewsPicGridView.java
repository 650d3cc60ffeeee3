/*
 * Grid of news photos sized from the screen width: one half-width column for a single photo,
 * otherwise four square columns and a height of one or two rows. setPhotoList stores the list and,
 * when non-null, recomputes layout and spacing and installs a new NewsPicGridAdapter. The context
 * must be a NoticeSettingActivity and the parent a LinearLayout, since the constructor casts and
 * updateLayout sets LinearLayout parameters.
 */
package com.jalvelin.jalvelin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.NewsPhotos;

import java.util.ArrayList;

public class SyncNewsPicGridView extends GridView {


    ArrayList<NewsPhotos> photos = null;
    NoticeSettingActivity activity = null;
    private NewsPicGridAdapter adapter = null;
    float screenWidth = 0;
    private float itemSize = 0;
    private float itemHeight = 0;
    private float gridHeight = 0;
    float contentWidth = 0;
    float spacing = 0;
    private float extraPadding = 0;
    int photoCount = 0;
    private float displayScale;

    public SyncNewsPicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (NoticeSettingActivity) context;
        screenWidth = SportsApplication.getInstance().screenWidth;
        displayScale = SportsApplication.getInstance().density;
        extraPadding = 0;
        // Spacing is 2% of screen width; at 1080 px that is 21.6, leaving 1036.8 for content.
        spacing = screenWidth * 0.02f;
        contentWidth = screenWidth - spacing * 2;
    }

    private void updateLayout() {
        photoCount = photos.size();

        LinearLayout.LayoutParams layoutParams;
        if (photoCount == 1) {
            setNumColumns(1);
            layoutParams = new LinearLayout.LayoutParams((int) (screenWidth / 2), LayoutParams.WRAP_CONTENT);
        } else {
            // Four cells share the content width minus four gaps: (1036.8 - 86.4) / 4 = 237.6 px
            // squares at 1080 px.
            itemSize = (contentWidth - spacing * 4) / 4;
            itemHeight = itemSize;
            // More than four photos give two rows: 2 × 237.6 + 21.6 = 496.8, cast to 496;
            // otherwise 237.6 + 21.6 = 259. An empty list also takes one row.
            if (photoCount > 4) {
                gridHeight = itemHeight * 2 + extraPadding * 2 + spacing;
            } else {
                gridHeight = itemHeight + extraPadding + spacing;
            }
            setNumColumns(4);
            layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) gridHeight);
        }
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.news_item_gridview_margin_top);
        setLayoutParams(layoutParams);

        setVerticalSpacing((int) spacing);
        setHorizontalSpacing((int) spacing);
        adapter = new NewsPicGridAdapter(this);
        setAdapter(adapter);
    }

    public ArrayList<NewsPhotos> getPhotoList() {
        return photos;
    }

    public void setPhotoList(ArrayList<NewsPhotos> photos) {
        this.photos = photos;
        // A null list is stored, but the previous layout and adapter remain.
        if (photos != null) {
            updateLayout();
        }
    }
}

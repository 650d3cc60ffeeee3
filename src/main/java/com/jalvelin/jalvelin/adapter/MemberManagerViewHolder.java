/*
 * Caches one member_adapter_item row's views for MemberAdapter. The header fields and content
 * fields belong to two layouts, and only one of them is visible at a time.
 */
package com.jalvelin.jalvelin.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.widget.SYNCImageView;

class MemberManagerViewHolder {
    SYNCImageView avatar;
    TextView name;
    TextView joinInfo;
    TextView payStatus;
    TextView phone;
    //用于header的视图
    TextView headerTitle;
    LinearLayout headerLayout;
    RelativeLayout contentLayout;
}

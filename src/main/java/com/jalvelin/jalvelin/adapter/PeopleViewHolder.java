/*
 * Caches the ui_item_mates row views for PeopleAdapter; role holds the founder or admin badge,
 * which getView shows or hides.
 */
package com.jalvelin.jalvelin.adapter;

import android.widget.TextView;

import com.jalvelin.jalvelin.widget.SYNCImageView;

class PeopleViewHolder {
    // 头像
    public SYNCImageView avatar;
    // 用户名
    public TextView name;
    // 时间
    public TextView time;
    // 距离
    public TextView range;
    // 个性签名
    public TextView slogan;
    public TextView role;
}

/*
 * Adapter for the phone-contact list that reads rows directly from the screen's phoneContacts
 * list. Rows have two view types. Header rows, marked by id -1, show the nick as a title. Contact
 * rows show the name and, for contacts matched to an account, the avatar, a label and an add
 * button. Avatar loads tag the image view with their URL so AvatarLoadingListener can detect rows
 * recycled mid-load.
 */
package com.jalvelin.jalvelin.action.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.bean.CommonUserInfo;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

class FriendListAdapter extends BaseAdapter {
    final MyFriendAction action;

    public FriendListAdapter(MyFriendAction action, NoticeSettingActivity context) {
        super();
        this.action = action;
        inflater = context.getLayoutInflater();
    }

    private LayoutInflater inflater;

    @Override
    public int getViewTypeCount() {
        // There are two layouts, header (0) and contact (1). The count must match the values from
        // getItemViewType so a recycled view is only reused for the same layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        CommonUserInfo mMContact = action.phoneContacts.get(position);
        int uid = mMContact.id;
        // Only id -1 makes a header row. Any other id, including 0 or a device contact id, is a
        // contact row.
        if (uid == -1) {
            return 0;

        } else {
            return 1;
        }
    }

    @SuppressWarnings("deprecation")
    private void loadAvatar(final SYNCImageView avatar, final String url) {
        String headImgUrl = url;
        // For an empty URL the tag is cleared, so a pending load for the row's previous contact no
        // longer matches, and the default photo is shown.
        if ("".equals(headImgUrl)) {
            avatar.setTag(null);
            avatar.setImageResource(R.drawable.ui_default_m_photo);
        } else {
            // The tag is set before loading, because AvatarLoadingListener compares it with the
            // URL when the load completes.
            avatar.setTag(headImgUrl);
            avatar.loadImage(headImgUrl,
                    new AvatarLoadingListener(this, url),
                    Tools.dpToPx(action.activity, 60.0F));
        }
    }

    @Override
    public int getCount() {
        return action.phoneContacts.size();
    }

    @Override
    public Object getItem(int position) {
        return action.phoneContacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids change whenever the list contents shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated only when nothing is recycled. The holder then gets just the fields
        // for that layout, and the other fields stay null.
        if (convertView == null) {
            holder = new ViewHolder(this);
            if (this.getItemViewType(position) == 1) {
                convertView = inflater.inflate(R.layout.sp_item_contactlist, null);
                holder.avatar = (SYNCImageView) convertView.findViewById(R.id.avatar);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.spName = (TextView) convertView.findViewById(R.id.sp_name);
                holder.addButton = (Button) convertView.findViewById(R.id.to_view);
            } else {
                convertView = inflater.inflate(R.layout.ui_item_type0, null);
                holder.title = (TextView) convertView.findViewById(R.id.ui_circle_item_title);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CommonUserInfo mMContact = action.phoneContacts.get(position);
        if (this.getItemViewType(position) == 0) {
            // Header rows show nick, which ContactsLoadThread fills with the index letter.
            holder.title.setText(mMContact.nick);

        } else {
            holder.name.setText(mMContact.name);
            // is_selected is set by ContactsMatchListener when the number matched a registered
            // account.
            if (mMContact.is_selected) {
                String headImgUrl = mMContact.head_url;
                this.loadAvatar(holder.avatar, headImgUrl);
                // The label is a fixed prefix followed by the contact name.
                holder.spName.setText("运动酷ID:" + mMContact.name);
                if (mMContact.is_friend) {
                    holder.addButton.setVisibility(View.GONE);
                } else {
                    holder.addButton.setVisibility(View.VISIBLE);
                    // A fresh listener is attached on every bind, so a recycled button always acts
                    // on the contact now shown.
                    holder.addButton.setOnClickListener(new AddFriendClickListener(this, mMContact));
                }
            } else {
                // Unmatched rows reset everything a recycled matched row may have set: the tag,
                // the photo, the label and the button.
                holder.avatar.setTag(null);
                holder.avatar.setImageResource(R.drawable.ui_default_m_photo);
                holder.spName.setText("");
                holder.addButton.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}

/*
 * Binds MyContactList.contacts to rows of the contact list and reuses inflated rows through a
 * ContactViewHolder stored as the view tag. A contact that ContactFriendsCallback marked
 * is_selected shows its server avatar and ID line. If it is not yet a friend, it also gets a
 * visible button whose ContactInviteClickListener opens the profile. Other contacts get the
 * default photo and no button. The adapter reads the shared list directly, so callers must call
 * notifyDataSetChanged after changing it.
 */
package com.jalvelin.jalvelin.action;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.bean.CommonUserInfo;
import com.jalvelin.jalvelin.widget.SYNCImageView;

class ContactListAdapter extends BaseAdapter {
    final MyContactList list;
    private LayoutInflater inflater;

    /**
     * The activity argument is used only to obtain the layout inflater; rows take their data from
     * myContactList.
     */
    public ContactListAdapter(MyContactList myContactList, NoticeSettingActivity contactActivity) {
        this.list = myContactList;
        this.inflater = contactActivity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return this.list.contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder = null;
        // Views are looked up only when a new row is inflated. Recycled rows get the holder back
        // from the tag, so the tag must be set before any convertView comes back for reuse.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.sp_item_contactlist, null);
            holder = new ContactViewHolder(this);
            holder.avatar = (SYNCImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.sportName = (TextView) convertView.findViewById(R.id.sp_name);
            holder.inviteButton = (Button) convertView.findViewById(R.id.to_view);
            convertView.setTag(holder);
        }
        final CommonUserInfo contactInfo = this.list.contacts.get(position);
        holder = (ContactViewHolder) convertView.getTag();
        holder.name.setText(contactInfo.name);
        // Every branch sets the button's visibility, because a recycled row keeps whatever state
        // the previous contact left on it.
        if (contactInfo.is_selected) {
            holder.avatar.loadRoundedImage(contactInfo.head_url, null, 5);
            holder.sportName.setText("运动酷ID:" + contactInfo.nick);
            if (contactInfo.is_friend) {
                holder.inviteButton.setVisibility(View.GONE);
            } else {
                holder.inviteButton.setVisibility(View.VISIBLE);
                holder.inviteButton.setOnClickListener(new ContactInviteClickListener(this, contactInfo));
            }
        } else {
            holder.avatar.setImageResource(R.drawable.ui_default_m_photo);
            holder.sportName.setText("");
            holder.inviteButton.setVisibility(View.GONE);
        }
        return convertView;
    }
}

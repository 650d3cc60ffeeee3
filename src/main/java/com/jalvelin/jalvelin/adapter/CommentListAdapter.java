/*
 * Binds a list of CommentBean objects to comment rows that show the poster's thumbnail avatar,
 * name, a relative post time and the comment text built by SpannableUtils. Avatar taps go to the
 * adapter's own onClick, which opens HeInfoAction for the poster id stored in the avatar's tag.
 * Delete and reply taps go through one shared CommentClickListener to the activity's
 * CommentActionListener methods. Rows are recycled through CommentViewHolder, so visibility, tags
 * and listeners are set on each bind rather than only when a row is inflated.
 */
package com.jalvelin.jalvelin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.profile.HeInfoAction;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.CommentBean;
import com.jalvelin.jalvelin.utils.UtcTimeUtils;
import com.jalvelin.jalvelin.utils.SpannableUtils;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;

public class CommentListAdapter extends BaseAdapter implements
        View.OnClickListener {

    /**
     * Backing list; it may be null, which getCount reports as zero rows.
     */
    public ArrayList<CommentBean> comments;

    public LayoutInflater inflater;
    public Activity activity;

    /**
     * Formatter instances are created once in the constructor and reused for each row.
     */
    PrettyTime prettyTime = null;
    SimpleDateFormat dateFormat = null;

    public CommentListAdapter(ArrayList<CommentBean> comments, Activity activity) {
        this.comments = comments;
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        prettyTime = new PrettyTime();
        // The pattern must match the string UtcTimeUtils.formatUtcToLocal returns; if parsing
        // fails, the raw local time string is shown instead of a relative phrase.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * One listener instance serves the delete and reply views of every row; it reads the bean from
     * the tapped view's tag rather than holding per-row state.
     */
    private View.OnClickListener actionListener = new CommentClickListener(this);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ui_sp_comment_item, null);
            holder = new CommentViewHolder();
            holder.avatar = (SYNCImageView) convertView.findViewById(R.id.comment_avatar);
            holder.fromName = (TextView) convertView.findViewById(R.id.comment_from_name);
            holder.time = (TextView) convertView.findViewById(R.id.comment_time);
            holder.content = (TextView) convertView.findViewById(R.id.comment_content);
            holder.deleteView = convertView.findViewById(R.id.comment_delete_layout);
            holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.comment_reply_layout);

            // The holder is stored in the row's tag so a recycled convertView skips the
            // findViewById lookups.
            convertView.setTag(holder);
        }
        else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        CommentBean itemBean = comments.get(position);
        // The default photo is set first so a recycled row doesn't keep the previous poster's
        // avatar while the new image loads.
        holder.avatar.setImageResource(R.drawable.ui_default_m_photo);
        holder.avatar.displayImage(Tools.getThumbUrl120x120(itemBean.posted_by.head_url), null, (int) activity.getResources().getDimension(R.dimen.status_avat));
        holder.avatar.setOnClickListener(this);
        // The poster id stored here is read back by onClick, turned into text and parsed to an
        // int.
        holder.avatar.setTag(itemBean.posted_by.id);

        holder.fromName.setText(itemBean.posted_by.name);

        String time = UtcTimeUtils.formatUtcToLocal(itemBean.posted_at);

        // A parsable time is rendered by PrettyTime as a phrase relative to now; a ParseException
        // falls back to showing the unparsed string.
        try {
            Date d = dateFormat.parse(time);
            holder.time.setText(prettyTime.format(d));
        } catch (ParseException e) {
            holder.time.setText(time);
            e.printStackTrace();
        }
        // Delete is offered only when a user is logged in (peopleInfo non-null) and the comment's
        // poster id equals that user's id; otherwise the view is set to GONE, which also clears
        // visibility left over from a recycled row.
        if (SportsApplication.getInstance().peopleInfo != null && itemBean.posted_by.id == SportsApplication.getInstance().peopleInfo.id) {
            holder.deleteView.setVisibility(TextView.VISIBLE);
            // The whole CommentBean is the tag, which CommentClickListener hands to onDelete.
            holder.deleteView.setTag(itemBean);
            holder.deleteView.setOnClickListener(actionListener);
        } else {
            holder.deleteView.setVisibility(TextView.GONE);
        }
        holder.content.setText(SpannableUtils.buildSpannable(itemBean.text, activity));
        // Reply is wired on each row regardless of who posted it.
        holder.replyLayout.setTag(itemBean);
        holder.replyLayout.setOnClickListener(actionListener);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Concatenating with an empty string turns the boxed id into text; a null tag becomes the
        // text null, which fails to parse, lands in the catch, and starts no activity.
        String uid = v.getTag() + "";
        try {
            int id = Integer.parseInt(uid);
            Intent intent = new Intent();
            intent.setClass(activity, HeInfoAction.class);
            // The id is sent as an int extra under the key uid.
            intent.putExtra("uid", id);
            activity.startActivity(intent);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}

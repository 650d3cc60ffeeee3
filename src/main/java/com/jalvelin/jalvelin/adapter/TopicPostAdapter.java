/*
 * Renders the posts of one topic in a ListView using two row layouts. Position 0 holds the opening
 * post, shown in a WebView filled from the topic.html asset. Every later position shows HTML text
 * with a floor label, an optional quoted reply, and a delete link for the signed-in author. Each
 * getView reuses a DetailViewHolder from the row tag and then binds the avatar, name, time,
 * location and image attachments. Taps go to TopicViewAction through the reply, poster and delete
 * listeners, and links inside the WebView pass through the shared TopicWebViewClient.
 */
package com.jalvelin.jalvelin.adapter;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.circle.TopicViewAction;
import com.jalvelin.jalvelin.bean.Attachments;
import com.jalvelin.jalvelin.bean.PostInfo;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressLint("SimpleDateFormat")
public class TopicPostAdapter extends BaseAdapter {

    /**
     * One client instance serves every WebView row and reads this adapter's package-private
     * imageSuffixes and activity fields.
     */
    private WebViewClient webViewClient = new TopicWebViewClient(this);
    private LayoutInflater inflater;
    private List<PostInfo> posts;
    TopicViewAction activity;
    /**
     * Holds lower-case image extensions, which TopicWebViewClient matches exactly against the text
     * after a link's last dot, so "PNG" does not count.
     */
    Set<String> imageSuffixes = null;

    public TopicPostAdapter(TopicViewAction action, List<PostInfo> list) {
        inflater = LayoutInflater.from(action);
        posts = list;
        activity = action;
        imageSuffixes = new HashSet<String>();
        imageSuffixes.add("jpg");
        imageSuffixes.add("png");
        imageSuffixes.add("jpeg");
        imageSuffixes.add("bmp");
    }

    /**
     * Reads the whole topic.html asset on every call, in 100-byte chunks, and decodes it with the
     * platform default charset. If opening or reading fails, the stack trace is printed and the
     * empty string is returned, so the first row then loads an empty page.
     */
    private String loadTopicTemplate() {
        InputStream in;
        String template = "";
        try {
            in = activity.getAssets().open("topic.html");

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[100];
            int len;
            while ((len = in.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            template = bos.toString();
            bos.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return template;
    }

    private void addAttachments(LinearLayout attachmentsLayout, List<Attachments> attachments) {
        // Rows are recycled, so the previous post's thumbnails are removed before the new ones are
        // added. All thumbnails share one square params object with a 5-pixel left margin.
        attachmentsLayout.removeAllViews();
        int width = this.activity.getResources().getDimensionPixelSize(R.dimen.avatar_big_width);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        params.setMargins(5, 0, 0, 0);

        for (Attachments attach : attachments) {
            // Only attachments whose file_type is exactly "image" get a thumbnail. Each URL is
            // written to the view's tag before loading.
            if (attach.file_type.equals("image")) {
                SYNCImageView image = new SYNCImageView(activity);
                image.setTag(attach.url);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setLayoutParams(params);
                image.loadImage(attach.url, null, 10);
                image.setOnClickListener(new ImagePreviewClickListener(this));
                attachmentsLayout.addView(image);
            }
        }
    }

    /**
     * Floors 2 and 3 get the fixed labels "沙发" and "板凳". Any other number, for example 7, becomes
     * "7楼".
     */
    private void setFloorText(TextView floorText, int floor) {
        switch (floor) {
            case 2:
                floorText.setText("沙发");
                break;
            case 3:
                floorText.setText("板凳");
                break;
            default:
                floorText.setText(floor + "楼");
                break;
        }
    }

    private void loadAvatar(SYNCImageView image, String url, String gender) {
        // A null or empty URL shows the default photo at once without starting a load. Otherwise
        // the URL is tagged on the view, and ImageLoadCallback receives the gender and the URL.
        if (url != null && !url.equals("")) {
            image.setTag(url);
            image.loadImage(url, new ImageLoadCallback(this, gender, url),
                    this.activity.getResources().getDimensionPixelSize(R.dimen.avatar_small_width));
        } else {
            image.setImageResource(R.drawable.ui_default_m_photo);
        }

    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public Object getItem(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Position 0 is type 0 and every other position is type 1. Because getViewTypeCount returns 2,
     * the ListView passes back only a recycled row of the same type, so type-1 rows always have
     * floorText.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {

        return 2;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup group) {
        View convertView = null;
        DetailViewHolder viewHolder = null;
        if (contentView == null) {
            viewHolder = new DetailViewHolder(this);
            if (getItemViewType(position) == 0) {
                convertView = inflater.inflate(R.layout.ui_item_post_0, null);
            } else {
                convertView = inflater.inflate(R.layout.ui_item_post, null);
                // Only the reply layout has a floor label. On type-0 rows floorText stays null and
                // is never read.
                viewHolder.floorText = (TextView)convertView.findViewById(R.id.floor_tv);
            }

            viewHolder.image = (SYNCImageView)convertView.findViewById(R.id.poster_avatar);
            viewHolder.posterNameText = (TextView)convertView.findViewById(R.id.poster_name);
            viewHolder.postTimeText = (TextView)convertView.findViewById(R.id.post_time);
            viewHolder.webView = (WebView)convertView.findViewById(R.id.post_content_web);
            viewHolder.postContentText = (TextView)convertView.findViewById(R.id.post_content);
            viewHolder.locationView = (TextView)convertView.findViewById(R.id.post_loc);
            viewHolder.attachmentsLayout = (LinearLayout)convertView.findViewById(R.id.post_attachments_ly);
            viewHolder.locationLayout = (LinearLayout)convertView.findViewById(R.id.post_loc_ly);
            viewHolder.icon = (ImageView)convertView.findViewById(R.id.post_reply);
            viewHolder.replyLayout = (LinearLayout)convertView.findViewById(R.id.reply_ly);
            viewHolder.replyPosterNameText = (TextView)convertView.findViewById(R.id.reply_poster_name);
            viewHolder.replyContentText = (TextView)convertView.findViewById(R.id.reply_poster_content);
            viewHolder.deleteView = (TextView)convertView.findViewById(R.id.post_delete);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DetailViewHolder)contentView.getTag();
            convertView = contentView;
        }

        final PostInfo post = posts.get(position);

        loadAvatar(viewHolder.image, post.poster.head_url, post.poster.gender);
        // An exactly empty poster name is replaced with "佚名". A null name is passed through
        // unchanged.
        viewHolder.posterNameText.setText("".equals(post.poster.name) ? "佚名" : post.poster.name);
        viewHolder.postTimeText.setText(Tools.formatRelativeTimeNow(post.created_at,
                "yyyy-MM-dd HH:mm:ss"));

        // The location row is hidden only for an exactly empty address. The text is set in both
        // cases, so a recycled row never keeps an old address.
        if ("".equals(post.address)) {
            viewHolder.locationLayout.setVisibility(View.GONE);
        } else {
            viewHolder.locationLayout.setVisibility(View.VISIBLE);
        }
        viewHolder.locationView.setText(post.address);
        addAttachments(viewHolder.attachmentsLayout, post.attachments);

        if (getItemViewType(position) == 0) {
            // The first post is rendered as HTML from the topic template
            viewHolder.postContentText.setVisibility(View.GONE);
            viewHolder.webView.setVisibility(View.VISIBLE);
            WebSettings settings = viewHolder.webView.getSettings();
            // JavaScript and zoom are off for the rendered topic. Every bind reloads the template,
            // substitutes post.content for the {{{content}}} marker, and loads the result with an
            // about:blank base URL.
            settings.setJavaScriptEnabled(false);
            settings.setSupportZoom(false);
            viewHolder.webView.setWebViewClient(this.webViewClient);
            String data = this.loadTopicTemplate();
            data = data.replace("{{{content}}}", post.content);
            viewHolder.webView.loadDataWithBaseURL("about:blank", data, "text/html", "utf-8", null);
        } else {
            viewHolder.webView.setVisibility(View.GONE);
            viewHolder.postContentText.setVisibility(View.VISIBLE);
            viewHolder.postContentText.setText(Html.fromHtml(post.content));
            Tools.linkifyText(viewHolder.postContentText, this.activity);

            // The delete link appears only when someone is signed in and the poster's id equals
            // theirs. Its listener is replaced on each bind, so it carries this row's post and
            // position.
            if (activity.app.peopleInfo != null && post.poster.id == activity.app.peopleInfo.id) {
                viewHolder.deleteView.setVisibility(View.VISIBLE);
                viewHolder.deleteView.setOnClickListener(new DeletePostClickListener(this, post, position));
            } else {
                viewHolder.deleteView.setVisibility(View.GONE);
            }

            // A positive reply_to marks a reply. If reply_post is null, the name line is hidden
            // and "原评论已删除" is shown. Otherwise the quote begins, for example, with "回复3楼:"
            // followed by the quoted poster's name.
            if (post.reply_to > 0) {
                viewHolder.replyLayout.setVisibility(View.VISIBLE);

                if (post.reply_post == null) {
                    viewHolder.replyPosterNameText.setVisibility(View.GONE);
                    viewHolder.replyContentText.setText("原评论已删除");
                } else {
                    viewHolder.replyPosterNameText.setVisibility(View.VISIBLE);
                    viewHolder.replyPosterNameText.setText("回复" + post.reply_post.floor + "楼:"
                            + post.reply_post.poster.name);
                    viewHolder.replyContentText.setText(Html.fromHtml(post.reply_post.content));
                }
            } else {
                viewHolder.replyLayout.setVisibility(View.GONE);
            }

            setFloorText(viewHolder.floorText, post.floor);
        }

        // The reply and avatar listeners are created fresh on every bind, for both row types, so a
        // recycled row never acts on the previous post.
        viewHolder.icon.setOnClickListener(new ReplyClickListener(this, post));
        viewHolder.image.setOnClickListener(new PosterClickListener(this, post));
        return convertView;
    }
}

/*
 * Supplies photo items to a HorizontialListView from a list of NewsPhotos. Each item view is
 * inflated once and reused through a PhotoItemHolder tag. Items are sized into squares from the
 * list view's itemWidth and spaced by itemSpacing. Addresses that parse as URLs load as 240x240
 * thumbnails through SYNCImageView, and other addresses are decoded as local thumbnail files.
 */
package com.jalvelin.jalvelin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.bean.NewsPhotos;
import com.jalvelin.jalvelin.utils.BitmapUtils;
import com.jalvelin.jalvelin.utils.Tools;

import java.io.FileNotFoundException;
import java.net.URL;
import java.util.ArrayList;

public class PhotoListAdapter extends BaseAdapter {

    private ArrayList<NewsPhotos> photos;

    private NoticeSettingActivity activity;

    final HorizontialListView listView;

    public PhotoListAdapter (HorizontialListView listView, ArrayList photos, Context context) {
        this.listView = listView;
        this.photos = photos;
        // The context must be a NoticeSettingActivity; the cast throws for any other context.
        this.activity = (NoticeSettingActivity)context;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero items.
        return photos ==null || photos.size() <=0 ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsPhotos photo = photos.get(position);
        PhotoItemHolder holder;
        if ( convertView == null ) {
            convertView = activity.getLayoutInflater().inflate(R.layout.ui_sp_status_horislistview_item, null);
            holder = new PhotoItemHolder(this);
            holder.image = (SYNCImageView)convertView.findViewById(R.id.status_listitem_listitem_imageview);
            holder.container = (LinearLayout)convertView.findViewById(R.id.status_listitem_listitem_layout);
            convertView.setTag(holder);
        }
        else {
            holder = (PhotoItemHolder)convertView.getTag();
        }

        float size = 0;
        // With three or fewer photos the width is shared, so an itemWidth of 300 gives 150 to each
        // of two photos. From four photos on, each image takes the full itemWidth.
        if(photos.size()<=3){
            size = listView.itemWidth / photos.size();
        }
        else{
            size = listView.itemWidth ;
        }
        holder.image.getLayoutParams().width = (int) size;
        holder.image.getLayoutParams().height = (int) size;

        String pos = photo.url;
        try {
            // Only a parse check. Because pos is reassigned after it, an address that fails
            // reaches the local-file fallback unchanged. Any other exception in this block also
            // falls back.
            new URL(pos);
            pos = Tools.getThumbUrl240x240(activity, photo.url);
            holder.image.loadImage(pos, null, (int) listView.getResources().getDimension(R.dimen.status_image_round));
        } catch (Exception e1) {
            // 非网络地址时按本地文件加载
            try {
                Bitmap b = BitmapUtils.decodeThumbnail(pos);
                holder.image.setImageBitmap(b);
            } catch (FileNotFoundException e) {
                // A missing file is logged and the image is cleared, so a recycled view shows
                // no earlier bitmap.
                e.printStackTrace();
                holder.image.setImageBitmap(null);
            }
        }

        // New params of the same square size replace the image's params and add itemSpacing as the
        // gap to its right.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) size, (int) size);
        lp.rightMargin = (int) listView.itemSpacing;
        holder.image.setLayoutParams(lp);

        return convertView;
    }
}

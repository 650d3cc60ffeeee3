/*
 * Feeds a list view with bookmark rows taken from a BookmarksResponse. getCount sizes the list
 * from the response's bookmarks field. getView inflates a row or reuses one, and caches the row's
 * logo, title, time and description views in a BookmarkViewHolder stored as the view's tag. Each
 * row loads a 100x80 thumbnail through Tools, shows the creation time converted by UtcTimeUtils to
 * local time, and rewrites URL-type bookmarks before they are shown.
 */
package com.jalvelin.jalvelin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.bean.Bookmark;
import com.jalvelin.jalvelin.bean.BookmarksResponse;
import com.jalvelin.jalvelin.utils.UtcTimeUtils;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

public class BookmarkListAdapter extends BaseAdapter {
	private NoticeSettingActivity activity = null;
	private BookmarksResponse bookmarks = null;
	private LayoutInflater inflater = null;
	
	public BookmarkListAdapter(NoticeSettingActivity context, BookmarksResponse bookmarks) {
		this.activity = context;
		this.bookmarks = bookmarks;
		inflater = context.getLayoutInflater();		
	}

	@Override
	public int getCount() {
		// A null response gives an empty list; a non-null response must carry a non-null bookmarks
		// list, since its size is read directly.
		if(this.bookmarks == null) {
			return 0;
		}
		return this.bookmarks.bookmarks.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookmarkViewHolder holder;
		// Only a fresh row inflates the layout and looks up its child views; recycled rows get the
		// same holder back from the tag.
		if (convertView == null) {
			holder = new BookmarkViewHolder();
			convertView = inflater.inflate(R.layout.sp_bookmark_item_layout,
					null);
			holder.logo = (SYNCImageView) convertView
					.findViewById(R.id.bookmark_logo);
			holder.title = (TextView) convertView.findViewById(R.id.bookmark_title);
			holder.time = (TextView) convertView.findViewById(R.id.bookmark_time);
			holder.desc = (TextView) convertView.findViewById(R.id.bookmark_desc);
			convertView.setTag(holder);
		} else {
			holder = (BookmarkViewHolder) convertView.getTag();
		}

		Bookmark bookmark = this.bookmarks.bookmarks.get(position);
		
		holder.logo.loadImage(Tools.getThumbUrl100x80(bookmark.image));
		
		// For content_type "url" the Bookmark object itself is changed: its title becomes 网页 and
		// its description the URL. The change stays in the shared response after this row is
		// drawn.
		if ("url".equals(bookmark.content_type)) {
			bookmark.title = "网页";
			bookmark.description = bookmark.url;
		}
		
		holder.title.setText(bookmark.title);
		holder.desc.setText(bookmark.description);
		holder.time.setText(UtcTimeUtils.formatUtcToLocal(bookmark.created_at));
		
		return convertView;
	}

}

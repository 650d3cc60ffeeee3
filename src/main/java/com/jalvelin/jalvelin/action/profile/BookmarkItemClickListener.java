/*
 * Opens the screen for a tapped favourite: a topic viewer for "topic" bookmarks, or the article
 * viewer for any other type. Any failure while looking up the row or building the intent ends in a
 * toast instead of a crash.
 */
package com.jalvelin.jalvelin.action.profile;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalvelin.jalvelin.action.ActicleInfoAction;
import com.jalvelin.jalvelin.action.circle.TopicViewAction;
import com.jalvelin.jalvelin.bean.Bookmark;

class BookmarkItemClickListener implements AdapterView.OnItemClickListener {

    final MyFavouritesAction owner;

    BookmarkItemClickListener(MyFavouritesAction owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        try {
            // Positions are shifted by one, so position 1 is bookmarks.get(0); position 0 would
            // ask for index -1, which throws and reaches the catch below.
            Bookmark bookmark = owner.bookmarks.bookmarks.get(position - 1);
            Intent intent;
            if (bookmark.content_type.equals("topic")) {
                intent = new Intent(owner.activity, TopicViewAction.class);
                intent.putExtra("tid", bookmark.content_id);
            } else {
                intent = new Intent(owner.activity,
                        ActicleInfoAction.class);
                intent.putExtra("content_type", "article");
                String url = bookmark.url;
                intent.putExtra("article_id", bookmark.id);
                intent.putExtra("url", url);
                intent.putExtra("isFavorites", true);
            }
            owner.startActivity(intent);
        } catch (Exception e) {
            owner.showToast("文章地址又调皮了，解析异常...");
            e.printStackTrace();
        }
    }
}

/*
 * Parses a page of bookmarks for MyFavouritesAction and merges it into owner.bookmarks. Depending
 * on loadMore, the page is appended or replaces the list. Both paths dismiss the progress dialog,
 * stamp the refresh time and stop the matching list indicator. The page size decides whether
 * pull-to-load stays enabled.
 */
package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.bean.Bookmark;
import com.jalvelin.jalvelin.bean.BookmarksResponse;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

class BookmarksCallback implements ResultCallback {
    final MyFavouritesAction owner;
    /**
     * Chosen by the caller: true appends the page and stops the load-more footer, false replaces
     * the list and stops the pull-down header.
     */
    final boolean loadMore;

    BookmarksCallback(MyFavouritesAction owner, boolean loadMore) {
        this.owner = owner;
        this.loadMore = loadMore;
    }

    @Override
    public void onError(SPError error) {
        owner.progressDialog.dismiss();
        owner.articleListView.setRefreshTime(MyFavouritesAction.timeFormat.format(new Date()));
        if (loadMore) {
            owner.articleListView.stopLoadMore();
        } else {
            owner.articleListView.stopRefresh();
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        owner.progressDialog.dismiss();
        // Both indicators are stopped right away, before parsing, so neither keeps spinning while
        // the rows are rebuilt.
        owner.articleListView.stopLoadMore();
        owner.articleListView.stopRefresh();
        owner.articleListView.setRefreshTime(MyFavouritesAction.timeFormat.format(new Date()));
        BookmarksResponse bookmarksResponse = new BookmarksResponse();
        bookmarksResponse.bookmarks = new ArrayList<Bookmark>();
        // limit and offset are read before the array. If "bookmarks" is missing or an element is
        // bad, the catch keeps the bookmarks parsed so far and the merge below still runs.
        try {
            bookmarksResponse.limit = jsonObject.optInt("limit");
            bookmarksResponse.offset = jsonObject.optInt("offset");
            JSONArray jsonArray = jsonObject.getJSONArray("bookmarks");
            int size = jsonArray.length();
            for (int j = 0; j < size; ++j) {
                JSONObject object1 = jsonArray.getJSONObject(j);
                Bookmark bookmark = new Bookmark();
                bookmark.id = object1.optInt("id");
                bookmark.content_id = object1.optInt("content_id");
                bookmark.title = object1.optString("title");
                bookmark.content_type = object1.optString("content_type");
                bookmark.created_at = object1.optString("created_at");
                bookmark.description = object1.optString("description");
                bookmark.url = object1.optString("url");
                bookmark.image = object1.optString("image");
                bookmark.source = object1.optString("source");
                bookmarksResponse.bookmarks.add(bookmark);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A load-more bumps bookmarkPage by one and keeps existing rows. A refresh empties the
        // list and restarts bookmarkPage at 1.
        if (loadMore && owner.bookmarks != null) {
            owner.bookmarkPage += 1;
        } else {
            owner.bookmarks.limit = 0;
            owner.bookmarks.offset = 0;
            // Removing the list's own contents from itself clears it while keeping the same list
            // object the adapter holds.
            owner.bookmarks.bookmarks.removeAll(owner.bookmarks.bookmarks);
            owner.bookmarkPage = 1;
        }
        // limit and offset always take the response's values, even right after being zeroed on a
        // refresh.
        owner.bookmarks.limit = bookmarksResponse.limit;
        owner.bookmarks.offset = bookmarksResponse.offset;
        owner.bookmarks.bookmarks.addAll(bookmarksResponse.bookmarks);
        owner.articleAdapter.notifyDataSetChanged();
        // A short page, e.g. 12 bookmarks, is treated as the last one and turns pull-to-load off.
        // 20 or more keep it on.
        if (bookmarksResponse.bookmarks.size() < 20) {
            owner.articleListView.setPullLoadEnable(false);
        } else {
            owner.articleListView.setPullLoadEnable(true);
        }
        owner.articleListView.setRefreshTime(MyFavouritesAction.timeFormat.format(new Date()));
        if (loadMore) {
            owner.articleListView.stopLoadMore();
        } else {
            owner.articleListView.stopRefresh();
        }

    }
}

/*
 * One page of bookmarks, with that page's limit and offset next to the list.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BookmarksResponse implements Serializable {

	private static final long serialVersionUID = 5904149709568194199L;

    public int limit;

    public int offset;

    public ArrayList<Bookmark> bookmarks;
}

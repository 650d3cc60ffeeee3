package com.jalvelin.jalvelin.action.status;

import android.widget.TextView;

import com.jalvelin.jalvelin.AppTest;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.widget.XListView;

import java.util.HashMap;
import java.util.Map;

/** What the status screen tests share: statuses put on the stand-in, and reading the lists. */
public abstract class StatusTestBase extends AppTest {

	Map<String, Object> post(Map<String, Object> user, String text, String lat, String lng) {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("text", text);
		if (lat != null) {
			fields.put("lat", lat);
			fields.put("lng", lng);
			fields.put("address", "西湖");
		}
		return server.statuses.post(user, fields);
	}

	/** The text a status row of the list shows (row 0 is the first status, below the header). */
	static String rowText(XListView list, int row) {
		return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(R.id.news_content)).getText().toString();
	}

	/** Taps the "load more" footer. */
	static void tapFooter(XListView list) {
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}
}

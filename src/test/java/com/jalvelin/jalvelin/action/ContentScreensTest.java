/*
 * Tests screens that show content rather than account data, all against the inherited `server`
 * object. The recommendation list loads, refreshes on a pull, and opens an article or a topic by
 * item type. An article is bookmarked and unbookmarked. A pushed web page gets the session header
 * only for the app's own URLs. The app-recommendation entry appears for one distribution channel.
 * The topic picker searches posted statuses and returns a picked or typed topic to the composer.
 * Screens hand Intents to each other as in the app, and activity results are passed back by hand
 * with receiveResult.
 */
package com.jalvelin.jalvelin.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvelin.jalvelin.AppTest;
import com.jalvelin.jalvelin.HomeAction;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.circle.TopicViewAction;
import com.jalvelin.jalvelin.action.status.StatusCreatAction;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Recommendations, articles and web pages, the app recommendations and the topic picker. */
public class ContentScreensTest extends AppTest {

	private static String title(ListView list, int position) {
		// Builds the row at a position through the list's own adapter, passing no recycled view,
		// and reads its title. The assertions below show position 1 as the newest recommendation,
		// with older ones after it.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.recommend_item_title)).getText().toString();
	}

	@Test
	public void recommendationsListRefreshesOnPullAndOpenWhatTheyName() throws Exception {
		signIn("13800000300", "me");
		server.home.recommend("topic", 9, "Shoes", "which ones");
		// The page recommendation gets a url on the server's record; only this item opens an
		// article screen.
		server.home.recommend("page", 0, "Stretching", "before a run").put("url", server.url() + "/a/stretching");
		HomeAction home = Robolectric.buildActivity(HomeAction.class).setup().get();
		home.findViewById(R.id.recommend_more).performClick();
		RecommendAction screen = Robolectric.buildActivity(RecommendAction.class, shadowOf(home).getNextStartedActivity()).setup().get();
		XListView list = (XListView) screen.findViewById(R.id.recommend_listview);
		// Waits for both items and for the loading dialog to close, so the first read sees a
		// finished list.
		waitFor(() -> screen.recommendList.size() == 2 && !screen.progressDialog.isShowing());
		assertEquals("Stretching", title(list, 1));

		server.home.recommend("team", 7, "Runners", "every sunday");
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 900, 0));
		// the header grows in the next layout pass
		shadowOf(Looper.getMainLooper()).idle();
		// Releasing after a 900-pixel drag starts a refresh. The newly added team item then
		// becomes the newest, at position 1.
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 900, 0));
		waitFor(() -> screen.recommendList.size() == 3);
		assertEquals("Runners", title(list, 1));

		// Position 2 is the page item and opens ActicleInfoAction with its url. Position 3 is the
		// topic item and opens TopicViewAction with tid 9.
		list.performItemClick(null, 2, 0);
		Intent article = shadowOf(screen).getNextStartedActivity();
		assertEquals(ActicleInfoAction.class.getName(), article.getComponent().getClassName());
		assertEquals(server.url() + "/a/stretching", article.getStringExtra("url"));
		list.performItemClick(null, 3, 0);
		Intent topic = shadowOf(screen).getNextStartedActivity();
		assertEquals(TopicViewAction.class.getName(), topic.getComponent().getClassName());
		assertEquals(9, topic.getIntExtra("tid", 0));
	}

	@Test
	public void anArticleIsBookmarkedAndTheBookmarkRemoved() throws Exception {
		signIn("13800000301", "me");
		String url = server.url() + "/news?id=42";
		// as a news message in the chat opens it
		Intent news = new Intent(app, ActicleInfoAction.class).putExtra("content_type", "article").putExtra("article_id", 42).putExtra("url", url);
		ActicleInfoAction article = Robolectric.buildActivity(ActicleInfoAction.class, news).setup().get();
		// Menu item 1 toggles the bookmark; isFavorite flips once the server answers.
		shadowOf(article).clickMenuItem(1);
		waitFor(() -> article.isFavorite);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> bookmark = server.social.bookmarks.get(0);
		// The server stores the article id as the string "42" together with the page url.
		assertEquals("42", bookmark.get("content_id"));
		assertEquals(url, bookmark.get("url"));

		// as the bookmark list opens it
		Intent saved = new Intent(app, ActicleInfoAction.class).putExtra("content_type", "article").putExtra("article_id", (Integer) bookmark.get("id"))
				.putExtra("url", url).putExtra("isFavorites", true);
		ActicleInfoAction again = Robolectric.buildActivity(ActicleInfoAction.class, saved).setup().get();
		shadowOf(again).clickMenuItem(1);
		waitFor(() -> !again.isFavorite && !again.progressDialog.isShowing());
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(server.social.bookmarks.isEmpty());
	}

	@Test
	public void aPushedWebPageOpensWithTheSessionOnlyOnTheAppsOwnSite() throws Exception {
		signIn("13800000302", "me");
		String own = server.url() + "/events/summer";
		// The push JSON with event "webpage" becomes an Intent for MWebView carrying the url.
		Intent push = Tools.buildIntentFromPush(app, "{\"event\":\"webpage\",\"event_data\":{\"url\":\"" + own + "\"}}");
		MWebView page = Robolectric.buildActivity(MWebView.class, push).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webView);
		assertEquals(own, shadowOf(web).getLastLoadedUrl());
		// A url on the server's own address is loaded with the session token as a Bearer
		// Authorization header.
		assertEquals("Bearer " + app.loginInfo.session.token_key, shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));

		// a link to another site is followed without the session
		web.getWebViewClient().shouldOverrideUrlLoading(web, "http://example.org/page");
		assertEquals("http://example.org/page", shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getLastAdditionalHttpHeaders().isEmpty());
	}

	@Test
	public void theAppRecommendationsOpenFromTheDrawerOfThe360Build() throws Exception {
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// metaData may be null for the test package, so a Bundle is created before the channel
		// value is set.
		if (info.applicationInfo.metaData == null) {
			info.applicationInfo.metaData = new Bundle();
		}
		info.applicationInfo.metaData.putString("BaiduMobAd_CHANNEL", "360Market");
		// HomeAction reads the channel, set to "360Market" here, and shows the app-recommendation
		// entry in the drawer.
		HomeAction home = Robolectric.buildActivity(HomeAction.class).setup().get();
		View entry = home.findViewById(R.id.menu_app_recommend);
		assertEquals(View.VISIBLE, entry.getVisibility());
		entry.performClick();
		AppRecommend screen = Robolectric.buildActivity(AppRecommend.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("暂无推荐应用", ((TextView) screen.findViewById(R.id.app_recommend_empty)).getText().toString());
	}

	private void post(Map<String, Object> user, String text, String visible) {
		// Posts a status as the given user with only the text and visible fields.
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("text", text);
		fields.put("visible", visible);
		server.statuses.post(user, fields);
	}

	@Test
	public void aTopicIsFoundByTypingAndPickedOrTypedIn() throws Exception {
		Map<String, Object> me = signIn("13800000303", "me");
		post(me, "#晨跑俱乐部# 周六见", "0");
		post(me, "今天 #晨跑# 五公里", "0");
		post(me, "#晨跑# 又一次 #游泳#", "0");
		// The "#晨跑秘密#" status is posted with visible "2", and the search below returns only two
		// topics without it. "#晨跑#" appears in two statuses but makes up a single row.
		post(me, "#晨跑秘密# 只给自己", "2");
		StatusCreatAction composer = Robolectric.buildActivity(StatusCreatAction.class).setup().get();
		composer.findViewById(R.id.status_create_topic).performClick();
		Intent open = shadowOf(composer).getNextStartedActivityForResult().intent;
		SelectTopicActivity picker = Robolectric.buildActivity(SelectTopicActivity.class, open).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.topic_listview);
		EditText input = (EditText) picker.findViewById(R.id.topic_edit);

		// Saving with nothing picked and an empty input is refused, and the picker stays open.
		shadowOf(picker).clickMenuItem(R.id.action_save);
		assertEquals("请选择话题或则输入话题名称!", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());

		input.setText("晨跑");
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("#晨跑#", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_hot_topic_text)).getText().toString());
		// This list has no extra leading row, so position 1 is the second topic, "#晨跑俱乐部#", which
		// the composer then inserts.
		list.performItemClick(null, 1, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		shadowOf(composer).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("#晨跑俱乐部#", ((EditText) composer.findViewById(R.id.status_create_text)).getText().toString());

		// Built without an Intent, the picker returns the typed name as it stands, without the #
		// marks.
		SelectTopicActivity typed = Robolectric.buildActivity(SelectTopicActivity.class).setup().get();
		((EditText) typed.findViewById(R.id.topic_edit)).setText("夜骑");
		shadowOf(typed).clickMenuItem(R.id.action_save);
		assertEquals(Activity.RESULT_OK, shadowOf(typed).getResultCode());
		assertEquals("夜骑", shadowOf(typed).getResultIntent().getStringExtra("topic"));
	}
}
